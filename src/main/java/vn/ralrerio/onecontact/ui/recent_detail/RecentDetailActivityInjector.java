/*
 * Static setters that write the injected database, API client, preferences and context into
 * RecentDetailActivity's package-visible fields. Being in the same package is what gives them
 * access. Each setter only assigns, so a later call replaces the earlier value.
 */
package vn.ralrerio.onecontact.ui.recent_detail;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;

/**
 * Field setters for dependency injection into RecentDetailActivity.
 */
public final class RecentDetailActivityInjector {
    public static void setDatabase(RecentDetailActivity activity, AppDatabase database) {
        activity.database = database;
    }

    public static void setApiClient(RecentDetailActivity activity, APIConnector apiClient) {
        activity.apiClient = apiClient;
    }

    public static void setPreferences(RecentDetailActivity activity, SessionManager preferences) {
        activity.preferences = preferences;
    }

    public static void setContext(RecentDetailActivity activity, Context context) {
        activity.context = context;
    }
}
