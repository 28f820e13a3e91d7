/*
 * Waits SPLASH_DELAY after the view is created, then asks SplashViewModel to check the session. It
 * answers with onLoggedInAlready, which opens MainActivity and finishes this activity, or with
 * onRequiredLogIn, which asks LoginActivity to show the form.
 */
package vn.ralrerio.onecontact.ui.login.splash

import android.os.Bundle
import android.os.Handler
import android.view.View
import vn.ralrerio.onecontact.R
import vn.ralrerio.onecontact.core.BaseFragment
import vn.ralrerio.onecontact.ui.login.LoginActivity
import vn.ralrerio.onecontact.ui.main.MainActivity

/**
 * Shows the logo for a moment, then opens the main screen when a token is saved, or the login
 * form otherwise.
 */
class SplashFragment : BaseFragment(), SplashViewModel.SplashViewListener {

    private val viewModel = SplashViewModel()
    private val handler = Handler()
    /**
     * Kept in a field so that onDestroyView can cancel the same Runnable that was posted.
     */
    private val checkSession = Runnable { viewModel.checkSession() }

    override fun getLayoutId(): Int = R.layout.frg_splash

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initialize(this)
        handler.postDelayed(checkSession, SPLASH_DELAY)
    }

    override fun onDestroyView() {
        // Removing the pending check stops it from running after the view is gone.
        handler.removeCallbacks(checkSession)
        viewModel.detach()
        super.onDestroyView()
    }

    override fun onLoggedInAlready() {
        val activity = activity ?: return
        startActivity(MainActivity.newIntent(activity))
        activity.finish()
    }

    override fun onRequiredLogIn() {
        (activity as? LoginActivity)?.displayLoginForm()
    }

    companion object {
        /**
         * The delay is in milliseconds, so the check runs one second after onViewCreated.
         */
        private const val SPLASH_DELAY = 1000L

        fun createInstance() = SplashFragment()
    }
}
