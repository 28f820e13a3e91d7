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

    public final void checkSession() {
        SessionManager sessionManager = this.mSessionManager;
        if (sessionManager.hasAccessToken()) {
            SplashViewListener listener$app_prodRelease = getListener();
            if (listener$app_prodRelease != null) {
                listener$app_prodRelease.onLoggedInAlready();
                return;
            }
            return;
        }
        SplashViewListener listener$app_prodRelease2 = getListener();
        if (listener$app_prodRelease2 != null)
            listener$app_prodRelease2.onRequiredLogIn();
    }

    @Override
    protected void onDetach() {
    }
}
