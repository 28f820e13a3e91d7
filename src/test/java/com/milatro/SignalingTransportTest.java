/*
 * Tests the client's wire protocol against a bare ServerSocket that plays the signalling server.
 * Every frame is a 4-byte body length, a 2-byte MessageType code and a UTF-8 JSON body; write
 * sends frames and read checks them. openConnection points the client at the socket and accepts
 * its connection, and authenticate answers the AUTHEN request. Latches counted down in the
 * listener hand callbacks from the SDK's threads to the test.
 */
package com.milatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.signaling.connection.message.MessageType;

@RunWith(RobolectricTestRunner.class)
public class SignalingTransportTest {
    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch customMessage = new CountDownLatch(1);
    /**
     * Written before customMessage counts down, so reading it after await sees the value.
     */
    private String customMessageFrom;
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;
    private DataOutputStream out;
    private MilatroClient client;

    @Before
    public void openConnection() throws Exception {
        // Port 0 takes a free port; a backlog of 1 on the loopback address is enough for the one
        // client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        client = new MilatroClient(RuntimeEnvironment.getApplication());
        client.setConnectionListener(new MilatroConnectionListener() {
            @Override public void onConnectionConnected(MilatroClient c, boolean isReconnecting) { connected.countDown(); }
            @Override public void onConnectionError(MilatroClient c, MilatroError error) { }
            @Override public void onRequestNewToken(MilatroClient c) { }
            @Override public void onIncomingCall(MilatroCall call) { }
            @Override public void onCustomMessage(String fromUserId, JSONObject message) {
                customMessageFrom = fromUserId + ":" + message.optString("text");
                customMessage.countDown();
            }
            @Override public void onTopicMessage(String fromUserId, JSONObject message) { }
        });
        // The backend port field is 0, and the client reaches the signalling side at this socket's
        // port.
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:0:" + server.getLocalPort());
        client.connect("token-1");
        // accept blocks until the client opens its socket, so it must come after connect.
        peer = server.accept();
        // A 5-second read timeout makes a missing frame fail the test instead of hanging it.
        peer.setSoTimeout(5000);
        in = new DataInputStream(peer.getInputStream());
        out = new DataOutputStream(peer.getOutputStream());
    }

    @After
    public void close() throws IOException {
        // Cleared so the address doesn't carry over into other tests.
        System.clearProperty(ServerSetting.PROPERTY);
        client.disconnect();
        peer.close();
        server.close();
    }

    private JSONObject read(MessageType expected) throws Exception {
        // The length comes first and sizes the body; the type code is checked before the body is
        // read.
        byte[] body = new byte[in.readInt()];
        assertEquals(expected.code, in.readShort());
        in.readFully(body);
        return new JSONObject(new String(body, "UTF-8"));
    }

    private void write(MessageType type, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        // The length counts UTF-8 bytes, not characters, so non-ASCII text is still framed
        // correctly.
        out.writeInt(bytes.length);
        out.writeShort(type.code);
        out.write(bytes);
        out.flush();
    }

    private void authenticate() throws Exception {
        JSONObject authen = read(MessageType.AUTHEN);
        assertEquals("token-1", authen.getString("token"));
        assertEquals(client.getDeviceId(), authen.getString("deviceId"));
        // A reply with r 0 is a success; its userId and projectId become what getUserId and
        // getProjectId return afterwards.
        write(MessageType.AUTHEN, new JSONObject("{\"r\":0,\"userId\":\"u1\",\"projectId\":7,\"connectionId\":3}"));
        assertTrue(connected.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void framesReachTheHandlerOfTheirType() throws Exception {
        authenticate();
        assertTrue(client.isConnected());
        assertEquals("u1", client.getUserId());
        assertEquals(7, client.getProjectId());

        // The server's PING must come back as a PING frame; read asserts its type.
        write(MessageType.PING, new JSONObject());
        read(MessageType.PING);

        // The listener joins fromUser and message.text into "u2:hi".
        write(MessageType.CUSTOM_MESSAGE_FROM_SERVER, new JSONObject("{\"fromUser\":\"u2\",\"message\":{\"text\":\"hi\"}}"));
        assertTrue(customMessage.await(5, TimeUnit.SECONDS));
        assertEquals("u2:hi", customMessageFrom);
    }

    @Test
    public void replyReachesTheListenerOfItsRequest() throws Exception {
        final CountDownLatch sent = new CountDownLatch(1);
        final CountDownLatch refused = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand the error out to the test.
        final MilatroError[] error = new MilatroError[1];
        // Sent before authentication, so it waits in the queue until the AUTHEN reply.
        client.sendCustomMessage("u2", new JSONObject("{\"text\":\"hi\"}"), new StatusListener() {
            @Override public void onSuccess() { sent.countDown(); }
        });
        // The queued message goes out once authentication succeeds, so its frame comes before the
        // CHANGE_ATTRIBUTE frame, and the reads below expect that order.
        authenticate();
        client.changeAttribute("name", "Ann", new StatusListener() {
            @Override public void onSuccess() { }
            @Override public void onError(MilatroError e) { error[0] = e; refused.countDown(); }
        });

        JSONObject custom = read(MessageType.CUSTOM_MESSAGE);
        assertEquals("u2", custom.getString("toUser"));
        JSONObject attribute = read(MessageType.CHANGE_ATTRIBUTE);
        assertEquals("Ann", attribute.getString("value"));

        // Replies go back in the reverse order of the requests, and each reaches its listener by
        // requestId. An r of 3 with a message becomes an error with code 3 and that message.
        write(MessageType.CHANGE_ATTRIBUTE, new JSONObject().put("r", 3).put("requestId", attribute.getInt("requestId")).put("message", "refused"));
        write(MessageType.CUSTOM_MESSAGE, new JSONObject().put("r", 0).put("requestId", custom.getInt("requestId")));

        assertTrue(refused.await(5, TimeUnit.SECONDS));
        assertEquals(3, error[0].getCode());
        assertEquals("refused", error[0].getMessage());
        assertTrue(sent.await(5, TimeUnit.SECONDS));
    }
}
