package vn.ralrerio.onecontact.ui.main.recent;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;

/**
 * Writes straight into RecentCallsFragment fields, so those fields must stay visible within this
 * package.
 */
public final class RecentInjector {

    public static void setContext(RecentCallsFragment $this, Context context) {
        $this.context = context;
    }

    public static void setApiClient(RecentCallsFragment $this, APIConnector api) {
        $this.api = api;
    }

    public static void setDatabase(RecentCallsFragment $this, AppDatabase database) {
        $this.database = database;
    }

    public static void setPreferences(RecentCallsFragment $this, SessionManager preferences) {
        $this.preferences = preferences;
    }
}
