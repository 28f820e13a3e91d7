package vn.ralrerio.onecontact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milatro.ServerSetting;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.BackendServer;
import server.RoomServer;
import server.SignalingServer;

/** Starts the REST backend's, the call signalling's and the room server's replacements on loopback ports and points the app's server setting at them. */
public class BackendRule extends ExternalResource {
    public BackendServer server;
    public SignalingServer signaling;
    public RoomServer rooms;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0).start();
        rooms = new RoomServer(0).start();
        signaling = new SignalingServer(0).withRooms(rooms).start();
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + server.port() + ":" + signaling.port());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
        signaling.stop();
        rooms.stop();
    }

    /** Runs the main looper until the condition holds: the app's requests finish on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
