/*
 * Gives callers one prebuilt Intent for each of two app actions through the single INSTANCE; both
 * Intents are created once, when the class loads, and then reused.
 */
package vn.ralrerio.onecontact.util;

import android.content.Intent;

import vn.ralrerio.onecontact.data.AppAction;

/**
 * Utility class that contains common predefined intents.
 */
public final class AppIntents {
    public static final AppIntents INSTANCE = new AppIntents();
    /**
     * Every call to the matching getter returns this same object rather than a new Intent, so any
     * extras set on it stay there for later callers.
     */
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
