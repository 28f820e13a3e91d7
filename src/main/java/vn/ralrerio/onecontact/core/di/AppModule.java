/*
 * Reaches both values through static getInstance() calls, so MainApp must already exist before
 * provideContext runs.
 */
package vn.ralrerio.onecontact.core.di;

import android.content.Context;

import vn.ralrerio.onecontact.core.MainApp;
import vn.ralrerio.onecontact.core.SessionManager;

/**
 * Provides the application context and the session.
 */
public class AppModule {
    /**
     * The application context lives as long as the process, so objects holding it keep no activity
     * in memory.
     */
    public Context provideContext() {
        return MainApp.getInstance().getApplicationContext();
    }

    public SessionManager provideSessionManager() {
        return SessionManager.getInstance();
    }
}
