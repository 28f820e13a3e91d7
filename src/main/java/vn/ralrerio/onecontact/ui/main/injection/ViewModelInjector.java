/*
 * Writes an API connector and a session manager straight into a server contact view model's
 * fields, so they can be filled from outside the class.
 */
package vn.ralrerio.onecontact.ui.main.injection;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;

public final class ViewModelInjector {
  public static void setApiConnector(ServerContactViewModel instance, APIConnector apiConnector) {
    instance.apiConnector = apiConnector;
  }

  public static void setSessionManager(ServerContactViewModel instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
