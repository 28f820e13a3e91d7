/*
 * Sends the new password to CreatePasswordViewModel, together with the token and extension id
 * saved earlier in the sheet's ForgotPassData. The sheet advances when onPasswordCreated comes
 * back. Errors show the server message, or the generic HTTP message when it is null.
 */
package vn.ralrerio.onecontact.ui.login.password

import android.os.Bundle
import android.view.View
import android.widget.EditText
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseFragment
import vn.ralrerio.onecontact.ui.login.forgotpass.ForgotPassNavigateDelegate

/**
 * Third forgot-password step: the new password is set with the token the OTP step returned.
 */
class CreateNewPassFragment : BaseFragment(), CreatePasswordViewDelegate {

    private val viewModel = CreatePasswordViewModel()

    private val delegate: ForgotPassNavigateDelegate
        get() = parentFragment as ForgotPassNavigateDelegate

    override fun getLayoutId(): Int = R.layout.frg_forgotpass_step3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialize(this)
        view.findViewById<View>(R.id.btn_create_password)!!.setOnClickListener {
            // The click is ignored if the sheet has no data. A missing token is sent as an empty
            // string, and a missing id as 0.
            val data = delegate.data ?: return@setOnClickListener
            // The password is not trimmed, so leading or trailing spaces become part of it.
            val password = view.findViewById<EditText>(R.id.inputNewPassword)!!.text.toString()
            viewModel.createPassword(data.token ?: "", data.extId ?: 0, password)
        }
    }

    override fun onDestroyView() {
        viewModel.detach()
        super.onDestroyView()
    }

    override fun showLoading() = displayProgressDialog()

    override fun hideLoading() = dismissProgressDialog()

    override fun onPasswordCreated() {
        delegate.next()
    }

    override fun showError(error: String?) {
        displayError(error ?: getString(R.string.error_http_common), true, getString(android.R.string.ok), null)
    }

    companion object {
        fun createInstance() = CreateNewPassFragment()
    }
}
