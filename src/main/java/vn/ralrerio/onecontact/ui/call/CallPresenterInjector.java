package vn.ralrerio.onecontact.ui.call;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.room.AppDatabase;

/**
 * Field setters for dependency injection into MilatroCallPresenter. They must stay in the same
 * package because the target fields are package-private.
 */
public final class CallPresenterInjector
{
    public static void setAccountManager(final MilatroCallPresenter milatroCallPresenter, final SessionManager accountManager) {
        milatroCallPresenter.accountManager = accountManager;
    }
    
    public static void setDatabase(final MilatroCallPresenter milatroCallPresenter, final AppDatabase database) {
        milatroCallPresenter.database = database;
    }
}
