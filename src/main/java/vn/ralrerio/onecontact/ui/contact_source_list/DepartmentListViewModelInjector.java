/*
 * Static setters that assign DepartmentListViewModel's three dependencies straight to its public
 * fields. They offer a way to fill the fields other than the component call in onInitialized.
 */
package vn.ralrerio.onecontact.ui.contact_source_list;

import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.core.SessionManager;

public final class DepartmentListViewModelInjector {
  public static void setApiConnector(DepartmentListViewModel model, APIConnector value) {
    model.mApi = value;
  }

  public static void setAppDatabase(DepartmentListViewModel model, AppDatabase value) {
    model.mDb = value;
  }

  public static void setSessionManager(DepartmentListViewModel model, SessionManager value) {
    model.mSessionManager = value;
  }
}
