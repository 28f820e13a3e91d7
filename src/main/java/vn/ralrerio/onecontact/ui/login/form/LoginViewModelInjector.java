/*
 * Static setters, one per dependency field, that write a value straight into a LoginViewModel.
 * Passing null here makes the matching use in LoginViewModel throw an uninitialized-property
 * exception.
 */
package vn.ralrerio.onecontact.ui.login.form;

import android.content.Context;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;

/**
 * Field injection helpers for {@link LoginViewModel}.
 */
public final class LoginViewModelInjector {
    public static final void setContext(LoginViewModel instance, Context context) {
        instance.mContext = context;
    }

    public static final void setApiConnector(LoginViewModel instance, APIConnector apiConnector) {
        instance.mApiConnector = apiConnector;
    }

    public static final void setSessionManager(LoginViewModel instance, SessionManager sessionManager) {
        instance.mSessionManager = sessionManager;
    }
}
