/*
 * Assigns a session manager straight into a dial view model's field, so it can be set from outside
 * that class.
 */
package vn.ralrerio.onecontact.ui.main.dial;

import vn.ralrerio.onecontact.core.SessionManager;

public final class SessionInjector {
  public static void setSessionManager(DialViewModel instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
