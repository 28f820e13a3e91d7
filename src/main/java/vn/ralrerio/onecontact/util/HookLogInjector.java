/*
 * Writes the given APIConnector into a HookLog's public mApi field, the field that sendLog reads.
 */
package vn.ralrerio.onecontact.util;

import vn.ralrerio.onecontact.core.http.APIConnector;

public final  class HookLogInjector {
    public static void setApiConnector(HookLog hookLog, APIConnector apiConnector) {
        hookLog.mApi = apiConnector;
    }
}
