/*
 * Dagger factory that supplies the Room database. get() resolves a Context from its provider on
 * every call and hands it to DatabaseModule, which returns AppDatabase.getDatabase for that
 * context.
 */
package vn.ralrerio.onecontact.core.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
    private final DatabaseModule module;
    private final Provider<Context> contextProvider;

    private AppDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AppDatabaseFactory create(DatabaseModule module, Provider<Context> contextProvider) {
        return new AppDatabaseFactory(module, contextProvider);
    }

    @Override
    public AppDatabase get() {
        // The context is fetched when get() runs, not when the factory is created.
        return module.provideDatabase(contextProvider.get());
    }
}
