package vn.ralrerio.onecontact.util;

import android.content.Intent;

import vn.ralrerio.onecontact.data.AppAction;

/**
 * Utility class that contains common predefined intents.
 */
@d.l(a = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0011\u0010\u0007\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006\u00a8\u0006\t", b = {"Lvn/ralrerio/onecontact/util/AppIntent;", "", "()V", "END_CALL", "Landroid/content/Intent;", "getEND_CALL", "()Landroid/content/Intent;", "UPDATE_RECENT", "getUPDATE_RECENT", "app_prodRelease"})
public final class AppIntents {
    public static final AppIntents INSTANCE = new AppIntents();
    private static final Intent END_CALL_INTENT = new Intent(AppAction.END_CALL.getAction());
    private static final Intent UPDATE_RECENTS_INTENT = new Intent(AppAction.UPDATE_RECENTS.getAction());

    private AppIntents() {
    }

    public final Intent getEndCallIntent() {
        return END_CALL_INTENT;
    }

    public final Intent getUpdateRecentsIntent() {
        return UPDATE_RECENTS_INTENT;
    }
}
