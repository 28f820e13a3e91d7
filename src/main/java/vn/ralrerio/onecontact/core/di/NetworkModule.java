/*
 * Builds the REST stack in dependency order. The OkHttp client and Gson feed provideRetrofit,
 * whose Retrofit feeds provideApi. The Api, together with the context, session and database, then
 * feeds provideApiConnector. Only the OkHttp client comes from a shared getInstance(); Gson,
 * Retrofit, the Api and the connector are created anew on each call.
 */
package vn.ralrerio.onecontact.core.di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.http.Api;
import vn.ralrerio.onecontact.core.http.AppHttpClient;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.StatReportBody;
import vn.ralrerio.onecontact.data.serializer.StatReportSerializer;

/**
 * Provides the REST stack: HTTP client, Gson, Retrofit, the Api and its connector.
 */
public class NetworkModule {
    /**
     * The REST backend; the OTP endpoints of Api are absolute URLs on the same host.
     */
    public static final String BASE_URL = "https://plus-api.provider.example/app/";

    public OkHttpClient provideOkHttpClient() {
        return AppHttpClient.getInstance();
    }

    public Gson provideGson() {
        // StatReportBody is written by StatReportSerializer instead of by Gson's field reflection;
        // other types use Gson's defaults.
        return new GsonBuilder()
                .registerTypeAdapter(StatReportBody.class, new StatReportSerializer())
                .create();
    }

    public Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
        // Retrofit requires a base URL ending in "/" and resolves relative endpoint paths under
        // it. The Gson converter maps bodies, and the RxJava 2 adapter lets Api methods return
        // RxJava 2 types.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Api provideApi(Retrofit retrofit) {
        // Retrofit returns a dynamic proxy that implements every method declared on Api.
        return retrofit.create(Api.class);
    }

    public APIConnector provideApiConnector(Context context, SessionManager sessionManager, AppDatabase database, Api api) {
        return new APIConnector(context, sessionManager, database, api);
    }
}
