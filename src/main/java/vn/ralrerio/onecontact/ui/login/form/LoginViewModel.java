/*
 * Checks login input, sends either credentials or a QR code to the API, saves the returned token
 * and account to the session, and reports each stage to a listener. The session manager, API
 * connector and context fields start null and are filled when onInitialized injects this object.
 * Reading any of them before that throws an uninitialized-property exception instead of returning
 * null. A login request shows loading when it subscribes, then dismisses it on success or failure
 * before reporting the outcome. The other actions only forward to the listener or clear the
 * session.
 */
package vn.ralrerio.onecontact.ui.login.form;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.LoginResponse;

public final class LoginViewModel extends BaseViewModel<LoginViewModel.LoginListener> {
    public SessionManager mSessionManager;
    public APIConnector mApiConnector;
    public Context mContext;

    /**
     * These are the callbacks the view implements. This class passes a null message to
     * onDisplayErrorOnInput to reset a field once that field passes its check.
     */
    public interface LoginListener extends BaseViewModel.Listener {
        void onDisplayErrorOnInput(int viewID, String errorMsg);

        void onDisplayLoading();

        void onDismissLoading();

        void onDisplayError(String msg);

        /**
         * isOnline is true after a server login and false when the user continues without logging
         * in.
         */
        void onLoggedInSuccess(boolean isOnline);

        void onLaunchScanner();
    }

    /**
     * Throws instead of returning null if injection has not yet set the field.
     */
    public final SessionManager getMSessionManager() {
        SessionManager sessionManager = this.mSessionManager;
        if (sessionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSessionManager");
        }
        return sessionManager;
    }

    /**
     * A non-empty qrCode skips the field checks entirely, so username and password may be null or
     * empty and are sent to the API as given.
     */
    public final void login(String username, String password, String qrCode) {
        // Without a QR code, username and password have to be filled in
        if (qrCode == null || qrCode.length() == 0) {
            boolean usernameEmpty = username == null || username.length() == 0;
            boolean passwordEmpty = password == null || password.length() == 0;
            // When both fields are empty, both are marked with a null message and a single fixed
            // general error is shown, and the API is never called.
            if (usernameEmpty && passwordEmpty) {
                LoginListener listener = getListener();
                if (listener != null) {
                    listener.onDisplayErrorOnInput(R.id.inputUsername, null);
                    listener.onDisplayErrorOnInput(R.id.inputPassword, null);
                    listener.onDisplayError("Tài khoản không hợp lệ");
                }
                return;
            }
            // When only the username is empty, only that field gets the required-field message and
            // the password is not checked yet.
            if (usernameEmpty) {
                LoginListener listener = getListener();
                if (listener != null) {
                    Context context = this.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    }
                    listener.onDisplayErrorOnInput(R.id.inputUsername, context.getString(R.string.error_username_required));
                }
                return;
            }
            // The username has passed, so its field error is reset before the password is checked.
            getListener().onDisplayErrorOnInput(R.id.inputUsername, null);
            if (passwordEmpty) {
                LoginListener listener = getListener();
                if (listener != null) {
                    Context context = this.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    }
                    listener.onDisplayErrorOnInput(R.id.inputPassword, context.getString(R.string.error_password_required));
                }
                return;
            }
            getListener().onDisplayErrorOnInput(R.id.inputPassword, null);
        }
        // Both paths reach this point, and for a QR login it is the only place the field errors
        // are reset.
        getListener().onDisplayErrorOnInput(R.id.inputUsername, null);
        getListener().onDisplayErrorOnInput(R.id.inputPassword, null);
        APIConnector apiConnector = this.mApiConnector;
        if (apiConnector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mApiConnector");
        }
        // The callback runs as the request progresses. On subscribe, it adds the request's
        // Disposable to the base class's CompositeDisposable and then shows loading.
        apiConnector.login(username, password, qrCode, new APIConnector.OnApiCallback<LoginResponse>() {
            @Override
            public void onSubscribed(Disposable d) {
                CompositeDisposable disposables = LoginViewModel.this.getCompositeDisposable();
                disposables.add(d);
                LoginListener listener = LoginViewModel.this.getListener();
                if (listener != null) {
                    listener.onDisplayLoading();
                }
            }

            @Override
            public void onFailed(String msg) {
                LoginListener listener = LoginViewModel.this.getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                LoginListener errorListener = LoginViewModel.this.getListener();
                if (errorListener != null) {
                    errorListener.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(LoginResponse response) {
                LoginListener listener = LoginViewModel.this.getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                // A null response is treated as a connection failure: nothing is saved and the
                // fixed connection-error message is shown instead.
                if (response != null) {
                    // The token is saved before the account, and both are stored through the
                    // session manager before success is reported.
                    LoginViewModel.this.getMSessionManager().saveAccessToken(response.getToken());
                    LoginViewModel.this.getMSessionManager().saveAccount(response.getUserInfo());
                    LoginListener loggedInListener = LoginViewModel.this.getListener();
                    if (loggedInListener != null) {
                        loggedInListener.onLoggedInSuccess(true);
                        return;
                    }
                }
                LoginListener errorListener = LoginViewModel.this.getListener();
                if (errorListener != null) {
                    errorListener.onDisplayError("Không kết nối được đến hệ thống");
                }
            }
        });
    }

    @Override
    protected void onInitialized() {
        // Fills the injected fields, and every method that reads them depends on this having run
        // first.
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {
    }

    /**
     * Reports success with isOnline false, without calling the API or touching the session.
     */
    public final void proceedWithoutLogin() {
        LoginListener listener = getListener();
        if (listener != null) {
            listener.onLoggedInSuccess(false);
        }
    }

    public final void launchQrScanner() {
        LoginListener listener = getListener();
        if (listener != null) {
            listener.onLaunchScanner();
        }
    }

    /**
     * Wipes the session held by the session manager when read-contact permission is refused.
     */
    public final void refuseReadContactPermission() {
        SessionManager sessionManager = this.mSessionManager;
        if (sessionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSessionManager");
        }
        sessionManager.clearSession();
    }
}
