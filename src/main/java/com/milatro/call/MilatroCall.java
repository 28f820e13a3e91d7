/*
 * Models one voice or video call and drives its signaling and media on top of a MilatroClient and
 * a CallPeerConnection. Outgoing calls go through makeCall, which sends CALL_START. Incoming calls
 * go through initAnswer and then answer: initAnswer sends 180 and builds the peer connection from
 * the buffered call message, and answer sends 200 and then applies the remote SDP and ICE
 * candidates the client buffered under callId plus sessionKey. peerObserver sends local SDP and
 * candidates back as CALL_SDP_CANDIDATE messages and turns peer connection states into listener
 * callbacks. The static audioSession is shared by every call and released by hangup or destroy
 * once PendingRequests.activeCalls falls to zero. Hold, transfer and DTMF register a
 * StatusListener under a fresh id from the shared request counter.
 */
package com.milatro.call;

import app.lang.text.util.StringUtils;
import sdk.client.core.call.SignalingRequests;
import app.call.sdp.IceServerInfo;
import app.call.sdp.CallPeerConnection;
import app.call.sdp.CallPeerConnection.PeerEventListener;
import app.call.sdp.CallPeerConnection.PeerEventListener.PeerConnectionState;
import app.call.sdp.LocalIceCandidate;
import app.call.sdp.LocalSdpObserver;
import app.call.sdp.LocalSessionDescription;
import app.call.sdp.LocalSessionDescription.SdpType;
import app.call.sdp.SignalingData;
import sdk.call.common.AudioSession;
import app.call.common.PendingRequests;
import sdk.call.common.PollingConfig;
import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;

import android.content.Context;
import android.media.AudioManager;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.exception.MilatroException;
import com.milatro.listener.StatusListener;

import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.SurfaceViewRenderer;

public class MilatroCall {
    /**
     * Shared by every instance. The first answer or makeCall that finds it null creates it, and
     * hangup or destroy release it once PendingRequests.activeCalls is zero or below.
     */
    public static AudioSession audioSession;

    /**
     * Passed to AudioSession.start. On any of the four gain kinds it hands the session's own
     * current focusState back to onFocusChanged, and it ignores loss events. It returns early once
     * the session has been released and nulled.
     */
    public static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (audioSession == null) {
                return;
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    audioSession.onFocusChanged(audioSession.focusState);
                    break;
                default:
                    break;
            }
        }
    };

    public Context context;
    public CallPeerConnection peerConnection;
    /**
     * Set only by makeCall in this class, from the shared counter. It is also the key under which
     * the call sits in client.getCallsById().
     */
    public int requestId;
    // Last signaling status code of the call (180, 200, 1000, 486, 487, ...)
    public int callStatus;
    public MilatroCallListener callListener;
    public MilatroClient client;
    public boolean videoCall, mediaReady, answeredOnOtherDevice, defaultCall, phoneToAppCall, appToPhoneCall;
    public SurfaceViewRenderer localView, remoteView;
    public EglBase.Context eglContext;
    public String callId, from, to, fromAlias, toAlias, sessionKey;
    public String custom, customId, customDataFromYourServer;
    public MediaStream localStream, remoteStream;
    /**
     * hasQueuedCandidates decides whether answer drains the candidate queue, and renegotiate
     * clears it. onHold pauses the stall counter in startStatsPolling while the call is held.
     */
    public boolean hasQueuedCandidates, muted, iceRestarting, onHold;
    public SignalingState signalingState;
    public boolean retryEnabled;

    // Audio stall detection:
    public Timer statsTimer;
    public TimerTask statsTask;
    /**
     * Holds the previous polling sample. Its difference with the next sample tells whether audio
     * bytes arrived during the last second, and silentStatsCount counts such empty seconds in a
     * row.
     */
    public long lastBytesReceived = 0;
    public int silentStatsCount = 0;
    /**
     * Only stored and read back through setQuality and getQuality in this class.
     */
    public int quality;

    /**
     * Signaling phases reported through onSignalingStateChange. Each phase carries a numeric code
     * narrowed to a short and returned by getValue.
     */
    public enum SignalingState {
        CALLING(0), RINGING(1), ANSWERED(2), BUSY(3), ENDED(4);
        public final short value;

        SignalingState(int value) {
            this.value = (short) value;
        }

        public short getValue() {
            return value;
        }
    }

    /**
     * Media connectivity, derived in peerObserver.onConnectionStateChange from the peer
     * connection's CONNECTED and DISCONNECTED states.
     */
    public enum MediaState {
        CONNECTED(0), DISCONNECTED(1);
        public final short value;

        MediaState(int value) {
            this.value = (short) value;
        }

        public short getValue() {
            return value;
        }
    }

    /**
     * Within this class, onSignalingStateChange is fired by answer and initAnswer, and onError by
     * answer, initAnswer and makeCall. onMediaStateChange and onRemoteStream come from
     * peerObserver, and onHandledOnAnotherDevice from initAnswer.
     */
    public interface MilatroCallListener {
        void onSignalingStateChange(MilatroCall milatroCall, SignalingState signalingState, String reason, int sipCode, String sipReason);

        void onMediaStateChange(MilatroCall milatroCall, MediaState mediaState);

        void onLocalStream(MilatroCall milatroCall);

        void onRemoteStream(MilatroCall milatroCall);

        void onError(MilatroCall milatroCall, int code, String description);

        void onHandledOnAnotherDevice(MilatroCall milatroCall, SignalingState signalingState, String description);

        void onCallInfo(MilatroCall milatroCall, JSONObject info);
    }

    /**
     * Outgoing-call constructor. defaultCall is set to true, so hangup sends a call-end message
     * instead of a 486 status. The call is not registered here; makeCall registers it by request
     * id.
     */
    public MilatroCall(Context context, MilatroClient client, String from, String to) {
        this.context = context;
        this.client = client;
        this.from = from;
        this.to = to;
        this.defaultCall = true;
    }

    /**
     * Incoming-call constructor. It registers the instance in client.getCallsByCallId() at once,
     * so signaling for this callId can find it before initAnswer runs. context stays null until
     * initAnswer sets it, and defaultCall stays false.
     */
    public MilatroCall(MilatroClient client, String callId, String from, String to) {
        this.callId = callId;
        this.client = client;
        this.from = from;
        this.to = to;
        client.getCallsByCallId().put(callId, this);
    }

    /**
     * Only forwards to an existing peer connection. The flag is not stored, so a call made before
     * a peer connection exists has no later effect.
     */
    public void enableVideo(boolean enableVideo) {
        if (peerConnection != null) {
            peerConnection.setVideoEnabled(enableVideo);
        }
    }

    /**
     * Get peer connection
     */
    public CallPeerConnection getPeerConnection() {
        return this.peerConnection;
    }

    /**
     * Set call status
     */
    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * Set peer connection
     */
    public void setPeerConnection(CallPeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    /**
     * Set signaling state
     */
    public void setSignalingState(SignalingState signalingState) {
        this.signalingState = signalingState;
    }

    /**
     * Set call id
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Receives the call's custom data; currently ignored.
     */
    public void setCallInfo(JSONObject callInfo) {
    }

    /**
     * Set EGL Context
     */
    public void setEglContext(EglBase.Context eglContext) {
        this.eglContext = eglContext;

    }

    /**
     * Set local media stream
     */
    public void setLocalStream(MediaStream localStream) {
        this.localStream = localStream;
    }

    /**
     * Set remote media stream
     */
    public void setRemoteStream(MediaStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    /**
     * Destroy call
     *
     * @param removeFromClient whether the call is also removed from the client's calls by call id
     */
    public void destroy(boolean removeFromClient) {
        // Unlike hangup, this runs on the caller's thread and sends no signaling. It only drops
        // the client's buffered state for this call and tears down the media. Cancelling the Timer
        // also discards the polling task scheduled on it.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }

        if (callId != null) {
            // The SDP and candidate buffers are keyed by callId concatenated with sessionKey; for
            // example "abc" and "k1" give "abck1". They are left alone when sessionKey is null or
            // empty. The pending call message is keyed by callId alone and is always removed.
            if (sessionKey != null && sessionKey.length() > 0) {
                String callIdSessionKey = callId + sessionKey;
                client.getSdpMessages().remove(callIdSessionKey);
                client.getMessageQueues().remove(callIdSessionKey);
            }
            client.getPendingMessages().remove(callId);
            if (removeFromClient) {
                client.getCallsByCallId().remove(callId);
            }
        }

        // activeCalls is read, then lowered below. When this is the only or no active call, the
        // peer connection is closed as the last one; the shared audio session goes once none is left.
        boolean lastCall = PendingRequests.activeCalls <= 1;

        // The counter moves only for calls that still own a peer connection. Because the field is
        // nulled next, a second destroy or hangup on the same call does not lower the count again.
        if (peerConnection != null) {
            PendingRequests.activeCalls--;
            peerConnection.close(lastCall);
            peerConnection = null;
        }

        if (localView != null) {
            localView.release();
            localView = null;
        }

        if (remoteView != null) {
            remoteView.release();
            remoteView = null;
        }

        if (PendingRequests.activeCalls <= 0 && audioSession != null) {
            audioSession.release();
            audioSession = null;
        }
    }

    /**
     * Answer an incoming call
     */
    public void answer() {
        // Needs initAnswer to have built the peer connection first, or it throws on the executor
        // thread. The remote description is applied before the queued candidates are added, as
        // WebRTC requires.
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    throw new MilatroException("MilatroClient has not been initialized.");
                }
                // A client that is not ready is reported with code -1 and the call state stays
                // unchanged. Code -2 marks a call that another device answered.
                if (!client.isReady()) {
                    if (callListener != null) {
                        callListener.onError(MilatroCall.this, -1, "MilatroClient has not been connected yet.");
                    }
                    return;
                }

                if (answeredOnOtherDevice) {
                    if (callListener != null) {
                        callListener.onError(MilatroCall.this, -2, "This call is answered from another device.");
                    }
                    return;
                }

                if (peerConnection == null) {
                    throw new MilatroException("initAnswer method has not been called.");
                }

                // Only the first call to start audio creates the shared session, so the video flag
                // passed to create comes from that call. The device-change callback does nothing.
                if (audioSession == null) {
                    audioSession = AudioSession.create(context, videoCall);
                    audioSession.start(new AudioSession.DeviceChangeListener() {
                        @Override
                        public void onAudioDevice(AudioSession.Device selectedDevice, Set<AudioSession.Device> availableDevices) {

                        }
                    }, audioFocusListener);
                }

                // 200 is sent and stored before any media flows. peerObserver later raises 200 to
                // 1000 when the peer connection reports CONNECTED.
                SignalingRequests.sendCallStatus(client, callId, 200);
                callStatus = 200;
                signalingState = SignalingState.ANSWERED;
                if (callListener != null) {
                    callListener.onSignalingStateChange(MilatroCall.this, SignalingState.ANSWERED, "Starting", -1, "");
                }

                String callIdSessionKey = callId + sessionKey;
                SignalingData sdpSignalingData = client.getSdpMessages().get(callIdSessionKey);
                // When no offer has been buffered yet, nothing is applied here. If the buffered
                // text fails to parse, the error is printed and the entry stays in the map.
                if (sdpSignalingData != null) {
                    try {
                        JSONObject sdpData = new JSONObject(sdpSignalingData.data);
                        peerConnection.setRemoteDescription(MilatroCall.this, sdpData);
                        client.getSdpMessages().remove(callIdSessionKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The queue is polled until it is empty. A malformed candidate is printed and
                // dropped while the rest are still added, and the emptied queue stays in the map
                // until hangup or destroy.
                if (hasQueuedCandidates) {
                    LinkedBlockingQueue<SignalingData> queue = client.getMessageQueues().get(callIdSessionKey);
                    if (queue != null) {
                        while (!queue.isEmpty()) {
                            SignalingData signalingData = queue.poll();
                            try {
                                JSONObject candidateData = new JSONObject(signalingData.data);
                                peerConnection.addRemoteCandidate(candidateData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Stall detection runs only for calls that initAnswer marked phoneToAppCall, which
                // are those whose message did not have fromInternal set to true.
                if (phoneToAppCall) {
                    startStatsPolling();
                }
            }
        });
    }

    public MilatroCallListener getCallListener() {
        return this.callListener;
    }

    public void setCustomDataFromYourServer(String data) {
        this.customDataFromYourServer = data;
    }

    public void setAnsweredOnOtherDevice(boolean answeredOnOtherDevice) {
        this.answeredOnOtherDevice = answeredOnOtherDevice;
    }

    public MilatroClient getClient() {
        return this.client;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setPhoneToAppCall(boolean phoneToAppCall) {
        this.phoneToAppCall = phoneToAppCall;
    }

    public Context getContext() {
        return this.context;
    }

    public void setFromAlias(String fromAlias) {
        this.fromAlias = fromAlias;
    }

    public void setAppToPhoneCall(boolean appToPhoneCall) {
        this.appToPhoneCall = appToPhoneCall;
    }

    public String getCustom() {
        return this.custom;
    }

    public void setToAlias(String toAlias) {
        this.toAlias = toAlias;
    }

    public void setDefaultCall(boolean defaultCall) {
        this.defaultCall = defaultCall;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setMediaReady(boolean mediaReady) {
        this.mediaReady = mediaReady;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setCandidatesQueued(boolean candidatesQueued) {
        this.hasQueuedCandidates = candidatesQueued;
    }

    public String getCallId() {
        return callId;
    }

    public int getCallStatus() {
        return this.callStatus;
    }

    public String getCustomDataFromYourServer() {
        return this.customDataFromYourServer;
    }

    public String getCustomId() {
        return this.customId;
    }

    /**
     * @return the from
     */
    public String getFrom() {
        return this.from;
    }

    public String getFromAlias() {
        return this.fromAlias;
    }

    /**
     * View for the local media stream, created on first use
     */
    public SurfaceViewRenderer getLocalView() {
        // Built with whatever context is set at that moment. hangup and destroy release and null
        // the view, so a later call to this getter builds a new one.
        if (localView == null) {
            localView = new SurfaceViewRenderer(context);
        }
        return localView;
    }

    /**
     * View for the remote media stream, created on first use
     */
    public SurfaceViewRenderer getRemoteView() {
        // Same lazy creation as getLocalView. renderRemoteView goes through this getter.
        if (remoteView == null) {
            remoteView = new SurfaceViewRenderer(context);
        }
        return remoteView;
    }

    public SignalingState getState() {
        return signalingState;
    }

    /**
     * Stats arrive asynchronously through the listener. Without a peer connection nothing happens
     * and the listener is not called.
     */
    public void getStats(CallStatsListener callStatsListener) {
        if (this.peerConnection != null) {
            this.peerConnection.getStats(callStatsListener);
        }
    }

    /**
     * @return the to
     */
    public String getTo() {
        return this.to;
    }

    public String getToAlias() {
        return this.toAlias;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * Hangup
     */
    public void hangup() {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Polling stops first, so a stats tick cannot schedule a renegotiate against a
                // peer connection that is being closed.
                if (statsTask != null) {
                    statsTask.cancel();
                    statsTask = null;
                }
                if (statsTimer != null) {
                    statsTimer.cancel();
                    statsTimer = null;
                }

                if (client == null) {
                    throw new MilatroException("MilatroClient has not been initialized.");
                }

                // Signaling cleanup and the end message need a callId. An outgoing call whose
                // callId was never set skips straight to local teardown.
                if (callId != null) {
                    String callIdSessionKey = callId + sessionKey;
                    client.getSdpMessages().remove(callIdSessionKey);
                    client.getMessageQueues().remove(callIdSessionKey);
                    client.getPendingMessages().remove(callId);

                    // Nothing is sent when the call has already been ended, declined or rejected
                    if (!answeredOnOtherDevice && callStatus != 486 && callStatus != 603 && callStatus != 487) {
                        // Example: an incoming call (defaultCall false) still at 180 gets status
                        // 486, so it is declined. Once it reaches 200 or 1000 it gets a call-end
                        // instead. An outgoing call gets a call-end whenever the outer check lets
                        // it through.
                        if (defaultCall || callStatus == 1000 || callStatus == 200 || callStatus == 487) {
                            SignalingRequests.sendCallEnd(client, callId);
                        } else {
                            SignalingRequests.sendCallStatus(client, callId, 486);
                        }
                    }

                    client.getCallsByCallId().remove(callId);
                }

                // Storing 487 after sending means a second hangup on the same call sends nothing,
                // because the outer check above excludes 487. initAnswer also treats 487 as an
                // already ended call.
                callStatus = 487;
                signalingState = SignalingState.ENDED;

                boolean lastCall = PendingRequests.activeCalls <= 1;

                if (peerConnection != null) {
                    // The count goes down only when a peer connection exists. It goes up in
                    // initAnswer and MakeCallTask after a peer connection starts.
                    PendingRequests.activeCalls--;
                    peerConnection.close(lastCall);
                    peerConnection = null;
                }

                if (localView != null) {
                    localView.release();
                    localView = null;
                }

                if (remoteView != null) {
                    remoteView.release();
                    remoteView = null;
                }

                // As in destroy, the shared audio session is released once no active call is left.
                if (PendingRequests.activeCalls <= 0 && audioSession != null) {
                    audioSession.release();
                    audioSession = null;
                }
            }
        });
    }

    /**
     * Hold a call
     */
    public void hold(StatusListener statusListener) {
        // Runs on the caller's thread. Only a voice call at status 200 or 1000 can be held. onHold
        // is set as soon as the request is sent, without waiting for a reply, which also pauses
        // stall counting.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (videoCall) {
            statusListener.onError(new MilatroError(-1, "Only can hold a voice call."));
            return;
        }

        if (callStatus == 200 || callStatus == 1000) {
            int requestId;
            synchronized (PendingRequests.lock) {
                // The increment runs under PendingRequests.lock so that concurrent callers get
                // distinct ids; for example, a counter at 41 gives this request 42. The listener
                // is stored under that id so a reply carrying it can be matched.
                requestId = ++PendingRequests.requestCounter;
            }
            PendingRequests.listeners.put(requestId, statusListener);
            SignalingRequests.sendHoldRequest(client, requestId, callId, true);
            onHold = true;
        } else {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
        }
    }

    public void setIceRestarting(boolean iceRestarting) {
        this.iceRestarting = iceRestarting;
    }

    public boolean isAnsweredOnOtherDevice() {
        return this.answeredOnOtherDevice;
    }

    /**
     * Init incoming call's info
     */
    public void initAnswer(final Context context, final MilatroClient milatroClient) {
        // Runs on the executor of the current client field, before the milatroClient argument is
        // checked. That argument replaces the client field further down.
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The steps run in this order: check that the new client is ready, stop early on
                // 487 or when another device handled the call, adopt the new context and client,
                // send 180, and then build the peer connection from the buffered call message.
                if (milatroClient == null) {
                    throw new MilatroException("MilatroClient has not been initialized.");
                }

                if (!milatroClient.isReady()) {
                    if (callListener != null) {
                        callListener.onError(MilatroCall.this, -1, "MilatroClient has not been connected yet.");
                    }
                    return;
                }

                // 487 is the status hangup stores, so a call ended before this task ran reports
                // ENDED and sends no 180.
                if (callStatus == 487) {
                    signalingState = SignalingState.ENDED;
                    if (callListener != null) {
                        callListener.onSignalingStateChange(MilatroCall.this, SignalingState.ENDED, "Ended", -1, "");
                    }
                    return;
                }

                if (answeredOnOtherDevice) {
                    if (callListener != null) {
                        callListener.onHandledOnAnotherDevice(MilatroCall.this, signalingState, "This call is handled from another device.");
                    }
                    return;
                }

                MilatroCall.this.context = context;
                MilatroCall.this.client = milatroClient;

                // 180 goes out before the pending message is read. If no message is buffered, or
                // parsing fails below, no peer connection is built and a later answer throws.
                SignalingRequests.sendCallStatus(client, callId, 180);

                SignalingMessage initAnswerMsg = client.getPendingMessages().get(callId);
                if (initAnswerMsg != null) {
                    try {
                        initAnswerMsg.parse();
                        JSONObject appData = initAnswerMsg.data;

                        // getBoolean throws when the key is missing, which lands in the catch and
                        // leaves the call without a peer connection. A null appData counts as
                        // false, so the call is marked phoneToAppCall.
                        boolean fromInternal = appData != null ? appData.getBoolean("fromInternal") : false;

                        JSONObject callInfo = appData != null ? appData.optJSONObject("data") : null;
                        // Each ICE server entry must carry urls, username and credential as
                        // strings. One missing field throws and aborts the whole setup.
                        JSONArray iceServers = (JSONArray) initAnswerMsg.get("iceServers");

                        LinkedList<IceServerInfo> pcConfig = new LinkedList<IceServerInfo>();
                        for (int i = 0; i < iceServers.length(); i++) {
                            JSONObject iceServer = iceServers.getJSONObject(i);
                            IceServerInfo server = new IceServerInfo(iceServer.getString("urls"), iceServer.getString("username"), iceServer.getString("credential"));
                            pcConfig.add(server);
                        }

                        setPhoneToAppCall(!fromInternal);


                        setCallInfo(callInfo);

                        callStatus = 180;

                        // The active-call count is raised only after start returns. This matches
                        // hangup and destroy, which lower it only while peerConnection is
                        // non-null.
                        peerConnection = new CallPeerConnection(MilatroCall.this, pcConfig, peerObserver);
                        peerConnection.start(false);
                        PendingRequests.activeCalls++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public boolean isAppToPhoneCall() {
        return this.appToPhoneCall;
    }

    public boolean isMute() {
        return this.muted;
    }

    public boolean isPhoneToAppCall() {
        return this.phoneToAppCall;
    }

    /**
     * Whether the speaker is on
     */
    public boolean isSpeakerPhoneOn() {
        // False without a live audio session, which exists only from answer or makeCall until the
        // last call's hangup or destroy.
        return audioSession != null && audioSession.audioManager.isSpeakerphoneOn();
    }

    public boolean isVideoCall() {
        return this.videoCall;
    }

    public boolean isDefaultCall() {
        return this.defaultCall;
    }

    public boolean isMediaReady() {
        return this.mediaReady;
    }

    public boolean hasQueuedCandidates() {
        return this.hasQueuedCandidates;
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    /**
     * Make an outgoing call
     */
    public void makeCall() {
        // Runs on the executor. No peer connection is made here; this only prepares audio,
        // registers the call under a fresh request id because no callId exists yet, and sends
        // CALL_START with the target, the caller, the video flag and, when set, custom. Without a
        // message handler nothing is sent, but the call stays registered.
        client.getExecutor().execute(new Runnable() {
                                         @Override
                                         public void run() {
                                             if (client == null) {
                                                 throw new MilatroException("MilatroClient has not been initialized.");
                                             }

                                             if (!client.isReady()) {
                                                 if (callListener != null) {
                                                     callListener.onError(MilatroCall.this, -1, "MilatroClient has not been connected yet.");
                                                 }
                                                 return;
                                             }

                                             if (audioSession == null) {
                                                 audioSession = AudioSession.create(context, videoCall);
                                                 audioSession.start(new AudioSession.DeviceChangeListener() {
                                                     @Override
                                                     public void onAudioDevice(AudioSession.Device selectedDevice, Set<AudioSession.Device> availableDevices) {

                                                     }
                                                 }, audioFocusListener);
                                             }

                                             int requestId;
                                             synchronized (PendingRequests.lock) {
                                                 requestId = ++PendingRequests.requestCounter;
                                             }
                                             MilatroCall.this.requestId = requestId;
                                             client.getCallsById().put(requestId, MilatroCall.this);

                                             SignalingMessage message = new SignalingMessage(MessageType.CALL_START);
                                             message.put("requestId", getRequestId());
                                             message.put("toNumber", getTo());
                                             message.put("fromNumber", getFrom());
                                             message.put("video", isVideoCall());
                                             if (getCustom() != null) {
                                                 message.put("custom", getCustom());
                                             }
                                             if (client.getMessageHandler() != null) {
                                                 client.getMessageHandler().send(message);
                                             }
                                         }
                                     }
        );
    }

    /**
     * Mute the microphone
     */
    public void mute(boolean mute) {
        // muted is stored even without a peer connection. peerObserver.onRemoteStream applies it
        // again, so muting before media arrives takes effect once the remote stream appears.
        this.muted = mute;
        if (peerConnection != null) {
            peerConnection.setMute(mute);
        }
    }

    public boolean isIceRestarting() {
        return iceRestarting;
    }

    public void renegotiate() {
        // Does nothing without a peer connection. Constraints are built once: audio is always
        // received, and video only for video calls. The IceRestart entry then stays in the stored
        // constraints for any later offer that uses them. The new offer is handled by a
        // LocalSdpObserver bound to this call.
        if (peerConnection != null) {
            if (peerConnection.constraints == null) {
                peerConnection.constraints = new MediaConstraints();
                StringUtils.putConstraint("OfferToReceiveAudio", "true", peerConnection.constraints.mandatory);
                StringUtils.putConstraint("OfferToReceiveVideo", peerConnection.call.isVideoCall() ? "true" : "false", peerConnection.constraints.mandatory);
            }

            // Enable ICE restart
            StringUtils.putConstraint("IceRestart", "true", peerConnection.constraints.mandatory);

            peerConnection.call.setIceRestarting(false);
            peerConnection.call.setCandidatesQueued(false);
            LocalSdpObserver observer = new LocalSdpObserver(true, peerConnection.call);
            peerConnection.peerConnection.createOffer(observer, peerConnection.constraints);
        }
    }

    public void startStatsPolling() {
        // A new Timer thread reads stats right away and then every 1000 ms. Each stall that passes
        // the limit posts renegotiate to the client's executor instead of running it on the timer
        // thread.
        statsTimer = new Timer();

        statsTask = new TimerTask() {
            @Override
            public void run() {
                getStats(new CallStatsListener() {
                    @Override
                    public void onCallStats(MilatroCallStats milatroCallStats) {
                        long currentBytesReceived = milatroCallStats.callBytesReceived;
                        // The first sample is compared with 0, so any bytes received count as
                        // audio. A drop in the counter gives a negative delta and counts as
                        // silence.
                        long delta = currentBytesReceived - lastBytesReceived;
                        lastBytesReceived = currentBytesReceived;

                        // Only consecutive silent seconds count. A sample taken while the client
                        // is disconnected or the call is held resets the count instead of pausing
                        // it. With a limit of 5, the sixth silent second in a row triggers a
                        // renegotiation and restarts the count from 0.
                        if (delta <= 0 && client != null && client.isConnected() && !onHold) {
                            silentStatsCount++;
                            if (silentStatsCount > PollingConfig.silentStatsLimit) {
                                silentStatsCount = 0;
                                client.getExecutor().execute(MilatroCall.this::renegotiate);
                            }
                        } else {
                            silentStatsCount = 0;
                        }
                    }
                });
            }
        };

        statsTimer.schedule(statsTask, 0, 1000);
    }

    /**
     * Reject an incoming call
     */
    public void reject() {
        // Sends 486 from the caller's thread. callStatus, the peer connection and the audio
        // session are left for hangup or destroy.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }
        SignalingRequests.sendCallStatus(client, callId, 486);
    }

    /**
     * Render local media stream
     */
    public void renderLocalView(boolean mediaOverlay) {
        // Attaches only the first video track. The view is released and re-initialized with
        // eglContext before each attach, so calling this again rebinds the view. The local view is
        // mirrored and the remote one is not, and mediaOverlay sets its Z-order.
        if (localStream != null && localStream.videoTracks != null && localStream.videoTracks.size() > 0) {
            SurfaceViewRenderer view = getLocalView();
            view.release();
            view.init(eglContext, null);
            view.setMirror(true);
            view.setZOrderMediaOverlay(mediaOverlay);
            localStream.videoTracks.get(0).addSink(view);
        }
    }

    /**
     * Render remote media stream
     */
    public void renderRemoteView(boolean mediaOverlay) {
        if (remoteStream != null && remoteStream.videoTracks != null && remoteStream.videoTracks.size() > 0) {
            SurfaceViewRenderer view = getRemoteView();
            view.release();
            view.init(eglContext, null);
            view.setMirror(false);
            view.setZOrderMediaOverlay(mediaOverlay);
            remoteStream.videoTracks.get(0).addSink(view);
        }
    }

    public void sendCallInfo(JSONObject data) {
        // Forwards the JSON with this call's callId. There is no check that a client or callId is
        // set.
        SignalingRequests.sendCallInfo(client, data, callId);
    }

    /**
     * Send DTMF signal
     */
    public void sendDTMF(String dtmf, StatusListener statusListener) {
        // The digits are sent as given. The listener is registered under the new id even when no
        // message handler exists, in which case no request goes out.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }
        int requestId;
        synchronized (PendingRequests.lock) {
            requestId = ++PendingRequests.requestCounter;
        }
        PendingRequests.listeners.put(requestId, statusListener);
        SignalingMessage message = new SignalingMessage(MessageType.CALL_DTMF);
        message.put("requestId", requestId);
        message.put("callId", callId);
        message.put("digits", dtmf);
        if (client.getMessageHandler() != null) {
            client.getMessageHandler().send(message);
        }
    }

    public void setCallListener(final MilatroCallListener listener) {
        // The assignment is posted to the executor, so tasks submitted earlier may run, and read
        // callListener, before it takes effect.
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callListener = listener;
            }
        });
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Turn on/off the speaker
     */
    public void setSpeakerphoneOn(boolean on) {
        // Has no effect before answer or makeCall create the shared audio session.
        if (audioSession != null) {
            audioSession.setSpeakerphoneOn(on);
        }
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler handler) {
        if (this.peerConnection != null) {
            this.peerConnection.switchCamera(handler);
        }
    }

    public void transferToPhone(final String fromNumber, final String toNumber, final StatusListener statusListener) {
        // Uses the same status gate as hold. Both parties are sent as external, each with its
        // alias equal to its number, and a JSON error only leaves a field out after being printed.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (callStatus == 200 || callStatus == 1000) {
            int requestId;
            synchronized (PendingRequests.lock) {
                requestId = ++PendingRequests.requestCounter;
            }
            PendingRequests.listeners.put(requestId, statusListener);
            SignalingMessage message = new SignalingMessage(MessageType.TRANSFER_CALL);
            message.put("requestId", requestId);
            message.put("callId", callId);
            JSONObject fromData = new JSONObject();
            try {
                fromData.put("number", fromNumber);
                fromData.put("type", "external");
                fromData.put("alias", fromNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.put("from", fromData);
            JSONObject toData = new JSONObject();
            try {
                toData.put("number", toNumber);
                toData.put("type", "external");
                toData.put("alias", toNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.put("to", toData);
            if (client.getMessageHandler() != null) {
                client.getMessageHandler().send(message);
            }
        } else {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
        }
    }

    /**
     * userId is sent as the internal target "to". No "from" party is included.
     */
    public void transferToUserId(final String userId, final StatusListener statusListener) {
        // Uses the same status gate and request registration as transferToPhone, but sends a
        // single party of type internal.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (callStatus == 200 || callStatus == 1000) {
            int requestId;
            synchronized (PendingRequests.lock) {
                requestId = ++PendingRequests.requestCounter;
            }
            PendingRequests.listeners.put(requestId, statusListener);
            SignalingMessage message = new SignalingMessage(MessageType.TRANSFER_CALL);
            message.put("requestId", requestId);
            message.put("callId", callId);
            JSONObject toData = new JSONObject();
            try {
                toData.put("number", userId);
                toData.put("type", "internal");
                toData.put("alias", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.put("to", toData);
            if (client.getMessageHandler() != null) {
                client.getMessageHandler().send(message);
            }
        } else {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
        }
    }

    /**
     * Unhold the call
     */
    public void unHold(StatusListener statusListener) {
        // Mirrors hold. onHold is cleared as soon as the request is sent, which turns stall
        // counting back on.
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (videoCall) {
            statusListener.onError(new MilatroError(-1, "Only can unhold a voice call."));
            return;
        }

        if (callStatus == 200 || callStatus == 1000) {
            int requestId;
            synchronized (PendingRequests.lock) {
                requestId = ++PendingRequests.requestCounter;
            }
            PendingRequests.listeners.put(requestId, statusListener);
            SignalingRequests.sendHoldRequest(client, requestId, callId, false);
            onHold = false;
        } else {
            statusListener.onError(new MilatroError(-2, "Call not answered."));
        }
    }


    /**
     * Receives one stats snapshot. getStats hands this listener to the peer connection, which
     * produces the snapshot.
     */
    public interface CallStatsListener {
        void onCallStats(MilatroCallStats milatroCallStats);
    }

    /**
     * Receives events from the CallPeerConnection built in initAnswer and uses this call's callId,
     * client and listener to relay them.
     */
    public PeerEventListener peerObserver = new PeerEventListener() {
        @Override
        public void onSessionDescription(LocalSessionDescription sdp) {
            try {
                // The SDP is wrapped as {sdp, type} and sent with message type "sdp" and a fresh
                // request id; no listener is registered for that id. An SdpType other than the
                // three below leaves "type" out.
                JSONObject data = new JSONObject();
                data.put("sdp", sdp.sdp);

                if (sdp.type == SdpType.OFFER) {
                    data.put("type", "offer");
                } else if (sdp.type == SdpType.ANSWER) {
                    data.put("type", "answer");
                } else if (sdp.type == SdpType.PRANSWER) {
                    data.put("type", "pranswer");
                }

                SignalingMessage message = new SignalingMessage(MessageType.CALL_SDP_CANDIDATE);
                message.put("callId", callId);
                message.put("data", data);

                synchronized (PendingRequests.lock) {
                    message.put("requestId", ++PendingRequests.requestCounter);
                }

                message.put("type", "sdp");

                client.getMessageHandler().send(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onIceCandidate(LocalIceCandidate ice) {
            try {
                // The candidate's mid, line index and text are wrapped under "data". The message
                // is tagged "candidate" and gets a fresh request id with no listener behind it.
                JSONObject data = new JSONObject();
                data.put("sdpMid", ice.sdpMid);
                data.put("sdpMLineIndex", ice.sdpMLineIndex);
                data.put("candidate", ice.candidate);

                SignalingMessage message = new SignalingMessage(MessageType.CALL_SDP_CANDIDATE);
                message.put("callId", callId);

                synchronized (PendingRequests.lock) {
                    message.put("requestId", ++PendingRequests.requestCounter);
                }

                message.put("type", "candidate");
                message.put("data", data);

                // Once media has connected, candidates are only sent while the client is connected
                if (callStatus < 1000) {
                    client.getMessageHandler().send(message);
                } else {
                    if (client.isConnected()) {
                        client.getMessageHandler().send(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectionStateChange(String connectionId, PeerConnectionState state) {
            // Only 200 is raised to 1000. An answered call therefore moves to 1000 on its first
            // CONNECTED, and a later reconnect keeps 1000, while the listener hears CONNECTED
            // every time. States other than these two produce no callback.
            if (state == PeerConnectionState.CONNECTED) {
                if (callStatus == 200) {
                    setCallStatus(1000);
                }
                if (callListener != null) {
                    callListener.onMediaStateChange(MilatroCall.this, MediaState.CONNECTED);
                }
            }
            if (state == PeerConnectionState.DISCONNECTED) {
                if (callListener != null) {
                    callListener.onMediaStateChange(MilatroCall.this, MediaState.DISCONNECTED);
                }
            }
        }

        @Override
        public void onRemoteStream(MediaStream stream) {
            // The stream is stored before the listener runs, so the listener can call
            // renderRemoteView at once. The stored mute flag is then reapplied to the peer
            // connection.
            remoteStream = stream;
            if (callListener != null) {
                callListener.onRemoteStream(MilatroCall.this);
            }

            peerConnection.setMute(muted);
        }
    };

    /**
     * A stats snapshot passed to CallStatsListener. In this class only callBytesReceived is read,
     * by the stall polling.
     */
    public static class MilatroCallStats {
        public long timeStamp;
        public int callBytesReceived, callPacketsReceived, callPacketsLost;
    }
}
