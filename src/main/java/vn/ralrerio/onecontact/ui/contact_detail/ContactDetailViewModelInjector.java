/*
 * Static setters that write the four dependencies into the view model's package-private fields,
 * reachable because the classes share a package. Each one simply assigns, so calling it again
 * replaces the earlier value, and any field no setter reaches stays null.
 */
package vn.ralrerio.onecontact.ui.contact_detail;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;

/**
 * Field setters for dependency injection into ContactDetailViewModel.
 */
public final class ContactDetailViewModelInjector {
    public static void injectSessionManager(ContactDetailViewModel model, SessionManager sessionManager) {
        model.sessionManager = sessionManager;
    }

    public static void injectAppDatabase(ContactDetailViewModel model, AppDatabase appDatabase) {
        model.appDatabase = appDatabase;
    }

    public static void injectApiConnector(ContactDetailViewModel model, APIConnector apiConnector) {
        model.apiConnector = apiConnector;
    }

    public static void injectContext(ContactDetailViewModel model, Context context) {
        model.context = context;
    }
}
