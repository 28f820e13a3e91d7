/*
 * Dagger factory whose get() calls NetworkModule.provideGson, which builds a new Gson with the
 * StatReportBody serializer on every call.
 */
package vn.ralrerio.onecontact.core.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    private GsonFactory(NetworkModule module) {
        this.module = module;
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    @Override
    public Gson get() {
        return module.provideGson();
    }
}
