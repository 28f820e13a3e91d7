/*
 * Dagger factory whose get() returns NetworkModule.provideOkHttpClient(), which is
 * AppHttpClient.getInstance(), rather than building a new client.
 */
package vn.ralrerio.onecontact.core.di;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    private OkHttpClientFactory(NetworkModule module) {
        this.module = module;
    }

    public static OkHttpClientFactory create(NetworkModule module) {
        return new OkHttpClientFactory(module);
    }

    @Override
    public OkHttpClient get() {
        return module.provideOkHttpClient();
    }
}
