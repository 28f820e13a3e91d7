/*
 * Supplies the Retrofit instance to the dependency graph. It takes an OkHttp client and a Gson
 * instance, each pulled from its provider, and hands them to NetworkModule.provideRetrofit.
 */
package vn.ralrerio.onecontact.core.di;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Gson> gsonProvider;

    private RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
        return new RetrofitFactory(module, clientProvider, gsonProvider);
    }

    @Override
    public Retrofit get() {
        // Both providers are read on every get and nothing is kept here, so each call asks the
        // module for a Retrofit built from whatever client and Gson the providers return at that
        // moment.
        return module.provideRetrofit(clientProvider.get(), gsonProvider.get());
    }
}
