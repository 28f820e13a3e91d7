/*
 * A static helper that forwards to NetworkModule.provideApiConnector, so each call builds a new
 * APIConnector from the given context, session, database and Api.
 */
package vn.ralrerio.onecontact.core.di;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.http.Api;
import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class APIConnectorFactory {
    private APIConnectorFactory() {
    }

    public static APIConnector provideApiConnector(NetworkModule module, Context context, SessionManager sessionManager, AppDatabase database, Api api) {
        return module.provideApiConnector(context, sessionManager, database, api);
    }
}
