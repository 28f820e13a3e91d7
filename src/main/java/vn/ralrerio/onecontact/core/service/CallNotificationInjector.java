/*
 * Sets the context that CallNotificationHelper uses to reach system services and resources.
 */
package vn.ralrerio.onecontact.core.service;

import android.content.Context;

public final class CallNotificationInjector {
    public static void injectContext(CallNotificationHelper helper, Context context) {
        helper.context = context;
    }
}
