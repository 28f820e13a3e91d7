/*
 * Sets an AppHttpClient's package-private appContext, which its cache and interceptor getters
 * read.
 */
package vn.ralrerio.onecontact.core.http;

import android.content.Context;

public final class HttpClientInjector {
    public static void setContext(AppHttpClient appHttpClient, Context applicationContext) {
        appHttpClient.appContext = applicationContext;
    }
}
