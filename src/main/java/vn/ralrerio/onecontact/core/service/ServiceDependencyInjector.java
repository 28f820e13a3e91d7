/*
 * Fills the context, Api and database of CallServiceHolder; start uses the context, and
 * syncCallStats uses all three.
 */
package vn.ralrerio.onecontact.core.service;

import android.content.Context;

import vn.ralrerio.onecontact.core.http.Api;
import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class ServiceDependencyInjector {
    public static void injectContext(CallServiceHolder holder, Context context) {
        holder.context = context;
    }

    public static void injectApi(CallServiceHolder holder, Api api) {
        holder.api = api;
    }

    public static void injectDatabase(CallServiceHolder holder, AppDatabase database) {
        holder.database = database;
    }
}
