/*
 * A started-only service. It asks APIConnector for the history after the newest saved id, inserts
 * the answer through the history DAO, broadcasts the recents-update intent and stops itself. Each
 * step runs on an AsyncExecutor, and every path ends in stopSelf with the id of its own start.
 */
package vn.ralrerio.onecontact.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.List;

import io.reactivex.disposables.Disposable;
import vn.ralrerio.onecontact.core.AsyncExecutor;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.HistoryListWrapper;
import vn.ralrerio.onecontact.db.entity.HistoryDB;
import vn.ralrerio.onecontact.util.AppIntents;

/**
 * Fetches the calls newer than the newest one saved, saves them and tells the recent-calls screen.
 */
public class FetchHistoryService extends Service {
    private static final String TAG = "FetchHistoryService";

    AppDatabase database;
    APIConnector apiConnector;

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // onStartCommand runs on the main thread, so the database read and the request are moved
        // to the executor.
        new AsyncExecutor().getExecutor().execute(() -> {
            List<HistoryDB> saved = database.historyDao().getHistoryAfterId(0);
            // The first row returned is taken as the newest; an empty table sends 0.
            int newestId = saved.isEmpty() ? 0 : saved.get(0).getId();
            apiConnector.listHitories(newestId, new APIConnector.OnApiCallback<HistoryListWrapper>() {
                @Override
                public void onSubscribed(Disposable d) {
                }

                @Override
                public void onSuccess(HistoryListWrapper data) {
                    save(data != null ? data.getData() : null, startId);
                }

                @Override
                public void onFailed(String msg) {
                    Log.w(TAG, "history not fetched: " + msg);
                    // A failed fetch saves nothing and sends no broadcast, but it still stops this
                    // start.
                    stopSelf(startId);
                }
            });
        });
        // NOT_STICKY: if the process is killed mid-fetch, the service is not restarted, and the
        // next resume starts a new fetch.
        return START_NOT_STICKY;
    }

    private void save(final List<HistoryDB> histories, final int startId) {
        new AsyncExecutor().getExecutor().execute(() -> {
            // A null answer or a null list inserts nothing, yet still broadcasts and stops.
            if (histories != null) {
                for (HistoryDB history : histories) {
                    database.historyDao().insert(history);
                }
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(AppIntents.INSTANCE.getUpdateRecentsIntent());
            // stopSelf with this start's id stops the service only if no later start has arrived,
            // so overlapping fetches keep it alive until the last one ends.
            stopSelf(startId);
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null makes the service unbindable; it works only through startService.
        return null;
    }
}
