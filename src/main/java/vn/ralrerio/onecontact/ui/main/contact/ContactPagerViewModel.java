package vn.ralrerio.onecontact.ui.main.contact;

import c.b.b.a_2;
import c.b.b.b_2;

import java.util.List;

import kotlin.Metadata;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.data.ContactType;
import vn.ralrerio.onecontact.data.ContactTypeListWrapper;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0006\u0010\u0010\u001a\u00020\u0011J\u0006\u0010\u0012\u001a\u00020\u0013J\b\u0010\u0014\u001a\u00020\u0013H\u0014J\b\u0010\u0015\u001a\u00020\u0013H\u0014J\u0006\u0010\u0016\u001a\u00020\u0013R\u001e\u0010\u0004\u001a\u00020\u00058\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0018", d2 = {"Lvn/ralrerio/onecontact/ui/main/contact/ContactPagerViewModel;", "Lvn/ralrerio/onecontact/core/BaseViewModel;", "Lvn/ralrerio/onecontact/ui/main/contact/ContactPagerViewModel$ContactPagerListener;", "()V", "mApi", "Lvn/ralrerio/onecontact/core/http/APIConnector;", "getMApi", "()Lvn/ralrerio/onecontact/core/http/APIConnector;", "setMApi", "(Lvn/ralrerio/onecontact/core/http/APIConnector;)V", "mSessionManager", "Lvn/ralrerio/onecontact/core/SessionManager;", "getMSessionManager", "()Lvn/ralrerio/onecontact/core/SessionManager;", "setMSessionManager", "(Lvn/ralrerio/onecontact/core/SessionManager;)V", "isLoggedIn", "", "loadContactType", "", "onDetach", "onInitialized", "startSearch", "ContactPagerListener", "app_prodRelease"})
public final class ContactPagerViewModel extends BaseViewModel<ContactPagerViewModel.ContactPagerListener> {
    public SessionManager mSessionManager;
    public APIConnector mApi;

    @Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0012\u0010\u0004\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&J\b\u0010\u0007\u001a\u00020\u0003H&J\b\u0010\b\u001a\u00020\u0003H&J\u0018\u0010\t\u001a\u00020\u00032\u000e\u0010\n\u001a\n\u0012\u0004\u0012\u00020\f\u0018\u00010\u000bH&J\b\u0010\r\u001a\u00020\u0003H&\u00a8\u0006\u000e", d2 = {"Lvn/ralrerio/onecontact/ui/main/contact/ContactPagerViewModel$ContactPagerListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "onDismissLoading", "", "onDisplayError", "error", "", "onDisplayLoading", "onLoadContactTypeOffline", "onLoadContactTypes", "contactTypes", "", "Lvn/ralrerio/onecontact/data/ContactType;", "onStartSearch", "app_prodRelease"})
    public static interface ContactPagerListener extends BaseViewModel.Listener {
        void onDismissLoading();

        void onDisplayError(String str);

        void onDisplayLoading();

        void onLoadContactTypeOffline();

        void onLoadContactTypes(List<ContactType> list);

        void onStartSearch();
    }

    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    public final boolean isLoggedIn() {
        SessionManager sessionManager = this.mSessionManager;
        return sessionManager.hasAccessToken();
    }

    @Override
    protected void onDetach() {
    }

    public final void startSearch() {
        ContactPagerListener listener$app_prodRelease = getListener$app_prodRelease();
        if (listener$app_prodRelease != null) {
            listener$app_prodRelease.onStartSearch();
        }
    }

    public final void loadContactType() {
        SessionManager sessionManager = this.mSessionManager;
        if (!sessionManager.hasAccessToken()) {
            ContactPagerListener listener$app_prodRelease = getListener$app_prodRelease();
            if (listener$app_prodRelease != null) {
                listener$app_prodRelease.onLoadContactTypeOffline();
            }
            return;
        }
        ContactPagerListener listener$app_prodRelease2 = getListener$app_prodRelease();
        if (listener$app_prodRelease2 != null) {
            listener$app_prodRelease2.onDisplayLoading();
        }
        APIConnector aPIConnector = this.mApi;
        aPIConnector.listContactTypes(new APIConnector.ApiCallback<ContactTypeListWrapper>() {
            @Override
            public void onSubscribe(b_2 d) {
                // Keep the request's subscription so it is released with the view model
                a_2 disposables = getDisposables();
                disposables.a(d);
            }

            @Override
            public void onError(String msg) {
                ContactPagerListener listener = getListener$app_prodRelease();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                ContactPagerListener listener2 = getListener$app_prodRelease();
                if (listener2 != null) {
                    listener2.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(ContactTypeListWrapper wrapper) {
                ContactPagerListener listener = getListener$app_prodRelease();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                ContactPagerListener listener2 = getListener$app_prodRelease();
                if (listener2 != null) {
                    listener2.onLoadContactTypes(wrapper != null ? wrapper.getContactTypes() : null);
                }
            }
        });
    }
}
