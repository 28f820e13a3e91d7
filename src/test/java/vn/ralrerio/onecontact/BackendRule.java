/*
 * Gives each test its own backend: before() starts the REST, signalling and room servers and
 * publishes their loopback address under ServerSetting.PROPERTY, and after() logs out, clears the
 * property, stops the servers and wipes the app's static singletons so the next test starts like a
 * fresh process. The static helpers drive the app as a user would: signIn fills and submits the
 * login form, addDeviceContact writes a contact through the contacts provider, and idleUntil pumps
 * the main looper while work on other threads completes.
 */
package vn.ralrerio.onecontact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.milatro.ServerSetting;
import com.milatro.call.MilatroCall;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.call.common.PendingRequests;

import server.BackendServer;
import server.RoomServer;
import server.SignalingServer;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.core.service.CallNotificationHelper;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.ui.login.LoginActivity;

/** Starts the REST backend's, the call signalling's and the room server's replacements on loopback ports and points the app's server setting at them. */
public class BackendRule extends ExternalResource {
    /**
     * Public so tests can mint tokens and read the hook and call logs it records.
     */
    public BackendServer server;
    public SignalingServer signaling;
    /**
     * Started before signaling, which is built with it through withRooms.
     */
    public RoomServer rooms;

    @Override
    protected void before() throws Throwable {
        // port() reads back the port each server is bound to, which goes into the property below.
        server = new BackendServer(0).start();
        rooms = new RoomServer(0).start();
        signaling = new SignalingServer(0).withRooms(rooms).start();
        // Call history from the signalling server is handed to the REST server's addHistory, so
        // the app can later fetch what calls recorded.
        signaling.history = server::addHistory;
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + server.port() + ":" + signaling.port());
    }

    @Override
    protected void after() {
        // Logout runs first, while the servers are still up to receive whatever it sends.
        MilatroConnector.getInstance(RuntimeEnvironment.getApplication()).logout();
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
        signaling.stop();
        rooms.stop();
        // Each test is a new start of the app: its process-wide singletons go with the old Application.
        for (Class<?> type : new Class<?>[]{AppComponentHolder.class, AppDatabase.class, MilatroConnector.class, CallServiceHolder.class, CallNotificationHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    // Needed because the singleton fields are private; without it set would throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                    try {
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        // A field that cannot be cleared fails the test instead of carrying state
                        // into the next one.
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // Nor does a call of the old one stay counted or hold the audio.
        PendingRequests.activeCalls = 0;
        MilatroCall.audioSession = null;
    }

    /** Logs in through the login form, as a user does; returns the main screen's intent that it starts. */
    public static Intent signIn(String extension, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Two seconds of scheduled time on the main looper let what the login screen posts at
        // start run before the fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) login.findViewById(R.id.editUsername)).setText(extension);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        // The click sends the login request; the activity finishes once it has started the next
        // screen, which idleUntil waits for.
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
        // The intent the login activity queued; null if it started nothing.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Adds a contact with one phone number to the phone's contacts (the stand-in provider). */
    public static void addDeviceContact(String name, String phone) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The raw contact comes first; the id parsed from its returned URI ties both data rows to
        // it.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        // values is reused: it still holds RAW_CONTACT_ID and DISPLAY_NAME, and only MIMETYPE and
        // NUMBER change for the phone row.
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** Runs the main looper until the condition holds: the app's requests finish on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // A 15-second wall-clock deadline; once passed, assertTrue fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs 50 ms of scheduled main-looper time, then sleeps 20 ms so other
            // threads can finish and post back; about 750 rounds fit in the deadline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
