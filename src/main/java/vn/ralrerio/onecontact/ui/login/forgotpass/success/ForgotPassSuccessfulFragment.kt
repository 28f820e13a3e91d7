/*
 * Shows the last step of the forgot-password flow, where one button sends the user back to login.
 * The parent fragment does the navigation through ForgotPassNavigateDelegate, which onAttach takes
 * from it. The view model is set up with this fragment as its view delegate once the view exists.
 */
package vn.ralrerio.onecontact.ui.login.forgotpass.success

import android.content.Context
import android.os.Bundle
import android.view.View
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseFragment
import vn.ralrerio.onecontact.ui.login.forgotpass.ForgotPassNavigateDelegate

class ForgotPassSuccessfulFragment : BaseFragment(), ForgotPassSuccessfulViewDelegate {

    private var delegate: ForgotPassNavigateDelegate? = null
    private val viewModel = ForgotPassSuccessfulViewModel()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The parent fragment must implement ForgotPassNavigateDelegate, or attaching
        // throws ClassCastException.
        delegate = parentFragment as ForgotPassNavigateDelegate
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_forgotpass_step4
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialize(this)

        // The button must exist in frg_forgotpass_step4, or the `!!` assertion throws.
        view.findViewById<View>(R.id.btn_to_login)!!.setOnClickListener { delegate?.navigateToLogin() }
    }

    companion object {
        fun createInstance() = ForgotPassSuccessfulFragment()
    }

}
