/*
 * Writes the session manager straight into the holder's package-private field, which both classes
 * can reach because they share a package.
 */
package vn.ralrerio.onecontact.ui.contact_detail;

import vn.ralrerio.onecontact.core.SessionManager;

/**
 * Field setter for dependency injection into ContactActivityViewHolder.
 */
public final class ContactActivityViewHolderInjector {
    public static void injectSessionManager(ContactActivityViewHolder holder, SessionManager sessionManager) {
        holder.sessionManager = sessionManager;
    }
}
