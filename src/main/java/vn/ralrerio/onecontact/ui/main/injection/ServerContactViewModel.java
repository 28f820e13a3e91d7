/*
 * Loads pages of contact sources of one contact type from the API and sends loading, result and
 * error events to the attached ServerContactListener. `fillData` reads the ContactType from the
 * arguments bundle under the key "Contact_Type". After that, `reload`, `loadNext` or `load`
 * request the current page. Each request's disposable is added to the base class's composite
 * disposable. Every listener call is skipped when no listener is attached.
 */
package vn.ralrerio.onecontact.ui.main.injection;

import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.data.ContactSourceListWrapper;
import vn.ralrerio.onecontact.data.ContactType;

public final class ServerContactViewModel
        extends BaseViewModel<ServerContactViewModel.ServerContactListener>
{
    private ContactType contactType;
    public APIConnector apiConnector;
    public static final Companion companion = new Companion();
    public SessionManager sessionManager;

    /**
     * Static accessor that the anonymous API callback uses to reach the current listener.
     */
    public static final ServerContactListener viewOf(ServerContactViewModel viewModel)
    {
        return viewModel.getListener();
    }

    /**
     * Static accessor that the anonymous API callback uses to add its disposable.
     */
    public static final CompositeDisposable disposablesOf(ServerContactViewModel viewModel)
    {
        return viewModel.getCompositeDisposable();
    }
    /**
     * Page numbers start at 1. `reload` sets page 1; `loadNext` advances the page before
     * requesting it. For example, `reload` followed by two `loadNext` calls requests pages 1, 2
     * and 3.
     */
    private int page = 1;

    static
    {
        contactTypeKey = "Contact_Type";
    }

    private static String contactTypeKey = "Contact_Type";

    public static final String getArgContactType()
    {
        return contactTypeKey;
    }

    public final void fillData(Bundle args)
    {
        // A null bundle, or one without the key, leaves `contactType` null. `load` reads it
        // without a check, so `fillData` must supply a type before any load.
        this.contactType = args != null ? args.getParcelable(contactTypeKey) : null;
    }

    public final void displayContactSourceList(ContactSource contactSource)
    {
        ServerContactListener listener = getListener();
        if (listener != null) {
            listener.onDisplayContactSourceList(contactSource);
        }
    }

    @Override
    protected void onInitialized()
    {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {}

    public final void reload()
    {
        this.page = 1;
        load();
    }

    public final void loadNext()
    {
        // The page advances whatever the previous request's outcome was, so after a failed page 2
        // the next call asks for page 3.
        this.page += 1;
        load();
    }

    /**
     * Requests the current page without changing it; the callbacks below drive the listener.
     */
    public final void load()
    {
        apiConnector.listContactSource(contactType.getType(), this.page, new APIConnector.OnApiCallback<ContactSourceListWrapper>()
        {
            @Override
            public void onSubscribed(Disposable d)
            {
                // Subscribing shows the loading state first, then keeps the disposable.
                ServerContactViewModel.ServerContactListener listener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (listener != null) {
                    listener.onDisplayLoading();
                }
                CompositeDisposable disposables = ServerContactViewModel.disposablesOf(ServerContactViewModel.this);
                disposables.add(d);
            }

            @Override
            public void onFailed(String msg)
            {
                // On failure, loading is dismissed before the error message is shown.
                ServerContactViewModel.ServerContactListener listener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (listener != null) {
                    listener.onDismissLoading();
                }
                listener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (listener != null) {
                    listener.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(ContactSourceListWrapper wrapper)
            {
                ServerContactViewModel.ServerContactListener listener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (listener != null) {
                    listener.onDismissLoading();
                }
                listener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (listener != null) {
                    // A null wrapper reaches the listener as a null list. The listener gets no
                    // page number, so it cannot tell a first page from a later one.
                    listener.onLoadData(wrapper != null ? wrapper.getContactSources() : null);
                }
            }
        });
    }

    public abstract interface ServerContactListener
            extends BaseViewModel.Listener
    {
        public abstract void onDismissLoading();

        public abstract void onLoadData(List<ContactSource> contactSources);

        public abstract void onDisplayContactSourceList(ContactSource contactSource);

        public abstract void onDisplayError(String error);

        public abstract void onDisplayLoading();
    }

    /**
     * Static holder that exposes the same argument key as `getArgContactType`.
     */
    public static final class Companion
    {
        private Companion() {}

        public final String getArgContactType()
        {
            return ServerContactViewModel.getArgContactType();
        }
    }
}
