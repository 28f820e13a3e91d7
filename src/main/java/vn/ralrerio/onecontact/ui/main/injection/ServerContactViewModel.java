package vn.ralrerio.onecontact.ui.main.injection;

import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
    public static final Companion companion = new Companion(null);
    public SessionManager sessionManager;

    public static final ServerContactListener viewOf(ServerContactViewModel viewModel)
    {
        return viewModel.getListener();
    }

    public static final CompositeDisposable disposablesOf(ServerContactViewModel vm)
    {
        return vm.getCompositeDisposable();
    }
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

    public final void fillData(Bundle paramBundle)
    {
        this.contactType = paramBundle != null ? (ContactType)paramBundle.getParcelable(contactTypeKey) : null;
    }

    public final void displayContactSourceList(ContactSource paramContactSource)
    {
        ServerContactListener localListener = getListener();
        if (localListener != null) {
            localListener.onDisplayContactSourceList(paramContactSource);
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
        this.page += 1;
        load();
    }

    public final void load()
    {
        APIConnector localAPIConnector = this.apiConnector;
        ContactType localContactType = this.contactType;

        localAPIConnector.listContactSource(localContactType.getType(), this.page, (APIConnector.OnApiCallback)new APIConnector.OnApiCallback<ContactSourceListWrapper>()
        {
            @Override
            public void onSubscribed(Disposable paramAnonymousDisposable)
            {
                ServerContactViewModel.ServerContactListener localServerContactListener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (localServerContactListener != null) {
                    localServerContactListener.onDisplayLoading();
                }
                CompositeDisposable localDisposables = ServerContactViewModel.disposablesOf(ServerContactViewModel.this);
                localDisposables.add(paramAnonymousDisposable);
            }

            @Override
            public void onFailed(String paramAnonymousString)
            {
                ServerContactViewModel.ServerContactListener localServerContactListener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (localServerContactListener != null) {
                    localServerContactListener.onDismissLoading();
                }
                localServerContactListener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (localServerContactListener != null) {
                    localServerContactListener.onDisplayError(paramAnonymousString);
                }
            }

            @Override
            public void onSuccess(ContactSourceListWrapper paramAnonymousContactSourceListWrapper)
            {
                ServerContactViewModel.ServerContactListener localServerContactListener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (localServerContactListener != null) {
                    localServerContactListener.onDismissLoading();
                }
                localServerContactListener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (localServerContactListener != null) {
                    localServerContactListener.onLoadData(paramAnonymousContactSourceListWrapper != null ? paramAnonymousContactSourceListWrapper.getContactSources() : null);
                }
            }
        });
    }

    public abstract interface ServerContactListener
            extends BaseViewModel.Listener
    {
        public abstract void onDismissLoading();

        public abstract void onLoadData(List<ContactSource> paramList);

        public abstract void onDisplayContactSourceList(ContactSource paramContactSource);

        public abstract void onDisplayError(String paramString);

        public abstract void onDisplayLoading();
    }

    public static final class Companion
    {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }

        public final String getArgContactType()
        {
            return ServerContactViewModel.getArgContactType();
        }
    }
}
