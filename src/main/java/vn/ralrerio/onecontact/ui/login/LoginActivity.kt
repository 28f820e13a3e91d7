/*
 * Runs the login screen. It keeps only the task's root instance and shows either a splash screen
 * or the login form inside frameContent through a FragmentNavigator. It opens a QR scanner on top
 * of the current screen and hands any scanned text to the login form. Permission results go on to
 * PermissionHelper, and newIntent builds the intent that starts the activity in a fresh task.
 */
package vn.ralrerio.onecontact.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import runtime.permissions.helper.PermissionHelper
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseActivity
import vn.ralrerio.onecontact.core.BaseFragment
import vn.ralrerio.onecontact.core.FragmentNavigator
import vn.ralrerio.onecontact.ui.login.form.LoginFragment
import vn.ralrerio.onecontact.ui.login.qr.ScannerCallback
import vn.ralrerio.onecontact.ui.login.qr.ScannerFragment
import vn.ralrerio.onecontact.ui.login.splash.SplashFragment
import vn.ralrerio.onecontact.util.ToastUtil

class LoginActivity : BaseActivity(), LoginActivityViewModel.LoginActivityListener, ScannerCallback {

    private var viewModel: LoginActivityViewModel? = null
    private var fragmentManager: FragmentNavigator? = null

    /**
     * The scanner calls this with its result. The login fragment is found by its simple class
     * name, which is the tag onCreate uses. A null scannedString throws at the `!!` assertion.
     */
    override fun onScannedSuccessful(scannedString: String?) {
        fragmentManager?.clearBackStack()
        val frgLogin = (fragmentManager?.findFragmentByTag(LoginFragment::class.java.simpleName)) as LoginFragment
        frgLogin.setScannedString(scannedString!!)
    }

    /**
     * Dismissing the scanner only clears the back stack and leaves the login fragment as it was.
     */
    override fun onDismissScanner() {
        fragmentManager?.clearBackStack()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only the task's root instance runs the login flow
        if (!isTaskRoot) {
            // super.onCreate must still run before finish, because Android throws
            // SuperNotCalledException for an activity that skips it.
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        setupByPassLock()
        super.onCreate(savedInstanceState)
        viewModel = LoginActivityViewModel().apply { initialize(this@LoginActivity) }
        fragmentManager = FragmentNavigator(this, R.id.frameContent, true)

        val continueFrg: BaseFragment

        // The Session_Timeout extra comes from newIntent. When it is true, the splash is skipped
        // and the login form opens at once with a timeout toast.
        if (intent.getBooleanExtra("Session_Timeout", false)) {
            continueFrg = LoginFragment.createInstance()
            val content = getString(R.string.error_http_session_timeout)
            ToastUtil.INSTANCE.showToast(content)
            fragmentManager!!.addFragment(continueFrg, continueFrg.javaClass.simpleName, false )
        } else {
            continueFrg = SplashFragment.createInstance()
            fragmentManager!!.addFragment(continueFrg, continueFrg.javaClass.simpleName, false )
        }
        fragmentManager!!.showFragment(continueFrg)
    }

    /**
     * The view model is detached before the base teardown.
     */
    override fun onDestroy() {
        viewModel?.detach()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results go to the base class first and then to PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * This quietly does nothing before onCreate has built the navigator. The current fragment must
     * already have a view that contains ivLogo, or the `!!` assertions throw.
     */
    fun displayLoginForm() {
        if (fragmentManager == null) return
        val frg = fragmentManager!!.getCurrentFragment()
        fragmentManager!!.navigateWithTransition(
            R.id.frameContent,
            frg!!.view!!.findViewById(R.id.ivLogo),
            LoginFragment.createInstance()
        )

    }

    fun displayScanner() {
        val currentFrg = fragmentManager?.getCurrentFragment()
        // A scanner that is already current is shown again rather than stacked twice. A new one is
        // added with true, where the first fragments in onCreate use false.
        if (currentFrg is ScannerFragment) {
            fragmentManager?.showFragment(currentFrg)
        } else {
            val scannerFragment = ScannerFragment.createInstance()
            fragmentManager?.addFragment(scannerFragment, scannerFragment::class.java.simpleName, true)
            fragmentManager!!.showFragment(scannerFragment)
        }
    }

    companion object LoginIntentFactory {
        /**
         * A null isSessionTimeout is read back as false by getBooleanExtra in onCreate.
         */
        fun newIntent(ctx: Context, isSessionTimeout: Boolean? = false): Intent {
            val intent = Intent(ctx, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK makes the new activity the root of a fresh task,
            // so the isTaskRoot check in onCreate passes.
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("from_push", false)
            intent.putExtra("Session_Timeout", isSessionTimeout)
            return intent
        }
    }
}
