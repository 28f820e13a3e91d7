package vn.ralrerio.onecontact.core;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;

import io.fabric.sdk.android.Fabric;
import runtime.permissions.helper.PermissionHelper;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.data.DataStore;

/**
 * Init app Context & libs (data, lifecycle, crash-report)
 */
public class MainApp extends MultiDexApplication implements AppLifecycleTracker.Listener {
    private static MainApp instance;
    /**
     * Starts true until the lifecycle tracker reports a change.
     */
    private static boolean foreground = true;
    private static DataStore appData;

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Returns null until onCreate has run.
     */
    public synchronized static MainApp getInstance() {
        return instance;
    }

    /**
     * Init all basic libraries such as data storage, lifecycle tracking, crash reporting
     */
    private void initLibraries() {
        appData = new DataStore();  // Init data storage

        // Registering this app makes it receive the onBecameForeground and onBecameBackground
        // callbacks.
        AppLifecycleTracker.init(this).register(this); // Lifecycle
        Fabric.with(this, new Crashlytics()); // Crash reporter
        PermissionHelper.init(this);
        Hawk.init(this).build();
    }

    /**
     * Check is App In Foreground
     */

    @Override
    public void onBecameBackground() {
        foreground = false;
    }

    @Override
    public void onBecameForeground() {
        foreground = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Init app Contex
        instance = this;

        initLibraries();

        CallServiceHolder.Instance.getInstance().start();
    }
}
