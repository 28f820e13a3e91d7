/*
 * Counts started activities to tell when the app enters or leaves the foreground. init() creates
 * one shared tracker and registers it with the Application once. Listeners added with register()
 * hear about the count going from 0 to 1 and from 1 back to 0. The lifecycle callbacks arrive on
 * the main thread.
 */
package vn.ralrerio.onecontact.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app's first activity starts and when its last one stops.
 */
public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static AppLifecycleTracker instance;
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop.
     */
    private int started;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Later calls return the same instance and ignore their argument.
     */
    public static synchronized AppLifecycleTracker init(Application application) {
        if (instance == null) {
            instance = new AppLifecycleTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count. When A opens B, B's start (1 to 2) runs
        // before A's stop (2 to 1), so no background and foreground pair fires in between.
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives for an activity that
        // started before init() registered the tracker.
        if (started > 0 && --started == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
