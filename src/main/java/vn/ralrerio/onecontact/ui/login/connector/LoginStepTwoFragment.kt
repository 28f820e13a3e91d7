/*
 * Collects a phone number and extension and stores them on the parent sheet through
 * ForgotPassNavigateDelegate. It then asks VerifyOtpViewModel to send an OTP for them. The view
 * model answers through the VerifyOtpViewDelegate callbacks, and only onOtpRequested acts here: it
 * saves the returned extension id into the shared ForgotPassData and moves the sheet on. The view
 * model is attached in onViewCreated and detached in onDestroyView, which matches the view's
 * lifetime.
 */
package vn.ralrerio.onecontact.ui.login.connector

import android.os.Bundle
import android.view.View
import android.widget.EditText
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseFragment
import vn.ralrerio.onecontact.core.di.AppComponentHolder
import vn.ralrerio.onecontact.core.http.APIConnector
import vn.ralrerio.onecontact.ui.login.forgotpass.ForgotPassNavigateDelegate
import vn.ralrerio.onecontact.ui.login.otp.VerifyOtpViewDelegate
import vn.ralrerio.onecontact.ui.login.otp.VerifyOtpViewModel

/**
 * First forgot-password step: phone number and extension, then an OTP is requested for them.
 */
class LoginStepTwoFragment : BaseFragment(), VerifyOtpViewDelegate {

    lateinit var apiConnector: APIConnector

    private val viewModel = VerifyOtpViewModel()

    /**
     * The parent is read on every use, and the cast throws if the fragment sits under anything but
     * the forgot-password sheet.
     */
    private val delegate: ForgotPassNavigateDelegate
        get() = parentFragment as ForgotPassNavigateDelegate

    override fun getLayoutId(): Int = R.layout.frg_forgotpass_step1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.getInstance().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialize(this)
        view.findViewById<View>(R.id.btn_send_otp)!!.setOnClickListener {
            val phone = view.findViewById<EditText>(R.id.inputPhone)!!.text.toString().trim()
            val extension = view.findViewById<EditText>(R.id.inputExtension)!!.text.toString().trim()
            // createData runs before the request, so the sheet's data already holds phone and
            // extension when the OTP step wants to resend.
            delegate.createData(phone, extension)
            viewModel.requestOtp(phone, extension)
        }
    }

    override fun onDestroyView() {
        viewModel.detach()
        super.onDestroyView()
    }

    override fun showLoading() = displayProgressDialog()

    override fun hideLoading() = dismissProgressDialog()

    override fun showError(error: String?) {
        displayError(error ?: getString(R.string.error_http_common), true, getString(android.R.string.ok), null)
    }

    /**
     * A token only comes from an OTP check, which this step never starts.
     */
    override fun onResult(isSuccess: Boolean, token: String?, error: String?) {
    }

    override fun onOtpRequested(isSuccess: Boolean, extId: Int?, error: String?) {
        // Both success and an id are required. Success with a null id is shown as an error, using
        // the generic HTTP message when error is null.
        if (isSuccess && extId != null) {
            // If the sheet has no data, the id is dropped but the sheet still advances.
            delegate.data?.extId = extId
            delegate.next()
        } else {
            showError(error)
        }
    }

    companion object {
        fun createInstance() = LoginStepTwoFragment()
    }
}
