/*
 * Exercises the login screen against the test backend. It covers the password check made before
 * sending, a rejected and then an accepted login, a gateway error page that is not the server's
 * JSON, skipping login, and an expired stored token. Every test starts from openLoginForm, which
 * leaves the form showing after the splash. Outcomes are read from what the app leaves behind: the
 * singleton SessionManager's token and account, the latest dialog or toast, and the activity each
 * screen starts next.
 */
package vn.ralrerio.onecontact.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.ralrerio.onecontact.BackendRule.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.milatro.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vn.ralrerio.onecontact.BackendRule;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.ui.main.MainActivity;

/** Logging in with extension and password, going on without an account, and a session timeout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private LoginActivity activity;

    @Before
    public void openLoginForm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two seconds of main-looper time pass the splash; with no token saved, it leaves the
        // login form in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void login(String username, String password) {
        ((EditText) activity.findViewById(R.id.editUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so repeated calls check successive
     * starts; if nothing was started it returns null, and the test fails on getComponent.
     */
    private static void assertStarted(Class<? extends Activity> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithExtensionAndPassword() {
        login("101", "");
        // An empty password is caught on the device: the error is set on the field's
        // TextInputLayout at once, without any wait on the looper.
        assertEquals(activity.getString(R.string.error_password_required),
                ((TextInputLayout) activity.findViewById(R.id.inputPassword)).getError().toString());

        login("101", "wrong-password");
        // The wait ends only when the latest dialog is an AlertDialog and is showing.
        // findViewsWithText then searches that dialog's window for the exact message, which must
        // occur exactly once.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        ArrayList<View> told = new ArrayList<>();
        error.getWindow().getDecorView().findViewsWithText(told, "Tài khoản hoặc mật khẩu không hợp lệ", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());
        assertFalse(SessionManager.getInstance().hasAccessToken());
        error.dismiss();

        login("101", "123456");
        idleUntil(() -> activity.isFinishing());
        assertStarted(MainActivity.class, activity);
        assertTrue(SessionManager.getInstance().hasAccessToken());
        assertEquals("101", SessionManager.getInstance().getAccount().getExtension());
        // The device log holds neither the password nor the token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every captured log line is scanned, so a message containing either the rejected
            // password or the token now held fails the test.
            assertFalse(item.msg.contains("wrong-password") || item.msg.contains(SessionManager.getInstance().getAccessToken()));
        }
    }

    @Test
    public void anErrorPageThatIsNotTheServersJsonIsTold() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress. A response length
        // of 0 makes the server send the HTML body chunked, so any body length is allowed.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, 0);
            exchange.getResponseBody().write("<html>502 Bad Gateway</html>".getBytes("UTF-8"));
            exchange.close();
        });
        gateway.start();
        // The property joins host, HTTP port and signaling port with colons; only the HTTP part
        // moves to the gateway, while the rule's signaling port is kept.
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + gateway.getAddress().getPort() + ":" + backend.signaling.port());
        login("101", "123456");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> told = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(told,
                activity.getString(R.string.error_http_common), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());
        gateway.stop(0);
    }

    @Test
    public void useWithoutLoggingIn() {
        activity.findViewById(R.id.btn_skip_login).performClick();
        assertStarted(MainActivity.class, activity);
        assertFalse(SessionManager.getInstance().hasAccessToken());
    }

    @Test
    public void sessionTimeoutReopensLoginWithItsMessage() {
        SessionManager.getInstance().saveAccessToken("expired-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that follows.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("Session_Timeout", false));
        assertFalse(SessionManager.getInstance().hasAccessToken());

        // The login screen is rebuilt from the very intent MainActivity started, Session_Timeout
        // flag included, and must show the form and toast the session-timeout text.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(again.findViewById(R.id.btn_login).isShown());
        assertEquals(again.getString(R.string.error_http_session_timeout), ShadowToast.getTextOfLatestToast());
    }
}
