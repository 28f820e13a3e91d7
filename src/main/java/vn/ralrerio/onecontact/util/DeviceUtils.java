/*
 * Reads ANDROID_ID from the secure settings through the given context's content resolver.
 */
package vn.ralrerio.onecontact.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    public static final DeviceUtils INSTANCE = new DeviceUtils();

    private DeviceUtils() {
    }

    /**
     * The id Android gives this device for this app's signing key.
     */
    public final String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes an empty string, so callers never get null.
        return id != null ? id : "";
    }
}
