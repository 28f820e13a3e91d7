/*
 * Static setters that put a context, API client, database and session preferences into a
 * RecentCallsFragment's fields from outside the class. Each one is a plain assignment, so a later
 * call replaces the earlier value.
 */
package vn.ralrerio.onecontact.ui.main.recent;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class RecentInjector {

    public static void setContext(RecentCallsFragment fragment, Context context) {
        fragment.context = context;
    }

    public static void setApiClient(RecentCallsFragment fragment, APIConnector api) {
        fragment.api = api;
    }

    public static void setDatabase(RecentCallsFragment fragment, AppDatabase database) {
        fragment.database = database;
    }

    public static void setPreferences(RecentCallsFragment fragment, SessionManager preferences) {
        fragment.preferences = preferences;
    }
}
