/*
 * Assigns the session manager and API connector fields of the contact pager view model.
 * loadContactType needs both, while isLoggedIn and the offline path need only the session manager.
 */
package vn.ralrerio.onecontact.ui.main.contact;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;

public final class ContactPagerViewModelInjector {
    public static void injectSessionManager(ContactPagerViewModel viewModel, SessionManager sessionManager) {
        viewModel.mSessionManager = sessionManager;
    }

    public static void injectApi(ContactPagerViewModel viewModel, APIConnector api) {
        viewModel.mApi = api;
    }
}
