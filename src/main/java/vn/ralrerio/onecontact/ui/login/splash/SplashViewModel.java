/*
 * Decides at startup whether a session already exists. Once onInitialized has injected the session
 * manager, checkSession tells the listener either that the user is logged in or that login is
 * required, based only on whether an access token is present.
 */
package vn.ralrerio.onecontact.ui.login.splash;


import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;

public final class SplashViewModel extends BaseViewModel<SplashViewModel.SplashViewListener> {
    public SessionManager mSessionManager;

    public static interface SplashViewListener extends BaseViewModel.Listener {
        void onLoggedInAlready();

        void onRequiredLogIn();
    }

    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    /**
     * When a listener is attached, exactly one of the two callbacks fires per call; with no
     * listener, the result is dropped.
     */
    public final void checkSession() {
        if (mSessionManager.hasAccessToken()) {
            SplashViewListener listener = getListener();
            if (listener != null) {
                listener.onLoggedInAlready();
                return;
            }
            return;
        }
        SplashViewListener listener = getListener();
        if (listener != null)
            listener.onRequiredLogIn();
    }

    @Override
    protected void onDetach() {
    }
}
