/*
 * Exercises the conference room API between two SDK clients, each logged in against the loopback
 * servers that BackendRule starts for every test. Each Member turns its room callbacks into short
 * strings in one queue and keeps added streams in a second queue, so a test reads events in order
 * with next() or polls added. makeAndJoinARoom connects both clients, has ann make a room and bob
 * join it by that room's id. Each test then publishes, subscribes, unpublishes or leaves and
 * checks the strings that arrive. The after-hook disconnects both clients.
 */
package com.milatro.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.MilatroRoomListener;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.Camera1Enumerator;

import vn.ralrerio.onecontact.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    private Member ann;
    private Member bob;

    /** One caller: a logged-in client, its room, and what the room and stream listeners were told. */
    private static class Member implements MilatroRoomListener {
        /**
         * Each member owns its own client on the shared test Application, so two users'
         * connections live in one process.
         */
        final MilatroClient client = new MilatroClient(RuntimeEnvironment.getApplication());
        /**
         * Unbounded queue of callbacks written as strings such as "published false" or "error 1";
         * it keeps their arrival order for next().
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        /**
         * Streams from onStreamAdded go to their own queue, so polling events never consumes an
         * added stream and the reverse.
         */
        final BlockingQueue<MilatroStream> added = new LinkedBlockingQueue<>();
        MilatroRoom room;

        /**
         * Blocks until the connection listener reports connected, failing after 10 seconds; errors
         * and token requests are ignored, so a refused login shows up only as that timeout.
         * Returns this so a member is built and connected in one expression.
         */
        Member connect(String token) throws Exception {
            // A count of one: the first connected callback releases the wait, and a later
            // reconnect only counts down a latch already at zero.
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

        /**
         * Called before makeRoom or joinRoom, so the room's connected callback has a listener to
         * reach.
         */
        void enter(MilatroRoom room) {
            this.room = room;
            room.setRoomListener(this);
        }

        /**
         * Waits up to 10 seconds; on timeout it returns "nothing" instead of null, so a failing
         * assertEquals prints the expected event against "nothing".
         */
        String next() throws InterruptedException {
            String event = events.poll(10, TimeUnit.SECONDS);
            return event == null ? "nothing" : event;
        }

        @Override public void onRoomConnected(MilatroRoom room) { events.add("connected"); }
        /**
         * The error code is folded into the string so a test compares it directly, e.g. "error 1".
         */
        @Override public void onRoomError(MilatroRoom room, MilatroError error) { events.add("error " + error.getCode()); }
        @Override public void onStreamAdded(MilatroStream stream) { added.add(stream); }
        /**
         * The repeated flag is part of the string, so a first publish reads "published false".
         */
        @Override public void onStreamPublished(MilatroStream stream, boolean repeated) { events.add("published " + repeated); }
        @Override public void onStreamSubscribed(MilatroStream stream, boolean repeated) { events.add("subscribed " + repeated); }
        @Override public void onStreamUnPublished(MilatroStream stream) { events.add("unpublished"); }
        @Override public void onStreamUnSubscribed(MilatroStream stream) { events.add("unsubscribed"); }
    }

    /**
     * Order matters: bob's room is built from ann.room.getId(), read only after ann's room has
     * reported connected.
     */
    @Before
    public void makeAndJoinARoom() throws Exception {
        ann = new Member().connect(backend.server.token("101"));
        bob = new Member().connect(backend.server.token("102"));

        ann.enter(new MilatroRoom(ann.client));
        ann.room.makeRoom();
        assertEquals("connected", ann.next());
        // Unlike ann's, bob's room is constructed with an existing room's id and joined rather
        // than made.
        bob.enter(new MilatroRoom(bob.client, ann.room.getId()));
        bob.room.joinRoom();
        assertEquals("connected", bob.next());
    }

    @After
    public void close() {
        ann.client.disconnect();
        bob.client.disconnect();
    }

    /**
     * Publishes a new local stream from ann and waits for ann's own "published false"; the
     * matching onStreamAdded at bob is left in bob.added for the caller to poll.
     */
    private MilatroStream publish() throws Exception {
        MilatroStream local = new MilatroStream(RuntimeEnvironment.getApplication());
        ann.room.publish(local);
        assertEquals("published false", ann.next());
        return local;
    }

    /** Bob subscribes to Ann's stream: its media arrives. */
    private MilatroStream subscribe(MilatroStream seen) throws Exception {
        // Released by the stream listener once the subscribed stream reports its media; the
        // "subscribed" event alone does not show that media arrived.
        CountDownLatch media = new CountDownLatch(1);
        // Set before subscribe, so a stream callback fired right after subscribing still reaches
        // the latch.
        seen.setStreamListener(stream -> media.countDown());
        bob.room.subscribe(seen);
        assertEquals("subscribed false", bob.next());
        assertTrue(media.await(10, TimeUnit.SECONDS));
        return seen;
    }

    @Test
    public void bothAreInTheRoom() {
        // The server's participant list is compared in order: ann, who made the room, then bob,
        // who joined it.
        assertEquals(Arrays.asList(ann.client.getUserId(), bob.client.getUserId()), backend.rooms.participants(ann.room.getId()));
        assertTrue(ann.room.isConnected() && bob.room.isConnected());
    }

    @Test
    public void publishedStreamIsAddedAtTheOther() throws Exception {
        MilatroStream local = publish();
        // Poll gives null after 10 seconds; getId on it then throws and fails the test.
        MilatroStream seen = bob.added.poll(10, TimeUnit.SECONDS);
        assertEquals(local.getId(), seen.getId());
        assertEquals(ann.client.getUserId(), seen.getUserId());
    }

    @Test
    public void subscribeThenUnsubscribe() throws Exception {
        publish();
        MilatroStream seen = subscribe(bob.added.poll(10, TimeUnit.SECONDS));
        // With cameras present, the subscribed media stream carries exactly one video and one
        // audio track.
        assertTrue(seen.getMediaStream().videoTracks.size() == 1 && seen.getMediaStream().audioTracks.size() == 1);
        bob.room.unsubscribe(seen);
        assertEquals("unsubscribed", bob.next());
    }

    @Test
    public void unpublishedStreamIsRemovedAtTheOther() throws Exception {
        MilatroStream local = publish();
        subscribe(bob.added.poll(10, TimeUnit.SECONDS));
        // Unpublishing on ann's side gives ann "unpublished" and bob "unsubscribed", each in its
        // own queue.
        ann.room.unpublish(local);
        assertEquals("unpublished", ann.next());
        assertEquals("unsubscribed", bob.next());
    }

    @Test
    public void leavingDropsTheParticipantAndItsStreams() throws Exception {
        publish();
        subscribe(bob.added.poll(10, TimeUnit.SECONDS));
        // Bob first sees ann's leaving as the loss of her stream; the server's participant list
        // changes on its own schedule, so idleUntil waits for it to hold only bob.
        ann.room.leaveRoom();
        assertEquals("unsubscribed", bob.next());
        BackendRule.idleUntil(() -> backend.rooms.participants(bob.room.getId()).equals(Arrays.asList(bob.client.getUserId())));
        assertTrue(!ann.room.isConnected());
        // Once the last participant disconnects, the server lists nobody for the room.
        bob.room.disconnectRoom();
        BackendRule.idleUntil(() -> backend.rooms.participants(bob.room.getId()).isEmpty());
    }

    @Test
    public void aJoinerIsToldOfTheStreamsInTheRoom() throws Exception {
        publish();
        // The stream added during the first join is drained here, so the poll after rejoining sees
        // only what the new join reports.
        bob.added.poll(10, TimeUnit.SECONDS);
        bob.room.disconnectRoom();
        bob.enter(new MilatroRoom(bob.client, ann.room.getId()));
        bob.room.joinRoom();
        assertEquals("connected", bob.next());
        assertEquals(ann.client.getUserId(), bob.added.poll(10, TimeUnit.SECONDS).getUserId());
    }

    @Test
    public void joiningAnUnknownRoomIsRefused() throws Exception {
        // An id built from ann's room id that names no room on the server; joining it reports
        // error code 1 to bob's room listener.
        MilatroRoom unknown = new MilatroRoom(bob.client, ann.room.getId() + 1);
        bob.enter(unknown);
        unknown.joinRoom();
        assertEquals("error 1", bob.next());
    }

    @Test
    public void rejoiningTheSameRoomStartsItsAudioAgain() throws Exception {
        // The Robolectric AudioManager's mode is read after each step: once both have left it is
        // MODE_NORMAL, and bob's rejoin sets MODE_IN_COMMUNICATION.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        bob.room.leaveRoom();
        ann.room.leaveRoom();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // Bob's existing room object is reused for the rejoin.
        bob.room.joinRoom();
        assertEquals("connected", bob.next());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }

    @Test
    public void aDeviceWithoutACameraPublishesItsAudio() throws Exception {
        // The static list of camera names is emptied for this test only; finally puts the saved
        // array back so later tests in the same JVM see cameras again.
        String[] cameras = Camera1Enumerator.deviceNames;
        Camera1Enumerator.deviceNames = new String[0];
        try {
            MilatroStream local = publish();
            // Without cameras the published stream has no video track, yet bob is still told of
            // the stream.
            assertEquals(0, local.getMediaStream().videoTracks.size());
            assertEquals(ann.client.getUserId(), bob.added.poll(10, TimeUnit.SECONDS).getUserId());
        } finally {
            Camera1Enumerator.deviceNames = cameras;
        }
    }
}
