/*
 * Writes the API connector, database and session manager straight into a settings view model's
 * fields. These are the same fields its getters throw on when they are left null.
 */
package vn.ralrerio.onecontact.ui.main.setting;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class SettingViewModelInjector {
  public static void setApiConnector(SettingViewModel instance, APIConnector apiConnector) {
    instance.mApiConnector = apiConnector;
  }

  public static void setDatabase(SettingViewModel instance, AppDatabase database) {
    instance.mRoom = database;
  }

  public static void setSessionManager(SettingViewModel instance, SessionManager sessionManager) {
    instance.mSessionManager = sessionManager;
  }
}
