/*
 * Starts a single decode on a DecoratedBarcodeView and passes the first QR text to the host
 * activity when it implements ScannerCallback. The close button and a refused camera permission
 * both ask the host to dismiss the scanner. The camera preview runs only while CAMERA is granted:
 * onResume starts it and onPause stops it. A grant given from onViewCreated starts the preview
 * directly.
 */
package vn.ralrerio.onecontact.ui.login.qr

import android.Manifest
import android.os.Bundle
import android.view.View
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.google.zxing.ResultPoint
import runtime.permissions.helper.PermissionCallback
import runtime.permissions.helper.PermissionHelper
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseFragment

/**
 * Reads one QR code with the camera and hands its text to the activity's ScannerCallback.
 */
class ScannerFragment : BaseFragment() {

    private var barcodeView: DecoratedBarcodeView? = null

    private val callback: ScannerCallback?
        get() = activity as? ScannerCallback

    override fun getLayoutId(): Int = R.layout.frg_scanner

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barcodeView = view.findViewById(R.id.barcodeView)
        // decodeSingle delivers one result only, so reading another code needs the scanner shown
        // again.
        barcodeView?.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                callback?.onScannedSuccessful(result.text)
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            }
        })
        view.findViewById<View>(R.id.btn_close)!!.setOnClickListener { callback?.onDismissScanner() }
        // On first use onResume finds no permission and skips resume, so the grant callback has to
        // start the preview itself.
        if (!PermissionHelper.isGranted(Manifest.permission.CAMERA)) {
            PermissionHelper.request(requireActivity(), Manifest.permission.CAMERA, object : PermissionCallback {
                override fun onGranted() {
                    barcodeView?.resume()
                }

                override fun onDenied() {
                    callback?.onDismissScanner()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        if (PermissionHelper.isGranted(Manifest.permission.CAMERA)) {
            barcodeView?.resume()
        }
    }

    override fun onPause() {
        barcodeView?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Drops the reference so the destroyed view is not held while the fragment instance lives
        // on.
        barcodeView = null
        super.onDestroyView()
    }

    companion object {
        fun createInstance() = ScannerFragment()
    }
}
