package vn.ralrerio.onecontact.ui.login.connector;

import vn.ralrerio.onecontact.core.http.APIConnector;

public final class ConnectorBinder {
   // Injects the API connector into the fragment.
   public static void setApiConnector(LoginStepTwoFragment fragment, APIConnector apiConnector) {
      // The field is public so this binder can assign it.
      fragment.apiConnector = apiConnector;
   }
}
