package vn.ralrerio.onecontact.ui.main;

import kotlin.Metadata;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;

@Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0003J\u0006\u0010\n\u001a\u00020\u000bJ\b\u0010\f\u001a\u00020\rH\u0014J\b\u0010\u000e\u001a\u00020\rH\u0014R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u0010", d2 = {"Lvn/ralrerio/onecontact/ui/main/MainViewModel;", "Lvn/ralrerio/onecontact/core/BaseViewModel;", "Lvn/ralrerio/onecontact/ui/main/MainViewModel$MainListener;", "()V", "mSessionManager", "Lvn/ralrerio/onecontact/core/SessionManager;", "getMSessionManager$app_prodRelease", "()Lvn/ralrerio/onecontact/core/SessionManager;", "setMSessionManager$app_prodRelease", "(Lvn/ralrerio/onecontact/core/SessionManager;)V", "isLoggedIn", "", "onDetach", "", "onInitialized", "MainListener", "app_prodRelease"})
public final class MainViewModel extends BaseViewModel<MainViewModel.MainListener> {
    public SessionManager mSessionManager;

    @Metadata(d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Lvn/ralrerio/onecontact/ui/main/MainViewModel$MainListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "app_prodRelease"})
    public static interface MainListener extends BaseViewModel.Listener {
    }

    public final boolean isLoggedIn() {
        SessionManager sessionManager = this.mSessionManager;
        return sessionManager.hasAccessToken();
    }

    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {
    }
}
