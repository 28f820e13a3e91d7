/*
 * Assigns a SessionManager to a DialPresenter's package-private field and does nothing else.
 */
package vn.ralrerio.onecontact.ui.call.dial;

import vn.ralrerio.onecontact.core.SessionManager;

public final class DialPresenterInjector {

	public static void injectSessionManager(DialPresenter presenter, SessionManager sessionManager) {
		presenter.sessionManager = sessionManager;
	}
}
