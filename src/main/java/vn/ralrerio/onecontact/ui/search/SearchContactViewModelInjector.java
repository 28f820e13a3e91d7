/*
 * Static setters that write a SearchActivity's dependencies straight into its fields, one field
 * per call: the HTTP client, the Api, the database, the context, and the SessionManager, which
 * goes into the field named repository. Each call replaces whatever that field held before.
 */
package vn.ralrerio.onecontact.ui.search;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.http.Api;
import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class SearchContactViewModelInjector {
    public static void setHttpClient(SearchActivity instance, APIConnector httpClient) {
        instance.httpClient = httpClient;
    }

    public static void setApi(SearchActivity instance, Api api) {
        instance.api = api;
    }

    public static void setDatabase(SearchActivity instance, AppDatabase database) {
        instance.database = database;
    }

    public static void setRepository(SearchActivity instance, SessionManager repository) {
        instance.repository = repository;
    }

    public static void setContext(SearchActivity instance, Context context) {
        instance.context = context;
    }
}
