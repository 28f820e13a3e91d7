/*
 * Fills the two fields that FetchHistoryService reads on its executor; the service injects in
 * onCreate, before any onStartCommand.
 */
package vn.ralrerio.onecontact.core.service;

import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class FetchHistoryServiceInjector {
    public static void injectDatabase(FetchHistoryService service, AppDatabase database) {
        service.database = database;
    }

    public static void injectApiConnector(FetchHistoryService service, APIConnector apiConnector) {
        service.apiConnector = apiConnector;
    }
}
