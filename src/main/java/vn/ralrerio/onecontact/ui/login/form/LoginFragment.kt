/*
 * Drives the login form through LoginViewModel. The buttons hand a username and password, or a
 * scanned QR string, to login, and the view model answers through the LoginListener callbacks.
 * After a successful login, READ_CONTACTS is requested with PermissionHelper. Granting it opens
 * MainActivity and finishes the login activity; refusing it tells the view model and shows a
 * permission message. The forgot-password button shows ForgotPassNavigationFragment in this
 * fragment's child fragment manager.
 */
package vn.ralrerio.onecontact.ui.login.form

import android.Manifest
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.EditText
import runtime.permissions.helper.PermissionCallback
import runtime.permissions.helper.PermissionHelper
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseFragment
import vn.ralrerio.onecontact.ui.login.LoginActivity
import vn.ralrerio.onecontact.ui.login.forgotpass.ForgotPassNavigationFragment
import vn.ralrerio.onecontact.ui.main.MainActivity

/**
 * Login form: extension and password, a QR code, or going on without an account. The device
 * contacts permission is asked before the main screen opens.
 */
class LoginFragment : BaseFragment(), LoginViewModel.LoginListener {

    private val viewModel = LoginViewModel()

    override fun getLayoutId(): Int = R.layout.frg_login

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialize(this)
        view.findViewById<View>(R.id.btn_login)!!.setOnClickListener {
            // The username is trimmed but the password is not, so spaces typed in a password are
            // kept. The null third argument marks a form login rather than a QR login.
            viewModel.login(
                view.findViewById<EditText>(R.id.editUsername)!!.text.toString().trim(),
                view.findViewById<EditText>(R.id.editPassword)!!.text.toString(),
                null
            )
        }
        // Showing the scanner is the activity's job, reached through onLaunchScanner.
        view.findViewById<View>(R.id.btn_scan_qr)!!.setOnClickListener { viewModel.launchQrScanner() }
        view.findViewById<View>(R.id.btn_skip_login)!!.setOnClickListener { viewModel.proceedWithoutLogin() }
        view.findViewById<View>(R.id.btn_forgot_password)!!.setOnClickListener {
            ForgotPassNavigationFragment()
                .show(childFragmentManager, ForgotPassNavigationFragment::class.java.simpleName)
        }
    }

    override fun onDestroyView() {
        viewModel.detach()
        super.onDestroyView()
    }

    /**
     * Entry point for a QR result: only the scanned text is passed, with username and password
     * null.
     */
    fun setScannedString(scanned: String) {
        viewModel.login(null, null, scanned)
    }

    override fun onDisplayErrorOnInput(viewID: Int, errorMsg: String?) {
        // viewID must name a TextInputLayout, not the EditText inside it; the !! throws if the
        // view is gone or has no such layout.
        view?.findViewById<TextInputLayout>(viewID)!!.error = errorMsg
    }

    override fun onDisplayLoading() = displayProgressDialog()

    override fun onDismissLoading() = dismissProgressDialog()

    override fun onDisplayError(msg: String?) {
        displayError(msg ?: getString(R.string.error_http_common), true, getString(android.R.string.ok), null)
    }

    /**
     * The main screen opens only after READ_CONTACTS is granted, whatever isOnline holds.
     */
    override fun onLoggedInSuccess(isOnline: Boolean) {
        PermissionHelper.request(requireActivity(), Manifest.permission.READ_CONTACTS, object : PermissionCallback {
            override fun onGranted() {
                openMainScreen()
            }

            override fun onDenied() {
                viewModel.refuseReadContactPermission()
                displayPermissionRequired(getString(R.string.msg_read_contacts_required), getString(android.R.string.ok), null)
            }
        })
    }

    override fun onLaunchScanner() {
        (activity as? LoginActivity)?.displayScanner()
    }

    private fun openMainScreen() {
        // The fragment may be detached by the time the permission result arrives; then nothing
        // opens.
        val activity = activity ?: return
        startActivity(MainActivity.newIntent(activity))
        // Finishing removes the login activity from the back stack, so Back from the main screen
        // does not return to it.
        activity.finish()
    }

    companion object {
        fun createInstance() = LoginFragment()
    }
}
