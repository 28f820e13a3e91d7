package vn.ralrerio.onecontact.ui.login.splash;

import kotlin.Metadata;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;

@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0003J\u0006\u0010\n\u001a\u00020\u000bJ\b\u0010\f\u001a\u00020\u000bH\u0014J\b\u0010\r\u001a\u00020\u000bH\u0014R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u000f", d2 = {"Lvn/ralrerio/onecontact/ui/login/splash/SplashViewModel;", "Lvn/ralrerio/onecontact/core/BaseViewModel;", "Lvn/ralrerio/onecontact/ui/login/splash/SplashViewModel$SplashViewListener;", "()V", "mSessionManager", "Lvn/ralrerio/onecontact/core/SessionManager;", "getMSessionManager$app_prodRelease", "()Lvn/ralrerio/onecontact/core/SessionManager;", "setMSessionManager$app_prodRelease", "(Lvn/ralrerio/onecontact/core/SessionManager;)V", "checkSession", "", "onDetach", "onInitialized", "SplashViewListener", "app_prodRelease"})
public final class SplashViewModel extends BaseViewModel<SplashViewModel.SplashViewListener> {
    public SessionManager mSessionManager;

    @Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&\u00a8\u0006\u0005", d2 = {"Lvn/ralrerio/onecontact/ui/login/splash/SplashViewModel$SplashViewListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "onLoggedInAlready", "", "onRequiredLogIn", "app_prodRelease"})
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
            SplashViewListener listener$app_prodRelease = getListener$app_prodRelease();
            if (listener$app_prodRelease != null) {
                listener$app_prodRelease.onLoggedInAlready();
                return;
            }
            return;
        }
        SplashViewListener listener$app_prodRelease2 = getListener$app_prodRelease();
        listener$app_prodRelease2.onRequiredLogIn();
    }

    @Override
    protected void onDetach() {
    }
}
