/*
 * Drives one call's WebRTC session from the media side. start must run first: it builds the shared
 * factory if there is none, then the peer connection, the constraints, the local tracks and, for
 * the caller, the first offer. The other methods return or do nothing while peerConnection is
 * null. Remote sdp and candidates come in through setRemoteDescription and addRemoteCandidate, and
 * a remote offer is answered on the client executor. The observer reports ICE changes, local
 * candidates and remote streams; close disposes the connection and sources, so reports still
 * queued are dropped.
 */
package app.call.sdp;

import app.lang.text.util.StringUtils;

import com.milatro.call.MilatroCall;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * The peer connection of one call with its local audio (and video for video calls). Peer events
 * reach the listener on the client executor, unless the connection has been closed by then. The factory is shared by all calls and released
 * with the last one.
 */
public class CallPeerConnection {

    /**
     * Receives everything the connection produces; the observer and SetLocalObserver call it only
     * from the client executor.
     */
    public interface PeerEventListener {
        /**
         * Uses the same names as the library's IceConnectionState, apart from COMPLETED, which is
         * reported as CONNECTED.
         */
        enum PeerConnectionState {
            NEW, CHECKING, CONNECTED, DISCONNECTED, FAILED, CLOSED
        }

        void onSessionDescription(LocalSessionDescription sdp);

        void onIceCandidate(LocalIceCandidate candidate);

        void onConnectionStateChange(String callId, PeerConnectionState state);

        void onRemoteStream(MediaStream stream);
    }

    /**
     * Static, so all calls share one factory; close(true) disposes it, and the next start builds
     * and initializes a new one.
     */
    public static PeerConnectionFactory factory;

    public final MilatroCall call;
    public final LinkedList<IceServerInfo> iceServers;
    public final PeerEventListener listener;
    /**
     * Null before start and after close; every method and every queued report checks it.
     */
    public PeerConnection peerConnection;
    public SessionDescription localDescription;
    /**
     * Built in start and reused for the answer, so an answer asks for the same media an offer
     * would.
     */
    public MediaConstraints constraints;
    /**
     * Written on the library's callback thread and read from other threads, hence volatile; close
     * clears it.
     */
    public volatile boolean connected;
    public AudioSource audioSource;
    public AudioTrack audioTrack;
    public VideoCapturer videoCapturer;
    public VideoSource videoSource;
    public VideoTrack videoTrack;

    public CallPeerConnection(MilatroCall call, LinkedList<IceServerInfo> iceServers, PeerEventListener listener) {
        this.call = call;
        this.iceServers = iceServers;
        this.listener = listener;
    }

    /**
     * Creates the connection and the local media; the caller also creates the offer.
     */
    public void start(boolean isCaller) {
        // The library is initialized and the factory built only on the first start, or on the
        // first start after close(true); the codec factories use the call's EGL context.
        if (factory == null) {
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(call.getContext().getApplicationContext()).createInitializationOptions());
            factory = PeerConnectionFactory.builder().setVideoEncoderFactory(new DefaultVideoEncoderFactory(call.eglContext, true, false))
                    .setVideoDecoderFactory(new DefaultVideoDecoderFactory(call.eglContext)).createPeerConnectionFactory();
        }
        // Each ICE server record holds urls, username and credential, in that order.
        List<PeerConnection.IceServer> servers = new ArrayList<>();
        for (IceServerInfo server : iceServers) {
            servers.add(new PeerConnection.IceServer(server.urls, server.username, server.credential));
        }
        // Audio is always requested from the peer, video only for a video call.
        constraints = new MediaConstraints();
        StringUtils.putConstraint("OfferToReceiveAudio", "true", constraints.mandatory);
        StringUtils.putConstraint("OfferToReceiveVideo", call.isVideoCall() ? "true" : "false", constraints.mandatory);
        // The connection gets empty constraints, and the receive constraints go to createOffer and
        // createAnswer instead; the observer field is set before the constructor body runs, so it
        // already exists here.
        peerConnection = factory.createPeerConnection(servers, new MediaConstraints(), observer);

        MediaStream localStream = factory.createLocalMediaStream("ARDAMS");
        audioSource = factory.createAudioSource(new MediaConstraints());
        audioTrack = factory.createAudioTrack("ARDAMSa0", audioSource);
        // audioTrack is kept so that setMute can toggle it later; it starts disabled when the call
        // is already muted.
        audioTrack.setEnabled(!call.isMute());
        localStream.addTrack(audioTrack);
        CameraEnumerator cameras = new Camera1Enumerator(true);
        // With no camera, even a video call gets an audio-only stream, and all video fields stay
        // null.
        if (call.isVideoCall() && cameras.getDeviceNames().length > 0) {
            String camera = cameras.getDeviceNames()[0];
            // Picks the last front-facing camera, otherwise the first device: for the devices
            // back, front it opens front, and for back alone it opens back.
            for (String name : cameras.getDeviceNames()) {
                if (cameras.isFrontFacing(name)) {
                    camera = name;
                }
            }
            videoCapturer = cameras.createCapturer(camera, null);
            videoSource = factory.createVideoSource(false);
            // The helper gets its own capture thread sharing the call's EGL context, and frames
            // flow into videoSource through its capturer observer.
            videoCapturer.initialize(SurfaceTextureHelper.create("CaptureThread", call.eglContext), call.getContext(), videoSource.getCapturerObserver());
            videoCapturer.startCapture(1280, 720, 30);
            videoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
            localStream.addTrack(videoTrack);
        }
        peerConnection.addStream(localStream);
        // The call and its listener get the local stream before any offer is made.
        call.setLocalStream(localStream);
        if (call.getCallListener() != null) {
            call.getCallListener().onLocalStream(call);
        }

        // Only the caller makes an offer; the callee answers in setRemoteDescription once the
        // remote offer is set.
        if (isCaller) {
            peerConnection.createOffer(new LocalSdpObserver(true, call), constraints);
        }
    }

    /**
     * Applies a remote {type, sdp}. Once set, later sdp is applied at once and candidates may be
     * added; a remote offer is answered.
     */
    public void setRemoteDescription(final MilatroCall call, JSONObject json) {
        if (peerConnection == null) {
            return;
        }
        final String type = json.optString("type");
        // Maps "answer" and "pranswer"; any other value, a missing type included, is applied as an
        // offer.
        SessionDescription.Type sdpType = type.equals("answer") ? SessionDescription.Type.ANSWER
                : type.equals("pranswer") ? SessionDescription.Type.PRANSWER : SessionDescription.Type.OFFER;
        peerConnection.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onSetSuccess() {
                // Only the exact text "offer" leads to an answer.
                if (type.equals("offer")) {
                    // The answer is made on the client executor rather than on the library's
                    // callback thread, with the constraints from start.
                    call.getClient().getExecutor().execute(new CreateAnswerTask(CallPeerConnection.this, new LocalSdpObserver(false, call), constraints));
                }
            }

            @Override
            public void onCreateFailure(String error) {
            }

            @Override
            public void onSetFailure(String error) {
            }
        }, new SessionDescription(sdpType, json.optString("sdp")));
        // Both flags are set as soon as the request is issued, not when onSetSuccess arrives.
        call.setMediaReady(true);
        call.setCandidatesQueued(true);
    }

    /**
     * Adds a remote {sdpMid, sdpMLineIndex, candidate}.
     */
    public void addRemoteCandidate(JSONObject json) {
        if (peerConnection != null) {
            // A missing sdpMLineIndex becomes 0 through optInt.
            peerConnection.addIceCandidate(new IceCandidate(json.optString("sdpMid"), json.optInt("sdpMLineIndex"), json.optString("candidate")));
        }
    }

    /**
     * Has an effect only after start; before that, start reads call.isMute() instead.
     */
    public void setMute(boolean mute) {
        if (audioTrack != null) {
            audioTrack.setEnabled(!mute);
        }
    }

    public void setVideoEnabled(boolean enabled) {
        if (videoTrack != null) {
            videoTrack.setEnabled(enabled);
        }
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        // A null capturer fails the instanceof test, so an audio-only call does nothing here.
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera(handler);
        }
    }

    /**
     * Reports the received audio counters of the inbound audio stream.
     */
    public void getStats(final MilatroCall.CallStatsListener statsListener) {
        if (peerConnection == null) {
            return;
        }
        // The report arrives on a library thread, and the listener is called there rather than on
        // the client executor.
        peerConnection.getStats(new RTCStatsCollectorCallback() {
            @Override
            public void onStatsDelivered(RTCStatsReport report) {
                MilatroCall.MilatroCallStats stats = new MilatroCall.MilatroCallStats();
                // Stamped when the report is delivered, not when it was requested.
                stats.timeStamp = System.currentTimeMillis();
                for (RTCStats rtcStats : report.getStatsMap().values()) {
                    Map<String, Object> members = rtcStats.getMembers();
                    // If there are several inbound audio entries, the last one visited wins; if
                    // there are none, the counters keep whatever the new stats object started
                    // with.
                    if (rtcStats.getType().equals("inbound-rtp") && "audio".equals(members.get("kind"))) {
                        // Each counter is read as a Number and cut to an int with intValue.
                        stats.callBytesReceived = ((Number) members.get("bytesReceived")).intValue();
                        stats.callPacketsReceived = ((Number) members.get("packetsReceived")).intValue();
                        stats.callPacketsLost = ((Number) members.get("packetsLost")).intValue();
                    }
                }
                statsListener.onCallStats(stats);
            }
        });
    }

    /**
     * Closes the connection and the local media; the last call also releases the factory.
     */
    public void close(boolean lastCall) {
        // Cleared first, so code reading connected stops seeing a live call before teardown
        // begins.
        connected = false;
        if (peerConnection != null) {
            // Nulling it makes every report already queued on the executor skip its listener call.
            peerConnection.dispose();
            peerConnection = null;
        }
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        // Nothing here counts calls; the caller decides through lastCall whether the shared
        // factory is disposed.
        if (lastCall && factory != null) {
            factory.dispose();
            factory = null;
        }
    }

    public final PeerConnection.Observer observer = new PeerConnection.Observer() {
        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState state) {
            // Worked out on the callback thread before posting, so connected is current even while
            // the report waits in the executor.
            connected = state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED;
            call.getClient().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection != null) {
                        // Converted by name: CHECKING maps to CHECKING, and COMPLETED is first
                        // rewritten to CONNECTED.
                        listener.onConnectionStateChange(call.getCallId(), PeerEventListener.PeerConnectionState.valueOf(
                                state == PeerConnection.IceConnectionState.COMPLETED ? "CONNECTED" : state.name()));
                    }
                }
            });
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            call.getClient().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection != null) {
                        // The library candidate's sdp text becomes the candidate field.
                        listener.onIceCandidate(new LocalIceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp));
                    }
                }
            });
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            call.getClient().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Remote media reaches the listener only while the connection is still open.
                    if (peerConnection != null) {
                        listener.onRemoteStream(stream);
                    }
                }
            });
        }
    };
}
