package vn.ralrerio.onecontact.ui.recent_detail;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;

/**
 * Field setters for dependency injection into RecentDetailActivity2.
 */
public final class RecentDetailViewModelInjector {
    public static void setDatabase(RecentDetailActivity2 activity, AppDatabase database) {
        activity.database = database;
    }

    public static void setApiClient(RecentDetailActivity2 activity, APIConnector apiClient) {
        activity.apiClient = apiClient;
    }

    public static void setPreferences(RecentDetailActivity2 activity, SessionManager preferences) {
        activity.preferences = preferences;
    }

    public static void setContext(RecentDetailActivity2 activity, Context context) {
        activity.context = context;
    }
}
