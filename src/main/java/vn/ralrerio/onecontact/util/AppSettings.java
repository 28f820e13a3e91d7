/*
 * A single shared instance whose switches are fixed answers, except the permission check, which
 * depends on the running Android version.
 */
package vn.ralrerio.onecontact.util;

import android.os.Build;

/**
 * Fixed behaviour switches of the app.
 */
public final class AppSettings {
    public static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    /**
     * "#" is a service code prefix, not part of a number, when device contacts are searched.
     */
    public final boolean isHashIgnored() {
        return true;
    }

    /**
     * Dangerous permissions are asked for at run time from Android 6.0 on.
     */
    public final boolean requiresRuntimePermissions() {
        // M is API level 23: a device on 23 or later returns true, and one on 22 returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
