/*
 * Sets the session manager field that checkSession reads, so it must run before that call.
 */
package vn.ralrerio.onecontact.ui.login.splash;

import vn.ralrerio.onecontact.core.SessionManager;

public final class SplashViewModelInjector {
    public static void injectSessionManager(SplashViewModel viewModel, SessionManager sessionManager) {
        viewModel.mSessionManager = sessionManager;
    }
}
