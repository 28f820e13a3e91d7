/*
 * Static setters that write an API connector and a session manager directly into a
 * ContactSourceListFragment's apiConnector and sessionManager fields.
 */
package vn.ralrerio.onecontact.ui.contact_source_list;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;

public final class ViewModelInjector {
  public static void setApiConnector(ContactSourceListFragment fragment, APIConnector value) {
    fragment.apiConnector = value;
  }

  public static void setSessionManager(ContactSourceListFragment fragment, SessionManager value) {
    fragment.sessionManager = value;
  }
}
