/*
 * Writes the session manager into the view's package-private field, which render(HistoryDB) reads
 * to tell outgoing calls from incoming ones.
 */
package vn.ralrerio.onecontact.ui.view;

import vn.ralrerio.onecontact.core.SessionManager;

/**
 * Field setter for dependency injection into HistoryDetailItemView.
 */
public final class HistoryDetailItemViewInjector {
    public static void setSessionManager(HistoryDetailItemView view, SessionManager sessionManager) {
        view.sessionManager = sessionManager;
    }
}
