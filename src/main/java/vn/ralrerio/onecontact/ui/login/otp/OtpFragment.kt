/*
 * Checks the OTP the user typed against the extension id saved in the sheet's shared
 * ForgotPassData. It can also ask for a fresh code using the saved phone and extension.
 * VerifyOtpViewModel answers through VerifyOtpViewDelegate. A successful check stores the token
 * and advances the sheet, while a new OTP request only replaces the saved extension id. The verify
 * button stays disabled while the input is blank.
 */
package vn.ralrerio.onecontact.ui.login.otp

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseFragment
import vn.ralrerio.onecontact.ui.login.forgotpass.ForgotPassNavigateDelegate

/**
 * Second forgot-password step: the OTP sent to the phone is checked for the extension id.
 */
class OtpFragment : BaseFragment(), VerifyOtpViewDelegate {

    private val viewModel = VerifyOtpViewModel()

    private val delegate: ForgotPassNavigateDelegate
        get() = parentFragment as ForgotPassNavigateDelegate

    override fun getLayoutId(): Int = R.layout.frg_forgotpass_step2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialize(this)
        val inputOtp = view.findViewById<EditText>(R.id.inputOtp)!!
        val btnVerify = view.findViewById<View>(R.id.btn_verify)!!
        // The button starts disabled because the input is empty when the view is created;
        // afterTextChanged keeps it in step from then on.
        ViewEnableKt.enable(btnVerify, false)
        inputOtp.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                ViewEnableKt.enable(btnVerify, s.isNotBlank())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        btnVerify.setOnClickListener {
            // The code is trimmed before sending. If the data or the id is missing, 0 is sent as
            // the extension id.
            viewModel.checkOtp(delegate.data?.extId ?: 0, inputOtp.text.toString().trim())
        }
        view.findViewById<View>(R.id.btn_resend)!!.setOnClickListener {
            // Without saved data there is no phone or extension to resend to, so the click is
            // ignored.
            val data = delegate.data ?: return@setOnClickListener
            viewModel.requestOtp(data.phone, data.extension)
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

    override fun onResult(isSuccess: Boolean, token: String?, error: String?) {
        if (isSuccess) {
            // CreateNewPassFragment sends this token with the new password. If the sheet has no
            // data the token is lost, but the sheet still advances.
            delegate.data?.token = token
            delegate.next()
        } else {
            showError(error)
        }
    }

    /**
     * Unlike the first step, success here keeps the user on this step so they can type the new
     * code; only the id is updated.
     */
    override fun onOtpRequested(isSuccess: Boolean, extId: Int?, error: String?) {
        if (isSuccess && extId != null) {
            delegate.data?.extId = extId
        } else {
            showError(error)
        }
    }

    companion object {
        fun createInstance() = OtpFragment()
    }
}
