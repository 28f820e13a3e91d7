/*
 * Factories for the OkHttp interceptors that AppHttpClient installs. Each returns a lambda that
 * rebuilds the request with added headers or a new target and passes it on with chain.proceed.
 * ServerSetting, the device id and the access token are read on every request, not when the
 * interceptor is built.
 */
package vn.ralrerio.onecontact.core.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import com.milatro.ServerSetting;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.util.DeviceUtils;

public class HttpInterceptors {

    public static Interceptor curlInterceptor() {

        // Each request is rendered as a curl command and written to the debug log under the tag
        // Ok2Curl:.
        return new com.moczul.ok2curl.CurlInterceptor(HttpInterceptors::logCurl);
    }

    /**
     * With the server setting given, every request, the absolute OTP URLs included, goes to that
     * host over plain HTTP.
     */
    public static Interceptor serverSettingInterceptor() {
        // Only scheme, host and port are replaced; path, query, headers and body stay. When the
        // setting is absent, the request passes unchanged.
        return chain -> !ServerSetting.isSet() ? chain.proceed(chain.request()) : chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(ServerSetting.host()).port(ServerSetting.restPort()).build())
                .build());
    }

    public static Interceptor deviceInfoInterceptor(Context context) {
        return chain -> addAppHeaders(context, chain);
    }

    private static Response addAppHeaders(Context context, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends rather than replaces, so a header already on the request ends up with
        // two values.
        return chain.proceed(request.newBuilder()
                .addHeader("AppName", "mOneContact")
                .addHeader("AppVersion", "1.0")
                .addHeader("AppPlatform", "Android")
                .addHeader("AppDeviceId", DeviceUtils.INSTANCE.getDeviceId(context))
                .build());
    }

    private static Response addAuthorization(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String token = SessionManager.getInstance().getAccessToken();

        // TextUtils.isEmpty is true for null too, so with no token the request goes out without
        // Authorization; otherwise the raw token is the whole header value, with no scheme prefix.
        Request authorizedRequest = TextUtils.isEmpty(token) ? request : request.newBuilder()
                .addHeader("Authorization", token)
                .build();

        return chain.proceed(authorizedRequest);
    }

    private static void logCurl(String log) {
        Log.d("Ok2Curl:", log);
    }

    /**
     * @return {@link #addJsonHeader(Interceptor.Chain)} as a lambda
     * @see #addJsonHeader(Interceptor.Chain)
     */
    public static Interceptor jsonInterceptor() {
        return chain -> addJsonHeader(chain);
    }

    private static Response addUserAgent(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Sends a fixed browser-style agent string on every request.
        Request userAgentRequest = request.newBuilder()
                .addHeader("User-Agent", "Chrome 47")
                .build();

        return chain.proceed(userAgentRequest);
    }

    /**
     * @return {@link #addUserAgent(Interceptor.Chain)} as a lambda
     * @see #addUserAgent(Interceptor.Chain)
     */
    public static Interceptor userAgentInterceptor() {
        return chain -> addUserAgent(chain);
    }

    private static Response addJsonHeader(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Sent on every request, bodyless GETs included.
        Request jsonRequest = request.newBuilder()
                .addHeader("Content-Type", "application/json")
                .build();

        return chain.proceed(jsonRequest);
    }

    /**
     * @return {@link #addAuthorization(Interceptor.Chain)} as a lambda
     * @see #addAuthorization(Interceptor.Chain)
     */
    public static Interceptor authInterceptor() {
        return chain -> addAuthorization(chain);
    }
}
