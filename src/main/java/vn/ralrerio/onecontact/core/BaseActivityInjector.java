/*
 * Static setters that each write one of a BaseActivity's public fields, the session manager or the
 * database, replacing any earlier value.
 */
package vn.ralrerio.onecontact.core;

import vn.ralrerio.onecontact.core.room.AppDatabase;

public final class BaseActivityInjector {
    public static void injectSessionManager(BaseActivity baseActivity, SessionManager sessionManager) {
        baseActivity.mSesstionManager = sessionManager;
    }

    public static void injectDb(BaseActivity baseActivity, AppDatabase appDatabase) {
        baseActivity.mDb = appDatabase;
    }
}
