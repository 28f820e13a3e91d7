/*
 * Drives the main screen end to end under Robolectric against BackendRule. Each test opens
 * MainActivity, either signed in as extension 101 or through the login form's skip button, then
 * finds a tab's fragment, presses its views and checks the activity intents that follow. The rows
 * helper lays RecyclerViews out by hand so their view holders exist. Every test starts from the
 * one device contact added in deviceContacts, whose name replaces its number in rows and
 * suggestions. Asynchronous results are awaited with idleUntil, and started activities are read
 * only after idling the main looper.
 */
package vn.ralrerio.onecontact.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.ralrerio.onecontact.BackendRule.addDeviceContact;
import static vn.ralrerio.onecontact.BackendRule.idleUntil;
import static vn.ralrerio.onecontact.BackendRule.signIn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.DeviceContactsProvider;
import vn.ralrerio.onecontact.BackendRule;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.firebase.AppFirebaseMessagingService;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.login.LoginActivity;
import vn.ralrerio.onecontact.ui.main.dial.DialFragment;
import vn.ralrerio.onecontact.ui.main.recent.RecentFragment;
import vn.ralrerio.onecontact.ui.main.setting.SettingFragment;
import vn.ralrerio.onecontact.ui.recent_detail.RecentDetailActivity;
import vn.ralrerio.onecontact.ui.search.SearchActivity;

/** The main screen's jobs: recent calls, the dial pad, search and settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Each test gets backend.server, whose port and addHistory are used below, and
     * backend.signaling, which is read for registered devices and push tokens.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void deviceContacts() {
        // Both permissions are granted before any activity is built, so code that checks them
        // finds them held from the first screen on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE);
        // DeviceContactsProvider is registered under the real contacts authority, so queries the
        // app makes through ContactsContract reach it.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        // The contact's number is stored with spaces. Recent rows, dial suggestions and search
        // must still match it and show this name in its place.
        addDeviceContact("Nguyễn Thị Lan", "0987 654 321");
    }

    /** Logs in through the login form when an extension is given, and opens the main screen. */
    private static MainActivity openMain(String extension, String password) {
        Intent next;
        // A null extension means no login: the login screen is built and its skip button used
        // instead of signIn, and the password is ignored.
        if (extension == null) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Main-looper time moves on two seconds before the click, so anything the login screen
            // posts with a delay has already run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            login.findViewById(R.id.btn_skip_login).performClick();
            next = shadowOf(login).getNextStartedActivity();
        } else {
            next = signIn(extension, password);
        }
        // Both paths must lead to MainActivity, and that same intent builds it, so any extras it
        // carries reach the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Finds a tab by its fragment class among those the activity's fragment manager holds,
     * whatever its page position; the first match wins.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test instead of returning null when no such fragment is attached.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * The recent tab holds two child pages told apart by their Missed_Only argument: false is the
     * list of all calls, true the missed ones only.
     */
    private static RecyclerView recentPage(MainActivity main, boolean missed) {
        for (Fragment f : tab(main, RecentFragment.class).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getBoolean("Missed_Only") == missed) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no recent page");
    }

    /** The names that a list's call rows show, laid out; day headers are left out. */
    private static String rows(RecyclerView list) {
        // The list is measured and laid out by hand at 480 by 4000 pixels, tall enough that every
        // row of these short lists gets a bound view holder for the loop below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.name);
            // Rows without a name view, the day headers, are skipped, and names are joined with a
            // bar: three named rows A, B, C give "A|B|C".
            if (name != null) {
                text.append(text.length() > 0 ? "|" : "").append(name.getText());
            }
        }
        return text.toString();
    }

    private static Intent started(Activity from) {
        // Idled first so that work posted by a click has started its activity;
        // getNextStartedActivity then takes that intent off the queue, so each start is seen once.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void recentCallsAreFetchedShownAllAndMissedThenTheNewerOnes() {
        MainActivity main = openMain("101", "123456");
        // Only the all-calls page is read here; it must settle to five rows, newest first.
        RecyclerView all = recentPage(main, false);
        // Newest first; the device contact's name stands for its number.
        idleUntil(() -> rows(all).equals("0912345678|0933111222|102|Nguyễn Thị Lan|0912345678"));
        // The missed page shows two of those five rows, in the same newest-first order.
        RecyclerView missed = recentPage(main, true);
        idleUntil(() -> rows(missed).equals("0933111222|Nguyễn Thị Lan"));

        // The new call is inbound to 101 and unanswered, so it must reach the missed list; it is
        // added only after the first screen has already loaded its history.
        JsonObject call = new JsonObject();
        call.addProperty("callId", "call-0100");
        call.addProperty("extention", "101");
        call.addProperty("fromNumber", "0977000111");
        call.addProperty("toNumber", "101");
        call.addProperty("type", "inbound");
        call.addProperty("isAnswer", 0);
        // The new row lands at the top of the missed list below, so this timestamp must sort after
        // every call already listed.
        call.addProperty("timeStamp", 1797250000L);
        backend.server.addHistory(call);
        // The second MainActivity is built with no intent at all, so its history fetch relies on
        // the session left by the earlier sign-in.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView missedAgain = recentPage(again, true);
        idleUntil(() -> rows(missedAgain).equals("0977000111|0933111222|Nguyễn Thị Lan"));
    }

    @Test
    public void aRecentCallIsCalledBackAndItsDetailShown() {
        MainActivity main = openMain("101", "123456");
        RecyclerView all = recentPage(main, false);
        idleUntil(() -> rows(all).endsWith("0912345678"));
        // The last row of the all-calls list is the oldest call, to 0912345678; its holder exists
        // because rows() laid the list out inside idleUntil.
        View row = all.findViewHolderForAdapterPosition(all.getAdapter().getItemCount() - 1).itemView;
        row.performClick();
        Intent callBack = started(main);
        assertEquals(MainCallActivity.class.getName(), callBack.getComponent().getClassName());
        // Extras are compared as strings against createOutgoingIntent, so calling back from a row
        // is the same as an ordinary outgoing call to its number.
        assertEquals(MainCallActivity.createOutgoingIntent(main, "0912345678").getExtras().toString(),
                callBack.getExtras().toString());

        // The info icon inside the same row opens the detail screen instead of calling.
        row.findViewById(R.id.iconInfo).performClick();
        Intent detail = started(main);
        assertEquals(RecentDetailActivity.class.getName(), detail.getComponent().getClassName());
        RecentDetailActivity screen = Robolectric.buildActivity(RecentDetailActivity.class, detail).setup().get();
        LinearLayout calls = screen.findViewById(R.id.historyList);
        // Each call with the number: the one made to it and the one taken from it.
        idleUntil(() -> calls.getChildCount() == 2);
        // The detail screen shows the plain number, since no device contact matches it.
        assertEquals("0912345678", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());
        screen.findViewById(R.id.btnCall).performClick();
        assertEquals(MainCallActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    /** Presses the dial pad's keys; answers the pad. */
    private static View dial(MainActivity main, String digits) {
        // The pad is looked up again on every call, so a fragment view that has been rebuilt is
        // still found through getView.
        View pad = tab(main, DialFragment.class).getView();
        for (char c : digits.toCharArray()) {
            // '*' and '#' have their own ids; a digit d maps to the id resource named btn_d, so
            // '7' becomes btn_7, looked up by name at run time.
            int id = c == '*' ? R.id.btn_sao : c == '#' ? R.id.btn_thang
                    : main.getResources().getIdentifier("btn_" + c, "id", main.getPackageName());
            pad.findViewById(id).performClick();
        }
        return pad;
    }

    @Test
    public void theDialPadSuggestsACallsItAndAddsAContact() {
        MainActivity main = openMain("101", "123456");
        // Ten keys without a leading zero, so that the zero can be put in front with the cursor.
        View pad = dial(main, "9876543219");
        EditText number = pad.findViewById(R.id.et_phone);
        // A key pressed with the cursor at the start goes in there, and the cursor moves past it.
        number.setSelection(0);
        // With the cursor at 0, the zero goes first and the text becomes 09876543219.
        dial(main, "0");
        assertEquals(1, number.getSelectionStart());
        // With text 09876543219 and the cursor at 1, delete leaves 0987654321, so it removed the
        // last character rather than the one before the cursor.
        pad.findViewById(R.id.btn_delete).performClick();
        assertEquals("0987654321", number.getText().toString());
        RecyclerView suggestions = pad.findViewById(R.id.recycler_view);
        // The single suggestion shows that the typed 0987654321 matches the contact stored as 0987
        // 654 321, spaces and all.
        idleUntil(() -> suggestions.getAdapter().getItemCount() == 1);
        // Laid out by hand, as in rows(), so position 0 has a bound view holder.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 480, 800);
        View suggestion = suggestions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nguyễn Thị Lan", ((TextView) suggestion.findViewById(R.id.tvSuggestName)).getText().toString());
        suggestion.performClick();
        Intent call = started(main);
        assertEquals(MainCallActivity.class.getName(), call.getComponent().getClassName());
        // A suggestion calls the number as the contact stores it, spaces kept, while the call
        // button below calls the typed digits.
        assertEquals(MainCallActivity.createOutgoingIntent(main, "0987 654 321").getExtras().toString(), call.getExtras().toString());

        pad.findViewById(R.id.btn_call).performClick();
        assertEquals(MainCallActivity.createOutgoingIntent(main, "0987654321").getExtras().toString(),
                started(main).getExtras().toString());

        // Add contact hands the typed number to the system contact editor through an ACTION_INSERT
        // intent of the raw-contacts type.
        pad.findViewById(R.id.btn_add_contact).performClick();
        Intent add = started(main);
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, add.getType());
        assertEquals("0987654321", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void withoutLoginTheDialPadHandsTheNumberToThePhone() {
        // With no session, the main screen is reached only through the login form's skip button.
        MainActivity main = openMain(null, null);
        // The pad's view made again, as a fragment manager may, still takes the keys.
        DialFragment pad = tab(main, DialFragment.class);
        // Detaching and attaching again destroys and rebuilds the fragment's view on the same
        // instance, so the keys must be wired to the new view.
        main.getSupportFragmentManager().beginTransaction().detach(pad).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(pad).commitNow();
        dial(main, "0912345678").findViewById(R.id.btn_call).performClick();
        Intent call = started(main);
        // Without login, the pad starts the phone's own call with ACTION_CALL and a tel: URI
        // instead of MainCallActivity.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912345678", call.getDataString());

        ((EditText) pad.getView().findViewById(R.id.et_phone)).setText("");
        dial(main, "*101#").findViewById(R.id.btn_call).performClick();
        // The scheme-specific part is compared because Uri returns it decoded, so the check holds
        // whether or not '#' was escaped in the URI.
        assertEquals("*101#", started(main).getData().getSchemeSpecificPart());
    }

    @Test
    public void searchFindsDeviceAndServerContactsOrTellsThereIsNone() {
        MainActivity main = openMain("101", "123456");
        // The search entry sits on the recent tab's view.
        tab(main, RecentFragment.class).getView().findViewById(R.id.btnIcon).performClick();
        Intent open = started(main);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.inputSearch)).setText("lan");
        // "lan" must find two results: the device contact at position 0 and a server contact at
        // position 1, read below after a manual layout.
        idleUntil(() -> results.getAdapter().getItemCount() == 2);
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        View server = results.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nguyễn Thị Lan", ((TextView) results.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvSuggestName)).getText().toString());
        assertEquals("Bùi Ngọc Lan", ((TextView) server.findViewById(R.id.tvSuggestName)).getText().toString());
        // isShown is false unless the view and all its parents are visible, so the empty text must
        // stay hidden while results exist.
        assertFalse(search.findViewById(R.id.tvEmpty).isShown());
        // Tapping the server result calls that contact's number.
        server.performClick();
        assertEquals(MainCallActivity.createOutgoingIntent(search, "0933111222").getExtras().toString(),
                started(search).getExtras().toString());

        ((EditText) search.findViewById(R.id.inputSearch)).setText("không có ai");
        idleUntil(() -> search.findViewById(R.id.tvEmpty).isShown());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void settingsShowTheProfileAndLogOutToTheLoginForm() throws Exception {
        MainActivity main = openMain("101", "123456");
        // The call SDK is connected and holds the push token that Firebase hands the app.
        idleUntil(() -> backend.signaling.devices("842871000001_101").size() == 1);
        // startCommand is how the stub is started: with no stored token it makes one and passes it
        // to onNewToken, which must lead to one push token on the signaling side.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().startCommand(0, 1);
        idleUntil(() -> backend.signaling.pushTokens("842871000001_101").size() == 1);
        View settings = tab(main, SettingFragment.class).getView();
        // The pager moves to page 3 before the profile name is awaited on the settings view.
        main.<android.support.v4.view.ViewPager>findViewById(R.id.viewpager).setCurrentItem(3);
        idleUntil(() -> ((TextView) settings.findViewById(R.id.tvName)).getText().toString().equals("Nguyễn Văn An"));
        assertEquals("101", ((TextView) settings.findViewById(R.id.tvExtension)).getText().toString());
        // The access token is kept before logout, so it can be sent to /app/profile afterwards to
        // show that the server refuses it.
        String token = SessionManager.getInstance().getAccessToken();

        settings.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SessionManager.getInstance().hasAccessToken());
        assertNull(SessionManager.getInstance().getAccount());
        // Logout must clear the session, the account and the connector's client, and remove both
        // the device and its push token on the signaling side.
        assertNull(MilatroConnector.getInstance(main).getClient());
        idleUntil(() -> backend.signaling.devices("842871000001_101").isEmpty());
        assertTrue(backend.signaling.pushTokens("842871000001_101").isEmpty());
        // A raw HTTP request with the old token: the 401 shows that the server refuses it, not
        // just that the app forgot it.
        HttpURLConnection profile = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port() + "/app/profile")
                .openConnection();
        profile.setRequestProperty("Authorization", token);
        assertEquals(401, profile.getResponseCode());
    }
}
