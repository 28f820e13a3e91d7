package vn.ralrerio.onecontact.ui.main.injection;

import android.os.Bundle;

import d.e.b.g;
import d.l;

import java.util.List;

import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.data.ContactSourceListWrapper;
import vn.ralrerio.onecontact.data.ContactType;

@l(a = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\0 !2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002!\"B\u0005\u00a2\u0006\u0002\u0010\u0003J\u000e\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0017J\u0010\u0010\u0018\u001a\u00020\u00152\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aJ\u0006\u0010\u001b\u001a\u00020\rJ\u0006\u0010\u001c\u001a\u00020\u0015J\u0006\u0010\u001d\u001a\u00020\u0015J\b\u0010\u001e\u001a\u00020\u0015H\u0014J\b\u0010\u001f\u001a\u00020\u0015H\u0014J\u0006\u0010 \u001a\u00020\u0015R\u001e\u0010\u0004\u001a\u00020\u00058\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u000e\u001a\u00020\u000f8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013\u00a8\u0006#", b = {"Lvn/ralrerio/onecontact/ui/main/contact/server/ServerContactViewModel;",
        "Lvn/ralrerio/onecontact/core/BaseViewModel;",
        "Lvn/ralrerio/onecontact/ui/main/contact/server/ServerContactViewModel$ServerContactListener;", "()V",
        "mApiConnector", "Lvn/ralrerio/onecontact/core/http/APIConnector;", "getMApiConnector",
        "()Lvn/ralrerio/onecontact/core/http/APIConnector;", "setMApiConnector",
        "(Lvn/ralrerio/onecontact/core/http/APIConnector;)V", "mContactType",
        "Lvn/ralrerio/onecontact/data/ContactType;", "mPage", "", "mSessionManager",
        "Lvn/ralrerio/onecontact/core/SessionManager;", "getMSessionManager",
        "()Lvn/ralrerio/onecontact/core/SessionManager;", "setMSessionManager",
        "(Lvn/ralrerio/onecontact/core/SessionManager;)V", "displayContactSourceList", "", "contactSource",
        "Lvn/ralrerio/onecontact/data/ContactSource;", "fillData", "args", "Landroid/os/Bundle;", "isFirstPage", "load",
        "loadNext", "onDetach", "onInitialized", "reload", "Companion", "ServerContactListener", "app_prodRelease"})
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

    public static final c.b.b.a_2 disposablesOf(ServerContactViewModel vm)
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

        localAPIConnector.listContactSources(localContactType.getType(), this.page, (APIConnector.OnApiCallback)new APIConnector.OnApiCallback<ContactSourceListWrapper>()
        {
            @Override
            public void onSubscribed(c.b.b.b_2 paramAnonymousDisposable)
            {
                ServerContactViewModel.ServerContactListener localServerContactListener = ServerContactViewModel.viewOf(ServerContactViewModel.this);
                if (localServerContactListener != null) {
                    localServerContactListener.onDisplayLoading();
                }
                c.b.b.a_2 localDisposables = ServerContactViewModel.disposablesOf(ServerContactViewModel.this);
                localDisposables.a(paramAnonymousDisposable);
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

    @l(a = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010 \n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\u0012\u0010\u0007\u001a\u00020\u00032\b\u0010\b\u001a\u0004\u0018\u00010\tH&J\b\u0010\n\u001a\u00020\u0003H&J\u0018\u0010\u000b\u001a\u00020\u00032\u000e\u0010\f\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\rH&\u00a8\u0006\u000e", b = {"Lvn/ralrerio/onecontact/ui/main/contact/server/ServerContactViewModel$ServerContactListener;",
            "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "onDismissLoading", "",
            "onDisplayContactSourceList", "contactSource", "Lvn/ralrerio/onecontact/data/ContactSource;",
            "onDisplayError", "error", "", "onDisplayLoading", "onLoadData", "result", "", "app_prodRelease"})
    public abstract interface ServerContactListener
            extends BaseViewModel.Listener
    {
        public abstract void onDismissLoading();

        public abstract void onLoadData(List<ContactSource> paramList);

        public abstract void onDisplayContactSourceList(ContactSource paramContactSource);

        public abstract void onDisplayError(String paramString);

        public abstract void onDisplayLoading();
    }

    @l(a = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", b = {"Lvn/ralrerio/onecontact/ui/main/contact/server/ServerContactViewModel$Companion;",
            "", "()V", "ARG_CONTACT_TYPE", "", "getARG_CONTACT_TYPE", "()Ljava/lang/String;", "app_prodRelease"})
    public static final class Companion
    {
        private Companion() {}

        public Companion(g marker)
        {
            this();
        }

        public final String getArgContactType()
        {
            return ServerContactViewModel.getArgContactType();
        }
    }
}
