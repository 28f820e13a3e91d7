/*
 * Sets the SessionManager from which MilatroConnector reads the access token in connect.
 */
package vn.ralrerio.onecontact.core.service;

import vn.ralrerio.onecontact.core.SessionManager;

public final class MilatroConnectorInjector {
    public static void injectTokenProvider(MilatroConnector connector, SessionManager sessionManager) {
        connector.tokenProvider = sessionManager;
    }
}
