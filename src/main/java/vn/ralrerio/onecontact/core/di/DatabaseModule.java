/*
 * Delegates to AppDatabase.getDatabase, which decides whether a database instance is built or
 * reused.
 */
package vn.ralrerio.onecontact.core.di;

import android.content.Context;

import vn.ralrerio.onecontact.core.room.AppDatabase;

/**
 * Provides the Room database.
 */
public class DatabaseModule {
    public AppDatabase provideDatabase(Context context) {
        return AppDatabase.getDatabase(context);
    }
}
