/*
 * Fills the package-private fields of AppFirebaseMessagingService; sessionManager must be set
 * before the service handles a message, because it is read there without a null check.
 */
package vn.ralrerio.onecontact.core.firebase;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;

public final class ServiceInjector {
    public static void injectSessionManager(AppFirebaseMessagingService service, SessionManager sessionManager) {
        service.sessionManager = sessionManager;
    }

    public static void injectApiConnector(AppFirebaseMessagingService service, APIConnector apiConnector) {
        service.apiConnector = apiConnector;
    }
}
