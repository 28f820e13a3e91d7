package vn.ralrerio.onecontact.ui.main.contact;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;


import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.data.ContactType;
import vn.ralrerio.onecontact.data.ContactTypeListWrapper;

public final class ContactPagerViewModel extends BaseViewModel<ContactPagerViewModel.ContactPagerListener> {
    public SessionManager mSessionManager;
    public APIConnector mApi;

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
        ContactPagerListener listener$app_prodRelease = getListener();
        if (listener$app_prodRelease != null) {
            listener$app_prodRelease.onStartSearch();
        }
    }

    public final void loadContactType() {
        SessionManager sessionManager = this.mSessionManager;
        if (!sessionManager.hasAccessToken()) {
            ContactPagerListener listener$app_prodRelease = getListener();
            if (listener$app_prodRelease != null) {
                listener$app_prodRelease.onLoadContactTypeOffline();
            }
            return;
        }
        ContactPagerListener listener$app_prodRelease2 = getListener();
        if (listener$app_prodRelease2 != null) {
            listener$app_prodRelease2.onDisplayLoading();
        }
        APIConnector aPIConnector = this.mApi;
        aPIConnector.listContactTypes(new APIConnector.OnApiCallback<ContactTypeListWrapper>() {
            @Override
            public void onSubscribed(Disposable d) {
                // Keep the request's subscription so it is released with the view model
                CompositeDisposable disposables = getCompositeDisposable();
                disposables.add(d);
            }

            @Override
            public void onFailed(String msg) {
                ContactPagerListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                ContactPagerListener listener2 = getListener();
                if (listener2 != null) {
                    listener2.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(ContactTypeListWrapper wrapper) {
                ContactPagerListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                ContactPagerListener listener2 = getListener();
                if (listener2 != null) {
                    listener2.onLoadContactTypes(wrapper != null ? wrapper.getContactTypes() : null);
                }
            }
        });
    }
}
