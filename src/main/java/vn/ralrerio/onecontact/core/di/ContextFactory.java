/*
 * Dagger factory whose get() calls AppModule.provideContext() each time, with no caching of its
 * own.
 */
package vn.ralrerio.onecontact.core.di;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    private ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        return module.provideContext();
    }
}
