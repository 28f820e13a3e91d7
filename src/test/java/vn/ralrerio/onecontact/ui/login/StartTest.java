/*
 * Checks where the launch screen leads after the splash: with no token the login form shows in
 * frameContent, and with a saved token the main screen starts with its four tabs. A third test
 * runs the splash's session check after its view has gone and replaces the form outside the back
 * stack; neither may throw or leave a back-stack entry. Native graphics mode lets the first test
 * draw the real screen into a bitmap.
 */
package vn.ralrerio.onecontact.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BasePagerAdapter;
import vn.ralrerio.onecontact.core.FragmentNavigator;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.ui.login.form.LoginFragment;
import vn.ralrerio.onecontact.ui.login.splash.SplashFragment;
import vn.ralrerio.onecontact.ui.login.splash.SplashViewModel;
import vn.ralrerio.onecontact.ui.main.MainActivity;

/** The start: the splash, then the login form without a token, or the main screen with one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private LoginActivity startAfterSplash() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two seconds of main-looper time let the splash finish deciding before the caller looks
        // at the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void withoutTokenTheSplashOpensTheLoginForm() throws Exception {
        LoginActivity activity = startAfterSplash();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof LoginFragment);
        View root = activity.getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.btn_login).isShown());
        // What the first screen shows, as text and as a picture (the README's start command).
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Start screen:" + text);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The file goes under target, relative to the working directory; if that directory is
        // missing, FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void withTokenTheSplashOpensTheMainScreenWithItsTabs() {
        SessionManager.getInstance().saveAccessToken("token");
        LoginActivity activity = startAfterSplash();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BasePagerAdapter tabs = (BasePagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(4, tabs.getCount());
        // All four tab fragments must be added after setup, not only the one on screen.
        for (int i = 0; i < 4; i++) assertTrue(tabs.getFragment(i).isAdded());
    }

    @Test
    public void aLateSplashCheckAndAFragmentPutInWithoutTheBackStackLeaveNothing() {
        LoginActivity activity = startAfterSplash();
        // The splash's check can come after its view has gone; without a token it has no one to tell.
        SplashViewModel splash = new SplashViewModel();
        splash.initialize(new SplashFragment());
        splash.detach();
        // checkSession runs after detach, on a model given a fresh SplashFragment that was never
        // attached; the test needs it only to return without throwing.
        splash.checkSession();
        // The new LoginFragment goes into frameContent under the tag again; with the last argument
        // false, the test expects no back-stack entry to follow.
        new FragmentNavigator(activity, R.id.frameContent, true).replaceFragment(new LoginFragment(), "again", false);
        // Runs the replacement now, so the count below reflects it.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden view is skipped along with its whole subtree, so only what is on screen is
        // collected.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            // A TextView with empty text falls back to its hint, so an empty field shows its
            // prompt; an empty or absent hint adds nothing.
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) text.append("\n  ").append(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
