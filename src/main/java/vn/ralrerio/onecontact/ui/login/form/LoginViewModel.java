package vn.ralrerio.onecontact.ui.login.form;

import android.content.Context;

import d.e.b.j;
import d.l;

import c.b.b.a_2;
import c.b.b.b_2;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;
import vn.ralrerio.onecontact.data.LoginResponse;

@l(a = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001!B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0006\u0010\u0016\u001a\u00020\u0017J$\u0010\u0018\u001a\u00020\u00172\b\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001a2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001aJ\b\u0010\u001d\u001a\u00020\u0017H\u0014J\b\u0010\u001e\u001a\u00020\u0017H\u0014J\u0006\u0010\u001f\u001a\u00020\u0017J\u0006\u0010 \u001a\u00020\u0017R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001e\u0010\u0010\u001a\u00020\u00118\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006\"", b = {"Lvn/ralrerio/onecontact/ui/login/form/LoginViewModel;",
        "Lvn/ralrerio/onecontact/core/BaseViewModel;",
        "Lvn/ralrerio/onecontact/ui/login/form/LoginViewModel$LoginListener;", "()V", "mApiConnector",
        "Lvn/ralrerio/onecontact/core/http/APIConnector;", "getMApiConnector$app_prodRelease",
        "()Lvn/ralrerio/onecontact/core/http/APIConnector;", "setMApiConnector$app_prodRelease",
        "(Lvn/ralrerio/onecontact/core/http/APIConnector;)V", "mContext", "Landroid/content/Context;",
        "getMContext$app_prodRelease", "()Landroid/content/Context;", "setMContext$app_prodRelease",
        "(Landroid/content/Context;)V", "mSessionManager", "Lvn/ralrerio/onecontact/core/SessionManager;",
        "getMSessionManager$app_prodRelease", "()Lvn/ralrerio/onecontact/core/SessionManager;",
        "setMSessionManager$app_prodRelease", "(Lvn/ralrerio/onecontact/core/SessionManager;)V", "launchQrScanner", "",
        "login", "username", "", "password", "qrCode", "onDetach", "onInitialized", "proceedWithoutLogin",
        "refuseReadContactPermission", "LoginListener", "app_prodRelease"})
public final class LoginViewModel extends BaseViewModel<LoginViewModel.LoginListener> {
    public SessionManager mSessionManager;
    public APIConnector mApiConnector;
    public Context mContext;

    @l(a = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\u001c\u0010\u0007\u001a\u00020\u00032\b\b\u0001\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u0006H&J\b\u0010\u000b\u001a\u00020\u0003H&J\b\u0010\f\u001a\u00020\u0003H&J\u0010\u0010\r\u001a\u00020\u00032\u0006\u0010\u000e\u001a\u00020\u000fH&\u00a8\u0006\u0010", b = {"Lvn/ralrerio/onecontact/ui/login/form/LoginViewModel$LoginListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "onDismissLoading", "", "onDisplayError", "msg", "", "onDisplayErrorOnInput", "viewID", "", "errorMsg", "onDisplayLoading", "onLaunchScanner", "onLoggedInSucess", "isOnline", "", "app_prodRelease"})
    public interface LoginListener extends BaseViewModel.Listener {
        void onDisplayErrorOnInput(int viewID, String errorMsg);

        void onDisplayLoading();

        void onDismissLoading();

        void onDisplayError(String msg);

        void onLoggedInSucess(boolean isOnline);

        void onLaunchScanner();
    }

    public final SessionManager getMSessionManager$app_prodRelease() {
        SessionManager sessionManager = this.mSessionManager;
        if (sessionManager == null) {
            j.b("mSessionManager");
        }
        return sessionManager;
    }

    public final void login(String username, String password, String qrCode) {
        CharSequence charSequence = qrCode;
        // Without a QR code, username and password have to be filled in
        if (charSequence == null || charSequence.length() == 0) {
            CharSequence charSequence2 = username;
            boolean usernameEmpty = charSequence2 == null || charSequence2.length() == 0;
            CharSequence charSequence3 = password;
            boolean passwordEmpty = charSequence3 == null || charSequence3.length() == 0;
            if (usernameEmpty && passwordEmpty) {
                LoginListener listener = getListener();
                if (listener != null) {
                    listener.onDisplayErrorOnInput(R.id.inputUsername, null);
                    listener.onDisplayErrorOnInput(R.id.inputPassword, null);
                    listener.onDisplayError("Tài khoản không hợp lệ");
                }
                return;
            }
            if (usernameEmpty) {
                LoginListener listener = getListener();
                if (listener != null) {
                    Context context2 = this.mContext;
                    if (context2 == null) {
                        j.b("mContext");
                    }
                    listener.onDisplayErrorOnInput(R.id.inputUsername, context2.getString(R.string.error_username_required));
                }
                return;
            }
            getListener().onDisplayErrorOnInput(R.id.inputUsername, null);
            if (passwordEmpty) {
                LoginListener listener = getListener();
                if (listener != null) {
                    Context context = this.mContext;
                    if (context == null) {
                        j.b("mContext");
                    }
                    listener.onDisplayErrorOnInput(R.id.inputPassword, context.getString(R.string.error_password_required));
                }
                return;
            }
            getListener().onDisplayErrorOnInput(R.id.inputPassword, null);
        }
        getListener().onDisplayErrorOnInput(R.id.inputUsername, null);
        getListener().onDisplayErrorOnInput(R.id.inputPassword, null);
        APIConnector aPIConnector = this.mApiConnector;
        if (aPIConnector == null) {
            j.b("mApiConnector");
        }
        aPIConnector.login(username, password, qrCode, new APIConnector.ResponseCallback<LoginResponse>() {
            @Override
            public void onSubscribe(b_2 d) {
                a_2 disposables = LoginViewModel.this.getCompositeDisposable();
                disposables.a(d);
                LoginListener listener = LoginViewModel.this.getListener();
                if (listener != null) {
                    listener.onDisplayLoading();
                }
            }

            @Override
            public void onError(String msg) {
                LoginListener listener = LoginViewModel.this.getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                LoginListener listener2 = LoginViewModel.this.getListener();
                if (listener2 != null) {
                    listener2.onDisplayError(msg);
                }
            }

            @Override
            public void onSuccess(LoginResponse response) {
                LoginListener listener = LoginViewModel.this.getListener();
                if (listener != null) {
                    listener.onDismissLoading();
                }
                if (response != null) {
                    LoginViewModel.this.getMSessionManager$app_prodRelease().saveToken(response.getToken());
                    LoginViewModel.this.getMSessionManager$app_prodRelease().saveUserInfo(response.getUserInfo());
                    LoginListener listener2 = LoginViewModel.this.getListener();
                    if (listener2 != null) {
                        listener2.onLoggedInSucess(true);
                        return;
                    }
                }
                LoginListener listener3 = LoginViewModel.this.getListener();
                if (listener3 != null) {
                    listener3.onDisplayError("Không kết nối được đến hệ thống");
                }
            }
        });
    }

    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }

    @Override
    protected void onDetach() {
    }

    public final void proceedWithoutLogin() {
        LoginListener listener = getListener();
        if (listener != null) {
            listener.onLoggedInSucess(false);
        }
    }

    public final void launchQrScanner() {
        LoginListener listener = getListener();
        if (listener != null) {
            listener.onLaunchScanner();
        }
    }

    public final void refuseReadContactPermission() {
        SessionManager sessionManager = this.mSessionManager;
        if (sessionManager == null) {
            j.b("mSessionManager");
        }
        sessionManager.clearSession();
    }
}
