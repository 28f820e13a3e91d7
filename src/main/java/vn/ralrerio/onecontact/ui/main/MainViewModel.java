/*
 * Gives the main screen its login state by asking the injected session manager for an access
 * token; the listener interface declares no callbacks of its own.
 */
package vn.ralrerio.onecontact.ui.main;


import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;

public final class MainViewModel extends BaseViewModel<MainViewModel.MainListener> {
    public SessionManager mSessionManager;

    public static interface MainListener extends BaseViewModel.Listener {
    }

    public final boolean isLoggedIn() {
        return mSessionManager.hasAccessToken();
    }

    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {
    }
}
