// Stands in for Crashlytics: an uncaught exception is written to the log before the previous
// handler gets it; nothing is sent anywhere.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    @Override
    protected void onStart(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "Uncaught exception in " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /**
     * Real Crashlytics keeps this message for crash reports only and does not log it; this stub
     * only logs it.
     */
    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable error) {
        Log.e(TAG, "Caught exception", error);
    }
}
