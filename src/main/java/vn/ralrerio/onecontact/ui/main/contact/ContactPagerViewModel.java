/*
 * Drives the contact pager screen: it reports login state, forwards search requests to the
 * listener and loads the list of contact types. With no access token, loadContactType tells the
 * listener to fall back to offline types without calling the API. Otherwise it shows a loading
 * state, requests the types through the injected API connector, and reports either an error or the
 * received list after dismissing the loading state. Both fields must be injected, through
 * onInitialized or the injector, before these methods run.
 */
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

        void onDisplayError(String error);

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
        return mSessionManager.hasAccessToken();
    }

    @Override
    protected void onDetach() {
    }

    public final void startSearch() {
        ContactPagerListener listener = getListener();
        if (listener != null) {
            listener.onStartSearch();
        }
    }

    /**
     * The token check chooses between the offline and online paths; only the online path shows,
     * and later dismisses, the loading state.
     */
    public final void loadContactType() {
        if (!mSessionManager.hasAccessToken()) {
            ContactPagerListener listener = getListener();
            if (listener != null) {
                listener.onLoadContactTypeOffline();
            }
            return;
        }
        ContactPagerListener listener = getListener();
        if (listener != null) {
            listener.onDisplayLoading();
        }
        mApi.listContactTypes(new APIConnector.OnApiCallback<ContactTypeListWrapper>() {
            @Override
            public void onSubscribed(Disposable d) {
                // Keep the request's subscription so it is released with the view model
                CompositeDisposable disposables = getCompositeDisposable();
                disposables.add(d);
            }

            @Override
            public void onFailed(String msg) {
                // Loading is dismissed before the error is shown, and the listener is fetched
                // again for each call because it may be detached while the request runs.
                ContactPagerListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                ContactPagerListener errorListener = getListener();
                if (errorListener != null) {
                    errorListener.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(ContactTypeListWrapper wrapper) {
                ContactPagerListener listener = getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                ContactPagerListener resultListener = getListener();
                if (resultListener != null) {
                    // A null wrapper passes null to the listener rather than an empty list.
                    resultListener.onLoadContactTypes(wrapper != null ? wrapper.getContactTypes() : null);
                }
            }
        });
    }
}
