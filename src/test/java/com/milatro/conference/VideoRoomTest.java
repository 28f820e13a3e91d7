package com.milatro.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatro.MilatroClient;
import com.milatro.ServerSetting;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.MilatroRoomListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.signaling.connection.message.MessageType;
import server.RoomServer;
import vn.ralrerio.onecontact.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
    private RoomServer rooms;
    private ServerSocket signaling;
    private Member ann;
    private Member bob;

    /** One caller: a logged-in client, its room, and what the room and stream listeners were told. */
    private static class Member implements MilatroRoomListener {
        final MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        final BlockingQueue<MilatroStream> added = new LinkedBlockingQueue<>();
        MilatroRoom room;

        Member connect(String token) throws Exception {
            CountDownLatch connected = new CountDownLatch(1);
            client.setConnectionListener(new MilatroConnectionListener() {
                @Override public void onConnectionConnected(MilatroClient c, boolean isReconnecting) { connected.countDown(); }
                @Override public void onConnectionError(MilatroClient c, MilatroError error) { }
                @Override public void onRequestNewToken(MilatroClient c) { }
                @Override public void onIncomingCall(MilatroCall call) { }
                @Override public void onCustomMessage(String fromUserId, JSONObject message) { }
                @Override public void onTopicMessage(String fromUserId, JSONObject message) { }
            });
            client.connect(token);
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            return this;
        }

        void enter(MilatroRoom room) {
            this.room = room;
            room.setRoomListener(this);
        }

        String next() throws InterruptedException {
            String event = events.poll(10, TimeUnit.SECONDS);
            return event == null ? "nothing" : event;
        }

        @Override public void onRoomConnected(MilatroRoom room) { events.add("connected"); }
        @Override public void onRoomError(MilatroRoom room, MilatroError error) { events.add("error " + error.getCode()); }
        @Override public void onStreamAdded(MilatroStream stream) { added.add(stream); }
        @Override public void onStreamPublished(MilatroStream stream, boolean repeated) { events.add("published"); }
        @Override public void onStreamSubscribed(MilatroStream stream, boolean repeated) { events.add("subscribed"); }
        @Override public void onStreamUnPublished(MilatroStream stream) { events.add("unpublished"); }
        @Override public void onStreamUnSubscribed(MilatroStream stream) { events.add("unsubscribed"); }
    }

    // Stand-in for the signalling server until its replacement answers rooms.
    private void serve() throws Exception {
        Socket socket = signaling.accept();
        new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                String user = null;
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    MessageType type = MessageType.fromCode(in.readShort());
                    in.readFully(body);
                    JSONObject request = new JSONObject(new String(body, "UTF-8"));
                    JSONObject reply = new JSONObject();
                    if (type == MessageType.AUTHEN) {
                        user = request.getString("token");
                        reply.put("r", 0).put("userId", user).put("projectId", 1).put("connectionId", 1);
                    } else if (type == MessageType.VIDEO_CONFERENCE_MAKE_ROOM) {
                        int roomId = rooms.makeRoom();
                        reply.put("r", 0).put("requestId", request.getInt("requestId")).put("roomId", roomId).put("roomToken", rooms.token(roomId, user, "127.0.0.1"));
                    } else if (type == MessageType.VIDEO_CONFERENCE_JOIN_ROOM) {
                        int roomId = request.getInt("roomId");
                        reply.put("r", rooms.hasRoom(roomId) ? 0 : 1).put("roomId", roomId);
                        if (rooms.hasRoom(roomId)) {
                            reply.put("roomToken", rooms.token(roomId, user, "127.0.0.1"));
                        }
                    } else {
                        continue;
                    }
                    byte[] bytes = reply.toString().getBytes("UTF-8");
                    synchronized (out) {
                        out.writeInt(bytes.length);
                        out.writeShort(type.code);
                        out.write(bytes);
                        out.flush();
                    }
                }
            } catch (Exception e) {
            }
        }).start();
    }

    @Before
    public void makeAndJoinARoom() throws Exception {
        rooms = new RoomServer(0).start();
        signaling = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:0:" + signaling.getLocalPort());
        ann = new Member();
        bob = new Member();
        new Thread(() -> { try { serve(); serve(); } catch (Exception e) { } }).start();
        ann.connect("101");
        bob.connect("102");

        ann.enter(new MilatroRoom(ann.client));
        ann.room.makeRoom();
        assertEquals("connected", ann.next());
        bob.enter(new MilatroRoom(bob.client, ann.room.getId()));
        bob.room.joinRoom();
        assertEquals("connected", bob.next());
    }

    @After
    public void close() throws Exception {
        ann.client.disconnect();
        bob.client.disconnect();
        System.clearProperty(ServerSetting.PROPERTY);
        signaling.close();
        rooms.stop();
    }

    private MilatroStream publish() throws Exception {
        MilatroStream local = new MilatroStream(RuntimeEnvironment.getApplication());
        ann.room.publish(local);
        assertEquals("published", ann.next());
        return local;
    }

    /** Bob subscribes to Ann's stream: its media arrives. */
    private MilatroStream subscribe(MilatroStream seen) throws Exception {
        CountDownLatch media = new CountDownLatch(1);
        seen.setStreamListener(stream -> media.countDown());
        bob.room.subscribe(seen);
        assertEquals("subscribed", bob.next());
        assertTrue(media.await(10, TimeUnit.SECONDS));
        return seen;
    }

    @Test
    public void bothAreInTheRoom() {
        assertEquals(Arrays.asList("101", "102"), rooms.participants(ann.room.getId()));
        assertTrue(ann.room.isConnected() && bob.room.isConnected());
    }

    @Test
    public void publishedStreamIsAddedAtTheOther() throws Exception {
        publish();
        assertEquals("101", bob.added.poll(10, TimeUnit.SECONDS).getUserId());
    }

    @Test
    public void subscribeThenUnsubscribe() throws Exception {
        publish();
        MilatroStream seen = subscribe(bob.added.poll(10, TimeUnit.SECONDS));
        assertTrue(seen.getMediaStream().videoTracks.size() == 1 && seen.getMediaStream().audioTracks.size() == 1);
        bob.room.unsubscribe(seen);
        assertEquals("unsubscribed", bob.next());
    }

    @Test
    public void unpublishedStreamIsRemovedAtTheOther() throws Exception {
        MilatroStream local = publish();
        subscribe(bob.added.poll(10, TimeUnit.SECONDS));
        ann.room.unpublish(local);
        assertEquals("unpublished", ann.next());
        assertEquals("unsubscribed", bob.next());
    }

    @Test
    public void leavingDropsTheParticipantAndItsStreams() throws Exception {
        publish();
        subscribe(bob.added.poll(10, TimeUnit.SECONDS));
        ann.room.leaveRoom();
        assertEquals("unsubscribed", bob.next());
        BackendRule.idleUntil(() -> rooms.participants(bob.room.getId()).equals(Arrays.asList("102")));
        assertTrue(!ann.room.isConnected());
        bob.room.disconnectRoom();
        BackendRule.idleUntil(() -> rooms.participants(bob.room.getId()).isEmpty());
    }

    @Test
    public void aJoinerIsToldOfTheStreamsInTheRoom() throws Exception {
        publish();
        bob.added.poll(10, TimeUnit.SECONDS);
        bob.room.disconnectRoom();
        bob.enter(new MilatroRoom(bob.client, ann.room.getId()));
        bob.room.joinRoom();
        assertEquals("connected", bob.next());
        assertEquals("101", bob.added.poll(10, TimeUnit.SECONDS).getUserId());
    }

    @Test
    public void joiningAnUnknownRoomIsRefused() throws Exception {
        MilatroRoom unknown = new MilatroRoom(bob.client, ann.room.getId() + 1);
        bob.enter(unknown);
        unknown.joinRoom();
        assertEquals("error 1", bob.next());
    }
}
