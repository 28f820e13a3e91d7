/*
 * Drives whole calls end to end: the app, signed in through its login screen, talks to SDK clients
 * of other accounts created in the same process, all against BackendRule's loopback servers. Calls
 * arriving at those clients land in incoming, and every call given stateListener reports its
 * signalling states to states and its call info to infos, so tests wait on these queues while
 * idleUntil pumps the main looper. Call screens are built with Robolectric from the intents the
 * app starts, and assertions read the status text, the servers' records, shadows of system
 * services and the SDK's static call state.
 */
package vn.ralrerio.onecontact.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.ralrerio.onecontact.BackendRule.idleUntil;
import static vn.ralrerio.onecontact.BackendRule.signIn;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;

import app.call.common.PendingRequests;
import vn.ralrerio.onecontact.BackendRule;
import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.firebase.AppFirebaseMessagingService;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.core.service.FetchHistoryService;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.ui.main.MainActivity;
import vn.ralrerio.onecontact.util.DateUtil;

/** Calls between the app, logged in as one account, and an SDK client of another, or a phone. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * User ids as the signalling server lists them for extensions 101 and 102, used with devices()
     * and pushTokens().
     */
    private static final String USER_101 = "842871000001_101";
    private static final String USER_102 = "842871000001_102";

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by every otherAccount client's onIncomingCall, so two clients of one account each add
     * their own entry for the same call.
     */
    private final BlockingQueue<MilatroCall> incoming = new LinkedBlockingQueue<>();
    /**
     * Shared by every call given stateListener; a test sees their states in arrival order,
     * whichever call sent them.
     */
    private final BlockingQueue<MilatroCall.SignalingState> states = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> infos = new LinkedBlockingQueue<>();
    private final MilatroCall.MilatroCallListener stateListener = new MilatroCall.MilatroCallListener() {
        @Override public void onSignalingStateChange(MilatroCall call, MilatroCall.SignalingState state, String reason, int sipCode, String sipReason) { states.add(state); }
        @Override public void onMediaStateChange(MilatroCall call, MilatroCall.MediaState state) { }
        @Override public void onLocalStream(MilatroCall call) { }
        @Override public void onRemoteStream(MilatroCall call) { }
        @Override public void onError(MilatroCall call, int code, String description) { }
        @Override public void onHandledOnAnotherDevice(MilatroCall call, MilatroCall.SignalingState state, String description) { }
        @Override public void onCallInfo(MilatroCall call, JSONObject info) { infos.add(info); }
    };

    @Before
    public void soundsPlay() {
        // ShadowMediaPlayer needs media info for a source before it can prepare; every source here
        // reads as 1000 ms long with no preparation delay, so ring and end sounds can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Signs the app in and waits until its call SDK is connected. */
    private void signInAndConnect(String extension, String password, String userId) {
        // The intent signIn returns is not used; the connector is connected directly, and the wait
        // ends once the signalling server lists exactly one device for the user.
        signIn(extension, password);
        MilatroConnector.getInstance(app).connect();
        idleUntil(() -> backend.signaling.devices(userId).size() == 1);
    }

    /** An SDK client of another account, in this process as on another phone. */
    private MilatroClient otherAccount(String extension) throws InterruptedException {
        // Any non-null poll means the connected callback ran.
        BlockingQueue<String> connected = new LinkedBlockingQueue<>();
        MilatroClient client = new MilatroClient(app);
        client.setConnectionListener(new MilatroConnectionListener() {
            @Override public void onConnectionConnected(MilatroClient c, boolean isReconnecting) { connected.add("yes"); }
            @Override public void onConnectionError(MilatroClient c, MilatroError error) { }
            @Override public void onRequestNewToken(MilatroClient c) { }
            @Override public void onIncomingCall(MilatroCall call) { incoming.add(call); }
            @Override public void onCustomMessage(String fromUserId, JSONObject message) { }
            @Override public void onTopicMessage(String fromUserId, JSONObject message) { }
        });
        // The token comes from the REST server for that extension.
        client.connect(backend.server.token(extension));
        assertTrue(connected.poll(10, TimeUnit.SECONDS) != null);
        return client;
    }

    private MilatroCall call(MilatroClient from, String to) {
        // The caller's own user id is passed as the from side.
        MilatroCall call = new MilatroCall(app, from, from.getUserId(), to);
        call.setCallListener(stateListener);
        call.makeCall();
        return call;
    }

    /** Room answers off the main thread. */
    private static <T> T background(Callable<T> query) {
        // Blocks on get(); any failure becomes an AssertionError, so it can run inside idleUntil's
        // lambda, which cannot throw checked exceptions.
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private MainCallActivity openOutgoing(String number) {
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainCallActivity.class, MainCallActivity.createOutgoingIntent(app, number)).setup().get();
    }

    private MainCallActivity openStarted() {
        // Takes, and so consumes, the intent the app queued, checks that it targets the call
        // screen and builds the screen from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainCallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainCallActivity.class, started).setup().get();
    }

    private static String text(MainCallActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertShows(MainCallActivity screen, int status) {
        // Compares the status text with the resource string on every round until it matches or
        // idleUntil times out.
        idleUntil(() -> text(screen, R.id.tvStatus).equals(screen.getString(status)));
    }

    /** The screen closes a few seconds after the end, as the code waits for the end sound. */
    private static void assertCloses(MainCallActivity screen) {
        // Five seconds of scheduled looper time cover the wait before the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen.isFinishing());
    }

    /** Waits until the SDK client's call reaches the state. */
    private void assertReaches(MilatroCall.SignalingState state) throws InterruptedException {
        // Each state read must not come after the target in the enum's order; a later state, or
        // none within 10 seconds, fails with that state's name as the message. For ANSWERED, a
        // RINGING entry is passed over and the loop stops when ANSWERED itself arrives.
        MilatroCall.SignalingState reached;
        do {
            reached = states.poll(10, TimeUnit.SECONDS);
            assertTrue(String.valueOf(reached), reached != null && reached.ordinal() <= state.ordinal());
        } while (reached != state);
    }

    @Test
    public void callAnotherAccountThatAnswersAndEnds_statsReachCalllog() throws Exception {
        signInAndConnect("101", "123456", USER_101);
        MilatroClient binh = otherAccount("102");

        MainCallActivity screen = openOutgoing("102");
        assertShows(screen, R.string.call_state_ringing);
        // The call as binh's client receives it; if none came within 10 seconds it is null and the
        // next line throws.
        MilatroCall call = incoming.poll(10, TimeUnit.SECONDS);
        call.initAnswer(app, binh);
        call.answer();
        assertShows(screen, R.string.call_state_answer);
        // The duration field reads "00:01" after one second of answered time.
        idleUntil(() -> text(screen, R.id.tvDuration).equals("00:01"));
        // A call of an hour or more shows its hours too.
        assertEquals("1:00:01", DateUtil.INSTANCE.formatMillisDuration(3601000L));

        call.hangup();
        assertShows(screen, R.string.call_state_end);
        assertCloses(screen);

        // Each state went to hooklog. As the recent tab resumes, the call's record comes into the
        // app's history and the call stats saved during the call go to calllog.
        idleUntil(() -> backend.server.hookLogs().size() == 4);
        Set<String> events = new HashSet<>();
        for (JsonObject hook : backend.server.hookLogs()) events.add(hook.get("event").getAsString());
        assertEquals(new HashSet<>(Arrays.asList("CALLING", "RINGING", "ANSWERED", "ENDED")), events);
        // Resuming the service holder is what starts FetchHistoryService, whose intent is taken
        // next.
        CallServiceHolder.Instance.getInstance().resume();
        // Robolectric does not run started services, so the queued intent is taken and the service
        // is created and given a start command by hand.
        Robolectric.buildService(FetchHistoryService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AppDatabase database = AppDatabase.getDatabase(app);
        // The Room query runs off the main thread on every round; the wait ends once a row for
        // number 102 carries this call's id.
        idleUntil(() -> background(() -> database.historyDao().getHistoryByNumber("102", 1)).stream()
                .anyMatch(row -> row.getCallId().equals(call.getCallId())));
        idleUntil(() -> !backend.server.callLogs().isEmpty());
        assertTrue(backend.server.callLogs().get(0).getAsJsonArray("items").size() > 0);
    }

    /** The app calls 102's SDK client, which answers; returns the call screen once it shows the answer. */
    private MainCallActivity answeredCall(MilatroClient binh) throws InterruptedException {
        MainCallActivity screen = openOutgoing("102");
        MilatroCall call = incoming.poll(10, TimeUnit.SECONDS);
        call.setCallListener(stateListener);
        call.initAnswer(app, binh);
        // The callee answers only after its client holds at least one SDP message from the caller.
        idleUntil(() -> !binh.getSdpMessages().isEmpty());
        call.answer();
        assertShows(screen, R.string.call_state_answer);
        // Both sides are checked: the app through its screen text, the SDK client through its own
        // states.
        assertReaches(MilatroCall.SignalingState.ANSWERED);
        return screen;
    }

    /** A tap, then the main looper runs: the screen's buttons take one tap a frame. */
    private static View click(View button) {
        // 100 ms of looper time after each tap lets the screen take the next tap.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return button;
    }

    private static View inChild(MainCallActivity screen, int fragment, int view) {
        // The call fragment sits in frameContent and hosts the dial and transfer fragments as its
        // children.
        Fragment call = screen.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        return call.getChildFragmentManager().findFragmentById(fragment).getView().findViewById(view);
    }

    /** Types the number on the transfer screen's keypad and presses its call button. */
    private static void transferTo(MainCallActivity screen, String number) {
        screen.findViewById(R.id.btnForward).performClick();
        // One second of looper time lets the transfer fragment show before its fields are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) inChild(screen, R.id.transferFragment, R.id.et_phone)).setText(number);
        inChild(screen, R.id.transferFragment, R.id.btn_call).performClick();
    }

    @Test
    public void muteSpeakerHoldAndKeysDuringACall() throws Exception {
        signInAndConnect("101", "123456", USER_101);
        MainCallActivity screen = answeredCall(otherAccount("102"));
        // The app holds only the call just answered, so the first entry is it.
        MilatroCall call = MilatroConnector.getInstance(app).getClient().getCallsByCallId().values().iterator().next();
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);

        // Two rounds: the first turns mute, speaker and hold on, the second off; each click must
        // flip the button's selected state and its effect, namely the local audio track, the
        // speakerphone and the hold the signalling server records.
        for (boolean on : new boolean[]{true, false}) {
            assertEquals(on, click(screen.findViewById(R.id.btnMute)).isSelected());
            assertEquals(on, !call.getPeerConnection().audioTrack.enabled());
            assertEquals(on, click(screen.findViewById(R.id.btn_speaker)).isSelected());
            assertEquals(on, audio.isSpeakerphoneOn());
            assertEquals(on, click(screen.findViewById(R.id.btnHold)).isSelected());
            idleUntil(() -> backend.signaling.isHeld(call.getCallId()) == on);
        }

        click(screen.findViewById(R.id.btn_menu));
        // Keys 1, 5, star and hash in that order; the server must receive "15*#" and the tone
        // generator must play DTMF 1, 5, S and P.
        for (int key : new int[]{R.id.btn_1, R.id.btn_5, R.id.btn_sao, R.id.btn_thang}) {
            click(inChild(screen, R.id.dialFragment, key));
        }
        idleUntil(() -> backend.signaling.digits(call.getCallId()).equals("15*#"));
        List<Integer> tones = new ArrayList<>();
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) tones.add(tone.type());
        assertEquals(Arrays.asList(ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_P), tones);

        // The caller ends it: the other side's call ends too.
        click(screen.findViewById(R.id.btn_end_call_1));
        assertReaches(MilatroCall.SignalingState.ENDED);
        assertCloses(screen);
    }

    @Test
    public void transferToAPhoneAndToAThirdAccount_andARefusedOne() throws Exception {
        signInAndConnect("101", "123456", USER_101);
        MilatroClient binh = otherAccount("102");
        MilatroClient chau = otherAccount("103");

        MainCallActivity screen = answeredCall(binh);
        // Number 99 is answered with the toast "User is null." and the call stays up, so the same
        // screen tries again.
        transferTo(screen, "99");
        idleUntil(() -> "User is null.".equals(ShadowToast.getTextOfLatestToast()));
        // A transfer to a phone number ends the app's side of the call.
        transferTo(screen, "0987654321");
        assertShows(screen, R.string.call_state_end);
        assertCloses(screen);
        // 102's call goes on with the phone, which rings and answers.
        assertEquals(MilatroCall.SignalingState.RINGING, states.poll(10, TimeUnit.SECONDS));
        assertReaches(MilatroCall.SignalingState.ANSWERED);

        // A second call to the same 102 client opens a new screen.
        screen = answeredCall(binh);
        transferTo(screen, "103");
        assertShows(screen, R.string.call_state_end);
        MilatroCall moved = incoming.poll(10, TimeUnit.SECONDS);
        // The transferred call reaches chau's client as coming from binh.
        assertEquals(binh.getUserId(), moved.getFrom());
        moved.initAnswer(app, chau);
        moved.answer();
        assertReaches(MilatroCall.SignalingState.ANSWERED);
    }

    @Test
    public void sdkCallInfoStatsVideoAndTransferToAUserId() throws Exception {
        // All three clients are SDK only; the app is not signed in for this test.
        MilatroClient an = otherAccount("101");
        MilatroClient binh = otherAccount("102");
        MilatroClient chau = otherAccount("103");
        MilatroCall call = new MilatroCall(app, an, an.getUserId(), "102");
        call.setVideoCall(true);
        call.setCallListener(stateListener);
        call.makeCall();
        MilatroCall in = incoming.poll(10, TimeUnit.SECONDS);
        in.setCallListener(stateListener);
        in.initAnswer(app, binh);
        idleUntil(() -> !binh.getSdpMessages().isEmpty());
        in.answer();
        assertReaches(MilatroCall.SignalingState.ANSWERED);
        // Both remote streams must exist before the callee's video track is counted.
        idleUntil(() -> call.remoteStream != null && in.remoteStream != null);
        assertEquals(1, in.remoteStream.videoTracks.size());

        call.enableVideo(false);
        assertFalse(call.getPeerConnection().videoTrack.enabled());
        call.enableVideo(true);
        assertTrue(call.getPeerConnection().videoTrack.enabled());
        BlockingQueue<Boolean> front = new LinkedBlockingQueue<>();
        call.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override public void onCameraSwitchDone(boolean isFrontCamera) { front.add(isFrontCamera); }
            @Override public void onCameraSwitchError(String error) { }
        });
        // After one switch the camera reported is not the front one.
        assertFalse(front.poll(10, TimeUnit.SECONDS));

        call.sendCallInfo(new JSONObject().put("note", "VIP"));
        assertEquals("VIP", infos.poll(10, TimeUnit.SECONDS).getString("note"));
        BlockingQueue<MilatroCall.MilatroCallStats> stats = new LinkedBlockingQueue<>();
        // A short real-time wait before asking for stats, so the caller's counters include
        // received bytes.
        Thread.sleep(100);
        call.getStats(stats::add);
        assertTrue(stats.poll(10, TimeUnit.SECONDS).callBytesReceived > 0);

        BlockingQueue<String> transferred = new LinkedBlockingQueue<>();
        call.transferToUserId(chau.getUserId(), new StatusListener() {
            @Override public void onSuccess() { transferred.add("ok"); }
        });
        assertEquals("ok", transferred.poll(10, TimeUnit.SECONDS));
        // After the transfer, chau's client gets a call from binh.
        assertEquals(binh.getUserId(), incoming.poll(10, TimeUnit.SECONDS).getFrom());
    }

    @Test
    public void callRejectedByTheOtherAccount() throws Exception {
        signInAndConnect("101", "123456", USER_101);
        otherAccount("102");

        MainCallActivity screen = openOutgoing("102");
        // The callee rejects; the app's screen shows busy and closes.
        incoming.poll(10, TimeUnit.SECONDS).reject();
        assertShows(screen, R.string.call_state_busy);
        assertCloses(screen);
    }

    @Test
    public void callAPhoneNumberThatAnswers_andOneNoPhoneCanHave() throws Exception {
        signInAndConnect("101", "123456", USER_101);

        // A phone number is answered with no client action, so the screen goes straight to the
        // answered text.
        MainCallActivity screen = openOutgoing("0912345678");
        assertShows(screen, R.string.call_state_answer);
        screen.findViewById(R.id.btn_end_call_1).performClick();
        assertShows(screen, R.string.call_state_end);
        assertCloses(screen);

        // "12ab" mixes letters into the number; the screen finishes and the toast carries code 3
        // and the SDK's message through milatro_incall_error.
        MainCallActivity refused = openOutgoing("12ab");
        idleUntil(refused::isFinishing);
        assertEquals(refused.getString(R.string.milatro_incall_error, 3, "To type is not internal or external."), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingCallInTheBackgroundIsAnsweredThenEndedHere() throws Exception {
        signInAndConnect("102", "secret102", USER_102);
        // MainActivity is built and taken to stopped, so the app is in the background when the
        // call arrives.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        MilatroClient an = otherAccount("101");

        call(an, "102");
        // The app starts the call screen itself; peek leaves the intent in place for openStarted
        // to take.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainCallActivity screen = openStarted();
        assertShows(screen, R.string.call_state_ringing);
        screen.findViewById(R.id.btn_accept).performClick();
        assertShows(screen, R.string.call_state_answer);
        assertReaches(MilatroCall.SignalingState.ANSWERED);

        // The ongoing call's notification opens the call screen again.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 4660 is posted once the call is answered and is gone after the call ends.
        idleUntil(() -> shadowOf(notifications).getNotification(4660) != null);
        Notification ongoing = shadowOf(notifications).getNotification(4660);
        assertEquals(MainCallActivity.class.getName(), shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());

        screen.findViewById(R.id.btn_end_call_1).performClick();
        assertReaches(MilatroCall.SignalingState.ENDED);
        assertShows(screen, R.string.call_state_end);
        assertCloses(screen);
        assertEquals(null, shadowOf(notifications).getNotification(4660));
    }

    @Test
    public void callAnsweredOnTheAccountsOtherDeviceEndsHere() throws Exception {
        signInAndConnect("102", "secret102", USER_102);
        // A second client of account 102, so the call rings both at the app and at this device.
        MilatroClient otherDevice = otherAccount("102");
        call(otherAccount("101"), "102");
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainCallActivity screen = openStarted();
        assertShows(screen, R.string.call_state_ringing);

        MilatroCall there = incoming.poll(10, TimeUnit.SECONDS);
        there.initAnswer(app, otherDevice);
        idleUntil(() -> !otherDevice.getSdpMessages().isEmpty());
        there.answer();
        // Answering on the other device makes the app's screen show the handled-on-another-device
        // text and close.
        assertShows(screen, R.string.call_state_handle_another_device);
        assertCloses(screen);
    }

    @Test
    public void pushBringsACallToADeviceThatIsNotConnected() throws Exception {
        signInAndConnect("102", "secret102", USER_102);
        // Starting the messaging service registers a push token; the wait ends once the signalling
        // server holds one for 102.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().startCommand(0, 1);
        idleUntil(() -> backend.signaling.pushTokens(USER_102).size() == 1);
        // With the app's client disconnected and no devices listed, the call can reach the app
        // only by push.
        MilatroConnector.getInstance(app).getClient().disconnect();
        idleUntil(() -> backend.signaling.devices(USER_102).isEmpty());
        MilatroClient an = otherAccount("101");

        call(an, "102");
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainCallActivity screen = openStarted();
        screen.findViewById(R.id.btn_decline).performClick();
        // Declining on the call screen reaches the caller as BUSY.
        assertReaches(MilatroCall.SignalingState.BUSY);
        assertCloses(screen);
    }

    @Test
    public void sdkAudioStaysUntilTheLastCallEnds_andACallAnsweredElsewhereIsNotCounted() throws Exception {
        // Two clients of 102, so the call rings at both and incoming gets two entries.
        MilatroClient an = otherAccount("101");
        otherAccount("102");
        otherAccount("102");
        MilatroCall toBinh = call(an, "102");
        MilatroCall here = incoming.poll(10, TimeUnit.SECONDS);
        MilatroCall there = incoming.poll(10, TimeUnit.SECONDS);
        here.initAnswer(app, here.getClient());
        there.initAnswer(app, there.getClient());
        // activeCalls counts the calls this process holds: the outgoing one plus two incoming
        // makes 3; the wait also needs SDP at the here client before it answers.
        idleUntil(() -> PendingRequests.activeCalls == 3 && !here.getClient().getSdpMessages().isEmpty());
        here.answer();
        // The account's other device drops its call.
        idleUntil(() -> PendingRequests.activeCalls == 2);

        MilatroCall toPhone = call(an, "0912345678");
        idleUntil(() -> toPhone.getState() == MilatroCall.SignalingState.ANSWERED);
        toPhone.hangup();
        // Submits an empty task to an's executor and waits for it before audioSession is read.
        an.getExecutor().submit(() -> null).get();
        // toBinh is still up, so ending the phone call leaves the audio session in place.
        assertTrue(MilatroCall.audioSession != null);

        toBinh.hangup();
        // Ending the last call clears the session and leaves the speakerphone off.
        idleUntil(() -> MilatroCall.audioSession == null);
        assertFalse(toBinh.isSpeakerPhoneOn());
    }

    @Test
    public void anOfferTheEngineCannotMakeIsToldAndEndsTheCall() throws Exception {
        signInAndConnect("101", "123456", USER_101);
        MainCallActivity screen = answeredCall(otherAccount("102"));
        MilatroCall call = MilatroConnector.getInstance(app).getClient().getCallsByCallId().values().iterator().next();
        // The engine's connection closes under the call: it cannot make the ICE restart's offer.
        call.getPeerConnection().peerConnection.dispose();
        call.renegotiate();
        String told = screen.getString(R.string.milatro_incall_error, -3, "SDP on Create Offer Failure: The peer connection is closed.");
        idleUntil(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertReaches(MilatroCall.SignalingState.ENDED);
    }

    @Test
    public void sdkVideoCallFromADeviceWithoutACamera() throws Exception {
        String[] cameras = Camera1Enumerator.deviceNames;
        Camera1Enumerator.deviceNames = new String[0];
        try {
            MilatroClient an = otherAccount("101");
            MilatroClient binh = otherAccount("102");
            MilatroCall call = new MilatroCall(app, an, an.getUserId(), "102");
            call.setVideoCall(true);
            call.makeCall();
            MilatroCall in = incoming.poll(10, TimeUnit.SECONDS);
            in.initAnswer(app, binh);
            idleUntil(() -> !binh.getSdpMessages().isEmpty());
            in.answer();
            idleUntil(() -> call.remoteStream != null && in.remoteStream != null);
            // Without cameras the caller's local stream has no video track, yet both remote
            // streams still arrive.
            assertEquals(0, call.localStream.videoTracks.size());
        } finally {
            Camera1Enumerator.deviceNames = cameras;
        }
    }

    /** The call screen's own lifecycle: the keypad, the proximity lock, a late stats result, its sounds. */
    @Test
    public void aPhoneCallScreenTypesAtTheCursor_letsGoOfTheProximityLockAndItsSounds() throws Exception {
        // The proximity sensor is added before sign-in and before the screen is built, so it is
        // present when the screen starts.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(proximity);
        signInAndConnect("101", "123456", USER_101);
        ActivityController<MainCallActivity> controller = Robolectric.buildActivity(MainCallActivity.class, MainCallActivity.createOutgoingIntent(app, "0912345678")).setup();
        MainCallActivity screen = controller.get();
        assertShows(screen, R.string.call_state_answer);

        click(screen.findViewById(R.id.btn_menu));
        EditText typed = (EditText) inChild(screen, R.id.dialFragment, R.id.et_phone);
        typed.setText("12");
        // Cursor at 0: pressing 9 inserts before "12", giving "912" with the cursor moved to 1.
        typed.setSelection(0);
        click(inChild(screen, R.id.dialFragment, R.id.btn_9));
        assertEquals("912", typed.getText().toString());
        assertEquals(1, typed.getSelectionStart());

        // The phone at the ear takes the lock; the screen lets it go when it pauses.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0}).build());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Resumed again so the end button below works on a resumed screen.
        controller.resume();

        click(screen.findViewById(R.id.btn_end_call_1));
        assertShows(screen, R.string.call_state_end);
        assertCloses(screen);
        MainCallFragment fragment = (MainCallFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        // A stats result handed to the fragment after the call ended; the test only needs it to
        // return without throwing.
        fragment.updateBitrate(new MilatroCall.MilatroCallStats());
        // The ringing player is taken before destroy; its shadow in END afterwards shows it was
        // released.
        MediaPlayer ringing = fragment.ringingSound;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());
    }

    @Test
    public void anIncomingScreenForACallThatIsGone_letsTheNextCallRing() throws Exception {
        signInAndConnect("102", "secret102", USER_102);
        // An incoming intent for a call id the app's client does not hold; the screen finishes by
        // itself.
        MainCallActivity gone = Robolectric.buildActivity(MainCallActivity.class, MainCallActivity.createIncomingIntent(app, USER_101, "gone")).setup().get();
        idleUntil(gone::isFinishing);

        // The next call still reaches the app and rings.
        call(otherAccount("101"), "102");
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertShows(openStarted(), R.string.call_state_ringing);
        assertReaches(MilatroCall.SignalingState.RINGING);
    }

    @Test
    public void theOtherSideEndsACallWhoseScreenIsGone_theAppEndsItsSide() throws Exception {
        signInAndConnect("101", "123456", USER_101);
        MilatroClient binh = otherAccount("102");
        ActivityController<MainCallActivity> controller = Robolectric.buildActivity(MainCallActivity.class, MainCallActivity.createOutgoingIntent(app, "102")).setup();
        MilatroCall call = incoming.poll(10, TimeUnit.SECONDS);
        call.initAnswer(app, binh);
        idleUntil(() -> !binh.getSdpMessages().isEmpty());
        call.answer();
        assertShows(controller.get(), R.string.call_state_answer);

        // The answered call's screen is destroyed before binh hangs up; the wait ends once the
        // app's client no longer lists the call.
        controller.pause().stop().destroy();
        call.hangup();
        idleUntil(() -> MilatroConnector.getInstance(app).getClient().getCallsByCallId().isEmpty());
    }
}
