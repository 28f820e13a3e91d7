// Stand-in for WebRTC's Android library (org.webrtc), which is not served for the JVM: no media flows.
package org.webrtc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Writes a small SDP from its own session id, ICE credentials and streams, gathers one host
 * candidate per media section once a local description with new credentials is set, and reports
 * the ICE connection connected when an offer and its answer are both set. Callbacks run on the
 * caller's thread. Stats count audio bytes at 64 kbit/s from the time of connection.
 */
public class PeerConnection {
    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        default void onSignalingChange(SignalingState newState) {
        }

        default void onIceConnectionChange(IceConnectionState newState) {
        }

        default void onIceConnectionReceivingChange(boolean receiving) {
        }

        default void onIceGatheringChange(IceGatheringState newState) {
        }

        default void onIceCandidate(IceCandidate candidate) {
        }

        default void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        default void onAddStream(MediaStream stream) {
        }

        default void onRemoveStream(MediaStream stream) {
        }

        default void onDataChannel(DataChannel dataChannel) {
        }

        default void onRenegotiationNeeded() {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private static final Random random = new Random();

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> localCandidates = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId = Math.abs(random.nextLong() >> 2);
    private final int port = 50000 + random.nextInt(10000);
    private int sessionVersion = 1;
    private String ufrag, pwd, gatheredUfrag, connectedUfrag;
    private SessionDescription localDescription, remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private MediaStream remoteStream;
    private long connectedAt;

    PeerConnection(Observer observer) {
        this.observer = observer;
        newCredentials();
    }

    private void newCredentials() {
        ufrag = Long.toString(random.nextLong() & 0xffffffL, 36);
        pwd = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (iceConnectionState == IceConnectionState.CLOSED) {
            sdpObserver.onCreateFailure("The peer connection is closed.");
            return;
        }
        if (constraint(constraints, "IceRestart")) {
            newCredentials();
        }
        List<String[]> sections = new ArrayList<>();
        for (String kind : new String[]{"audio", "video"}) {
            boolean sending = hasTrack(kind);
            if (sending || constraint(constraints, kind.equals("audio") ? "OfferToReceiveAudio" : "OfferToReceiveVideo")) {
                sections.add(new String[]{kind, kind, sending ? "sendrecv" : "recvonly"});
            }
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections, "actpass")));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("No remote offer to answer.");
            return;
        }
        List<String[]> sections = sections(remoteDescription.description);
        for (String[] section : sections) {
            boolean sending = hasTrack(section[0]);
            boolean remoteSends = section[2].equals("sendrecv") || section[2].equals("sendonly");
            boolean remoteReceives = section[2].equals("sendrecv") || section[2].equals("recvonly");
            boolean send = sending && remoteReceives;
            section[2] = send && remoteSends ? "sendrecv" : send ? "sendonly" : remoteSends ? "recvonly" : "inactive";
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections, "active")));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // Accepts any text starting with "v=0" and ignores the signaling state; WebRTC parses the
        // whole SDP and rejects a malformed or out-of-order description.
        if (iceConnectionState == IceConnectionState.CLOSED || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("The local description cannot be set.");
            return;
        }
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        // A PRANSWER also lands in STABLE here, where WebRTC moves to HAVE_LOCAL_PRANSWER.
        changeSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        if (!ufrag.equals(gatheredUfrag)) {
            gatheredUfrag = ufrag;
            localCandidates.clear();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            List<String[]> sections = sections(sdp.description);
            // Makes one loopback host candidate per section at once: with port 50123, audio gets
            // 50123 and video 50124; WebRTC gathers network candidates asynchronously.
            for (int i = 0; i < sections.size(); i++) {
                IceCandidate candidate = new IceCandidate(sections.get(i)[1], i, "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 "
                        + (port + i) + " typ host generation 0 ufrag " + ufrag);
                localCandidates.add(candidate);
                observer.onIceCandidate(candidate);
            }
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        }
        connectIfReady();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (iceConnectionState == IceConnectionState.CLOSED || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("The remote description cannot be set.");
            return;
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        changeSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        if (remoteStream == null) {
            MediaStream stream = new MediaStream(value(sdp.description, "a=msid-semantic: WMS ", "remote"));
            for (String[] section : sections(sdp.description)) {
                if (section[2].equals("sendrecv") || section[2].equals("sendonly")) {
                    if (section[0].equals("audio")) {
                        // Track ids are invented from the stream id, as "remotea0"; WebRTC takes
                        // them from the SDP.
                        stream.addTrack(new AudioTrack(stream.getId() + "a" + stream.audioTracks.size()));
                    } else {
                        stream.addTrack(new VideoTrack(stream.getId() + "v" + stream.videoTracks.size()));
                    }
                }
            }
            if (stream.audioTracks.size() + stream.videoTracks.size() > 0) {
                remoteStream = stream;
                // Only onAddStream fires, once per connection; WebRTC also reports onAddTrack,
                // which is never called here.
                observer.onAddStream(stream);
            }
        }
        connectIfReady();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) {
            return false;
        }
        // Stores the candidate unparsed and never uses it; WebRTC rejects candidates it cannot
        // parse.
        return remoteCandidates.add(candidate);
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        long now = System.currentTimeMillis();
        // Fakes 64 kbit/s, 8 bytes per millisecond: 2,500 ms after connecting gives 20,000 bytes
        // and 125 packets of 160 bytes; nothing is measured.
        long bytes = connectedAt > 0 && remoteStream != null && remoteStream.audioTracks.size() > 0 ? (now - connectedAt) * 8 : 0;
        Map<String, Object> transport = new HashMap<>();
        transport.put("bytesReceived", BigInteger.valueOf(bytes));
        transport.put("bytesSent", BigInteger.valueOf(connectedAt > 0 && hasTrack("audio") ? (now - connectedAt) * 8 : 0));
        Map<String, Object> inbound = new HashMap<>();
        inbound.put("kind", "audio");
        inbound.put("bytesReceived", BigInteger.valueOf(bytes));
        inbound.put("packetsReceived", bytes / 160);
        inbound.put("packetsLost", 0);
        Map<String, RTCStats> stats = new HashMap<>();
        stats.put("RTCTransport_audio_1", new RTCStats(now * 1000, "transport", "RTCTransport_audio_1", transport));
        stats.put("RTCInboundRTPAudioStream_1", new RTCStats(now * 1000, "inbound-rtp", "RTCInboundRTPAudioStream_1", inbound));
        callback.onStatsDelivered(new RTCStatsReport(now * 1000, stats));
    }

    public void dispose() {
        // Drops the local streams without disposing them, as WebRTC's dispose does.
        iceConnectionState = IceConnectionState.CLOSED;
        signalingState = SignalingState.CLOSED;
        localStreams.clear();
    }

    private void changeSignaling(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }

    private void connectIfReady() {
        // Connects with no remote candidate or check once both descriptions are set and stable for
        // a ufrag not yet connected, so an ICE restart reconnects; connectedAt keeps the first
        // time.
        if (signalingState == SignalingState.STABLE && localDescription != null && remoteDescription != null && !ufrag.equals(connectedUfrag)) {
            connectedUfrag = ufrag;
            iceConnectionState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            if (connectedAt == 0) {
                connectedAt = System.currentTimeMillis();
            }
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    private boolean hasTrack(String kind) {
        for (MediaStream stream : localStreams) {
            if (!(kind.equals("audio") ? stream.audioTracks : stream.videoTracks).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean constraint(MediaConstraints constraints, String key) {
        // Only mandatory pairs whose value is "true" count; WebRTC also reads optional ones.
        if (constraints != null) {
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                if (pair.getKey().equals(key) && pair.getValue().equals("true")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String value(String sdp, String prefix, String fallback) {
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith(prefix) && line.length() > prefix.length()) {
                return line.substring(prefix.length()).split(" ")[0];
            }
        }
        return fallback;
    }

    /**
     * Kind, mid and direction of each media section.
     */
    private static List<String[]> sections(String sdp) {
        List<String[]> sections = new ArrayList<>();
        String[] current = null;
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=")) {
                current = new String[]{line.substring(2).split(" ")[0], Integer.toString(sections.size()), "sendrecv"};
                sections.add(current);
            } else if (current != null && line.startsWith("a=mid:")) {
                current[1] = line.substring(6);
            } else if (current != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                current[2] = line.substring(2);
            }
        }
        return sections;
    }

    private String write(List<String[]> sections, String setup) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(sessionId).append(' ').append(sessionVersion++)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (String[] section : sections) {
            sdp.append(' ').append(section[1]);
        }
        sdp.append("\r\na=msid-semantic: WMS");
        for (MediaStream stream : localStreams) {
            sdp.append(' ').append(stream.getId());
        }
        sdp.append("\r\n");
        for (int i = 0; i < sections.size(); i++) {
            String[] section = sections.get(i);
            boolean audio = section[0].equals("audio");
            // Each section carries one codec and no fingerprint or ssrc lines, far less than
            // WebRTC writes.
            sdp.append("m=").append(section[0]).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? 111 : 96)
                    .append("\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd)
                    .append("\r\na=setup:").append(setup).append("\r\na=mid:").append(section[1]).append("\r\na=").append(section[2])
                    .append("\r\na=rtcp-mux\r\na=rtpmap:").append(audio ? "111 opus/48000/2" : "96 VP8/90000").append("\r\n");
            if (ufrag.equals(gatheredUfrag)) {
                for (IceCandidate candidate : localCandidates) {
                    if (candidate.sdpMLineIndex == i) {
                        sdp.append("a=").append(candidate.sdp).append("\r\n");
                    }
                }
            }
        }
        return sdp.toString();
    }
}
