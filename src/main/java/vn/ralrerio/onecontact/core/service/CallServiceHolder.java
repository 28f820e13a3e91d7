/*
 * Drives the account's call readiness: start connects MilatroConnector and uploads unsynced call
 * stats, and resume also starts FetchHistoryService. Both return silently while no access token is
 * saved. The singleton is reached through the nested Instance class, and its constructor injects
 * its context, Api and database.
 */
package vn.ralrerio.onecontact.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

import io.reactivex.schedulers.Schedulers;
import vn.ralrerio.onecontact.core.AsyncExecutor;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.Api;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.data.StatReportBody;
import vn.ralrerio.onecontact.db.entity.CallStatsItem;
import vn.ralrerio.onecontact.util.DeviceUtils;

/**
 * Keeps the signed-in account reachable for calls: connects the call SDK, uploads the saved call
 * stats and refreshes the call history.
 */
public final class CallServiceHolder {
    private static final String TAG = "CallServiceHolder";
    private static CallServiceHolder instance;

    Context context;
    Api api;
    AppDatabase database;

    private CallServiceHolder() {
        AppComponentHolder.getInstance().inject(this);
    }

    /**
     * Holds the static accessors; getInstance lazily creates the one CallServiceHolder under a
     * class lock, so concurrent first calls still get a single object.
     */
    public static final class Instance {
        private Instance() {
        }

        public static synchronized CallServiceHolder getInstance() {
            if (instance == null) {
                instance = new CallServiceHolder();
            }
            return instance;
        }

        /**
         * The connector that holds the calls of this account.
         */
        public static MilatroConnector getCallManager() {
            // Goes through getInstance, so calling this first still creates the holder and its
            // injected context.
            return MilatroConnector.getInstance(getInstance().context);
        }
    }

    /**
     * Connects the call SDK and uploads pending call stats; does nothing while logged out.
     */
    public void start() {
        if (!SessionManager.getInstance().hasAccessToken()) {
            return;
        }
        MilatroConnector.getInstance(context).connect();
        syncCallStats();
    }

    /**
     * As start, and fetches the calls made since the newest one saved.
     */
    public void resume() {
        start();
        // Checked again because start returns quietly while logged out, and the history fetch must
        // not run then either.
        if (SessionManager.getInstance().hasAccessToken()) {
            context.startService(new Intent(context, FetchHistoryService.class));
        }
    }

    private void syncCallStats() {
        // The database read runs on the executor, off the calling thread, which may be the main
        // thread.
        new AsyncExecutor().getExecutor().execute(() -> {
            List<CallStatsItem> items = database.statReportDao().getUnsyncedItems();
            // Nothing to upload, so no request is made.
            if (items.isEmpty()) {
                return;
            }
            // The last item's id is what markSynced receives after a successful upload; items with
            // ids 7, 8 and 9 give 9.
            final long lastId = items.get(items.size() - 1).getId();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            StatReportBody body = new StatReportBody(metrics.widthPixels, metrics.heightPixels, Build.BRAND, Build.MODEL,
                    DeviceUtils.INSTANCE.getDeviceId(context), items);
            // On failure the error is only logged and nothing is marked, so the same items are
            // read and sent again on the next start.
            api.syncReport(body)
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> new AsyncExecutor().getExecutor().execute(() -> database.statReportDao().markSynced(lastId)),
                            error -> Log.w(TAG, "call stats not uploaded: " + error.getMessage()));
        });
    }
}
