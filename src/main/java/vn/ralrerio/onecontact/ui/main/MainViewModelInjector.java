/*
 * Assigns the session manager that isLoggedIn reads; until then that field is null.
 */
package vn.ralrerio.onecontact.ui.main;

import vn.ralrerio.onecontact.core.SessionManager;

public final class MainViewModelInjector {
    public static void injectSessionManager(MainViewModel viewModel, SessionManager session) {
        viewModel.mSessionManager = session;
    }
}
