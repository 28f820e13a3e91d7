// Stands in for the Ok2Curl library: an OkHttp interceptor that logs each request as a curl command.
package com.moczul.ok2curl;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class CurlInterceptor implements Interceptor {
    private final Loggable logger;

    public CurlInterceptor(Loggable logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder curl = new StringBuilder("curl -X ").append(request.method());
        Headers headers = request.headers();
        RequestBody body = request.body();
        MediaType contentType = body != null ? body.contentType() : null;
        if (contentType != null && headers.get("Content-Type") == null) {
            curl.append(" -H \"Content-Type: ").append(contentType).append('"');
        }
        for (int i = 0; i < headers.size(); i++) {
            curl.append(" -H \"").append(headers.name(i)).append(": ").append(headers.value(i)).append('"');
        }
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            curl.append(" -d '").append(buffer.readUtf8()).append('\'');
        }
        curl.append(" \"").append(request.url()).append('"');
        logger.log(curl.toString());
        return chain.proceed(request);
    }
}
