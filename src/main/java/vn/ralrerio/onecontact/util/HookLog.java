/*
 * Sends one call-related log event through an APIConnector that the app's dependency-injection
 * component places in mApi when the object is built.
 */
package vn.ralrerio.onecontact.util;

import kotlin.jvm.internal.Intrinsics;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;

public final class HookLog {
    public APIConnector mApi;

    public HookLog() {
        AppComponentHolder.getInstance().inject(this);
    }

    public final void sendLog(String type, String source, String callID, String event, long dateCreated) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(callID, "callID");
        Intrinsics.checkParameterIsNotNull(event, "event");
        APIConnector api = this.mApi;
        // If injection left mApi unset, this throws Kotlin's UninitializedPropertyAccessException
        // before any send is attempted.
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mApi");
        }
        api.sendLog(type, source, callID, event, dateCreated);
    }
}
