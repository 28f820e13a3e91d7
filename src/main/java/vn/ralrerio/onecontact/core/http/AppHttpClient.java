/*
 * A process-wide OkHttpClient whose configuration comes from overridden getters. getInstance
 * creates the single instance lazily, and the constructor asks AppComponentHolder to inject it.
 * cache() and interceptors() read appContext, which HttpClientInjector.setContext writes, so that
 * field must be set before either runs. Each call to cache() or interceptors() builds new objects.
 */
package vn.ralrerio.onecontact.core.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import vn.ralrerio.onecontact.core.di.AppComponentHolder;

public class AppHttpClient extends OkHttpClient {

    Context appContext;

    private static AppHttpClient instance;

    private AppHttpClient() {
        AppComponentHolder.getInstance().inject(this);
    }

    public static synchronized AppHttpClient getInstance() {
        if (instance == null)
            instance = new AppHttpClient();
        return instance;
    }

    @Override
    public int connectTimeoutMillis() {
        // Connect waits 75 seconds; read and write wait 45 seconds each.
        return 75 * 1000;
    }

    @Override
    public int readTimeoutMillis() {
        return 45 * 1000;
    }

    @Override
    public int writeTimeoutMillis() {
        return 45 * 1000;
    }

    @Override
    public List<Protocol> protocols() {
        return Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2);
    }

    @Override
    public Cache cache() {
        // Decimal megabytes: 50 gives 50,000,000 bytes, which fits in an int.
        int cacheSize = (int) com.jakewharton.byteunits.DecimalByteUnit.MEGABYTES.toBytes(50L);
        File cachePath = new File(appContext.getCacheDir(), "http");
        return new Cache(cachePath, cacheSize);
    }

    @Override
    public List<Interceptor> interceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        // OkHttp runs application interceptors in list order, so the host rewrite happens first
        // and the curl logger, added last, sees every header added before it.
        interceptors.add(HttpInterceptors.serverSettingInterceptor());
        interceptors.add(HttpInterceptors.deviceInfoInterceptor(appContext));
        interceptors.add(HttpInterceptors.authInterceptor());
        interceptors.add(HttpInterceptors.jsonInterceptor());
        interceptors.add(HttpInterceptors.userAgentInterceptor());
        // The curl log carries the token and the form fields, so only a debuggable build writes it.
        if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            interceptors.add(HttpInterceptors.curlInterceptor());
        return interceptors;
    }


}
