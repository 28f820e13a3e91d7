/*
 * Tests run MilatroClient under Robolectric against the signalling server and token-issuing
 * backend that BackendRule starts for each test. connect() creates a client, records it so that
 * @After disconnects it even when the test fails, and connects with a backend token. Events turns
 * each connection callback into a line in a queue, and Result does the same for one request's
 * outcome. Tests take these lines in the order the SDK is expected to report them. Server-side
 * checks go through backend.signaling: registered devices, stored attributes and topic publishing.
 */
package com.milatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vn.ralrerio.onecontact.BackendRule.idleUntil;

import com.google.gson.JsonObject;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SignalingServer;
import vn.ralrerio.onecontact.BackendRule;

/** The SDK's session jobs against the signalling server's replacement, with the backend's tokens. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Full user ids the tests expect for the backend tokens of "101" and "102"; getUserId after
     * connecting with token("101") must equal USER_101.
     */
    private static final String USER_101 = "842871000001_101";
    private static final String USER_102 = "842871000001_102";

    @Rule
    public final BackendRule backend = new BackendRule();

    private final List<MilatroClient> clients = new ArrayList<>();

    /** Writes what the SDK tells the app as lines, in order. */
    private static final class Events implements MilatroConnectionListener {
        /**
         * Callbacks arrive on the SDK's threads while the test thread takes from this queue, which
         * keeps them in arrival order.
         */
        final BlockingQueue<String> told = new LinkedBlockingQueue<>();

        @Override public void onConnectionConnected(MilatroClient c, boolean isReconnecting) { told.add("connected"); }
        @Override public void onConnectionError(MilatroClient c, MilatroError e) { told.add("error " + e.getCode()); }
        @Override public void onRequestNewToken(MilatroClient c) { told.add("new token"); }
        @Override public void onIncomingCall(MilatroCall call) { told.add("call"); }
        @Override public void onCustomMessage(String from, JSONObject message) { told.add("custom " + from + " " + message); }
        @Override public void onTopicMessage(String from, JSONObject message) { told.add("topic " + from + " " + message); }

        String next() throws InterruptedException {
            // Waits at most 10 seconds; a null from poll means no event came, and the test fails
            // here.
            String event = told.poll(10, TimeUnit.SECONDS);
            assertTrue("nothing told", event != null);
            return event;
        }
    }

    /** Tells onSuccess as "ok" and an error as its code and message. */
    private static final class Result extends StatusListener {
        final BlockingQueue<String> told = new LinkedBlockingQueue<>();

        @Override public void onSuccess() { told.add("ok"); }
        @Override public void onError(MilatroError e) { told.add(e.getCode() + " " + e.getMessage()); }

        String get() throws InterruptedException {
            // Unlike Events.next, this returns null after the timeout, so the caller's
            // assertEquals reports a mismatch against null.
            return told.poll(10, TimeUnit.SECONDS);
        }
    }

    private MilatroClient connect(String token, Events events) {
        MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        clients.add(client);
        // The listener is set before connect so the first "connected" event can't be missed.
        client.setConnectionListener(events);
        client.connect(token);
        return client;
    }

    @After
    public void disconnect() {
        for (MilatroClient client : clients) client.disconnect();
    }

    @Test
    public void connectAuthenticateAndDisconnect() throws Exception {
        Events events = new Events();
        MilatroClient client = connect(backend.server.token("101"), events);
        assertEquals("connected", events.next());
        assertTrue(client.isConnected());
        assertEquals(USER_101, client.getUserId());
        assertEquals(1, client.getProjectId());
        assertEquals(Collections.singletonList(client.getDeviceId()), backend.signaling.devices(USER_101));

        client.disconnect();
        // Disconnecting completes asynchronously, so idleUntil waits until the server has dropped
        // the device and the client also reports itself disconnected.
        idleUntil(() -> backend.signaling.devices(USER_101).isEmpty() && !client.isConnected());
    }

    @Test
    public void refusedTokenAsksForANewOne() throws Exception {
        String token = backend.server.token("101");
        Events events = new Events();
        // The last two characters are replaced with "AA" so the server refuses the token; a token
        // already ending in "AA" would be sent unchanged.
        MilatroClient client = connect(token.substring(0, token.length() - 2) + "AA", events);
        // The refusal is told as error code 6, and only after it comes the request for a new
        // token.
        assertEquals("error 6", events.next());
        assertEquals("new token", events.next());
        idleUntil(() -> !client.isConnected());
        assertTrue(backend.signaling.devices(USER_101).isEmpty());
    }

    @Test
    public void pingsAreEchoedAndKeepTheConnection() throws Exception {
        // A second server on a free port, built from the same stub data with 100 as its third
        // argument, serves this test in place of the rule's signalling server.
        SignalingServer fast = new SignalingServer(0, Paths.get("stubs/backend-data.json"), 100).start();
        try {
            // The property holds the host, backend port and signalling port joined by colons, so
            // the client keeps the rule's backend but reaches the second server for signalling.
            System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + backend.server.port() + ":" + fast.port());
            Events events = new Events();
            MilatroClient client = connect(backend.server.token("101"), events);
            assertEquals("connected", events.next());
            // Silent for three pings, a client would be dropped.
            Thread.sleep(1000);
            assertTrue(client.isConnected());
            assertEquals(1, fast.devices(USER_101).size());
        } finally {
            // Stopped in finally so a failing assertion doesn't leave the second server running.
            fast.stop();
        }
    }

    @Test
    public void customMessageReachesTheOtherAccount() throws Exception {
        Events an = new Events();
        Events binh = new Events();
        MilatroClient client = connect(backend.server.token("101"), an);
        connect(backend.server.token("102"), binh);
        assertEquals("connected", an.next());
        assertEquals("connected", binh.next());

        Result sent = new Result();
        client.sendCustomMessage(USER_102, new JSONObject().put("text", "xin chào"), sent);
        // "ok" only says the request succeeded; delivery is checked next on the other account's
        // events.
        assertEquals("ok", sent.get());
        // The receiver is told the sender's full user id and the message text exactly as sent.
        assertEquals("custom " + USER_101 + " {\"text\":\"xin chào\"}", binh.next());
    }

    @Test
    public void topicMessageReachesTheProjectsUsers() throws Exception {
        Events events = new Events();
        connect(backend.server.token("102"), events);
        assertEquals("connected", events.next());
        JsonObject message = new JsonObject();
        message.addProperty("text", "queue full");
        assertEquals(1, backend.signaling.publishTopic(1, "supervisor", message));
        String told = events.next();
        assertTrue(told, told.startsWith("topic supervisor "));
        // substring(17) skips the prefix "topic supervisor ", which is 17 characters; the told
        // JSON carries the published object under "message".
        assertEquals("queue full", new JSONObject(told.substring(17)).getJSONObject("message").getString("text"));
    }

    @Test
    public void changeAttributeIsKeptOrRefused() throws Exception {
        Events events = new Events();
        MilatroClient client = connect(backend.server.token("101"), events);
        assertEquals("connected", events.next());

        Result changed = new Result();
        client.changeAttribute("status", "busy", changed);
        assertEquals("ok", changed.get());
        assertEquals("busy", backend.signaling.attributes(USER_101).get("status"));

        Result refused = new Result();
        // An empty attribute name is refused with code 1 and that message, and nothing is stored
        // under the empty key.
        client.changeAttribute("", "busy", refused);
        assertEquals("1 The attribute has no name.", refused.get());
        assertFalse(backend.signaling.attributes(USER_101).containsKey(""));
    }
}
