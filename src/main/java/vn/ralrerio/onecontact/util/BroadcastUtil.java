/*
 * Builds one IntentFilter matching two AppAction actions, so a receiver registered with it runs
 * for either of them.
 */
package vn.ralrerio.onecontact.util;

import android.content.IntentFilter;

import vn.ralrerio.onecontact.data.AppAction;

public final class BroadcastUtil {
    private BroadcastUtil() {
    }

    /**
     * The actions after which the device contacts are read again.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(AppAction.ACTION_REFETCH_SUGGESTION_IN_DIAL.getAction());
        filter.addAction(AppAction.ACTION_DEVICE_CONTACT_NEED_UPDATE.getAction());
        return filter;
    }
}
