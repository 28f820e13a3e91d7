/*
 * Drives the forgot-password sheet from the login screen through its four steps against the test
 * backend, then logs in with the new password. The sheet's root view holds every step, so the test
 * waits for each step by polling for that step's first control to appear in it. The OTP is read
 * back from the rule's server by extension, not from any message. The login fragment is taken
 * before the sheet opens because the sheet lives in that fragment's child fragment manager, and
 * the final login types into its fields.
 */
package vn.ralrerio.onecontact.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static vn.ralrerio.onecontact.BackendRule.idleUntil;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.ralrerio.onecontact.BackendRule;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ui.login.forgotpass.ForgotPassNavigationFragment;
import vn.ralrerio.onecontact.ui.main.MainActivity;

/** Forgot password: phone and extension, the OTP, a new password, back to login, which takes it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Casts without checking, so an id missing from root fails with a NullPointerException, and an
     * id on a view that is not an EditText fails with a ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordThroughTheFourStepsLogsIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two seconds of main-looper time carry the start past the splash, so frameContent holds
        // the login form when it is read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        activity.findViewById(R.id.btn_forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by a tag equal to its simple class name; if it was added under any
        // other tag, the value is null and getView fails.
        ForgotPassNavigationFragment sheet = (ForgotPassNavigationFragment) login.getChildFragmentManager()
                .findFragmentByTag(ForgotPassNavigationFragment.class.getSimpleName());
        View steps = sheet.getView();

        type(steps, R.id.inputPhone, "0901000101");
        type(steps, R.id.inputExtension, "101");
        steps.findViewById(R.id.btn_send_otp).performClick();
        idleUntil(() -> steps.findViewById(R.id.inputOtp) != null);
        String otp = backend.server.lastOtp("101");
        assertNotNull(otp);

        type(steps, R.id.inputOtp, otp);
        steps.findViewById(R.id.btn_verify).performClick();
        idleUntil(() -> steps.findViewById(R.id.inputNewPassword) != null);

        type(steps, R.id.inputNewPassword, "654321");
        steps.findViewById(R.id.btn_create_password).performClick();
        idleUntil(() -> steps.findViewById(R.id.btn_to_login) != null);

        steps.findViewById(R.id.btn_to_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());

        type(login.getView(), R.id.editUsername, "101");
        type(login.getView(), R.id.editPassword, "654321");
        activity.findViewById(R.id.btn_login).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
