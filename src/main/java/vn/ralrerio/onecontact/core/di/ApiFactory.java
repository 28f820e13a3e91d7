/*
 * Dagger factory for Api. Each get() takes a Retrofit from its provider and has NetworkModule
 * create an Api from it. get() keeps nothing between calls, so any reuse of the Api must happen
 * outside this class.
 */
package vn.ralrerio.onecontact.core.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import vn.ralrerio.onecontact.core.http.Api;

public final class ApiFactory implements Factory<Api> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    private ApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static ApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiFactory(module, retrofitProvider);
    }

    @Override
    public Api get() {
        return module.provideApi(retrofitProvider.get());
    }
}
