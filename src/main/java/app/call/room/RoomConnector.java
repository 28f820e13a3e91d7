/*
 * Connects an Android client to a conference room over Socket.IO signaling, and runs the WebRTC
 * peer connections that publish local media and subscribe to remote streams. connectWithToken
 * decodes a Base64 JSON token, opens the socket, registers the event callbacks and sends the
 * token; a successful reply loads the ICE servers and passes the existing remote streams through
 * addStream. Remote streams are kept in remoteStreams by stream id and subscribed ones in
 * subscriberStreams by user id, while signaling for our own publications is looked up in
 * pendingStreams. WebRTC work is posted to one HandlerThread, and handler is only set by
 * startVideoThread, so that method must run before any callback that posts to it. SdpHandler and
 * StreamObserver drive offer creation and send the publish or subscribe request once the local
 * description is set; the factory and local capture objects that initMedia builds are static and
 * shared.
 */
package app.call.room;

import app.lang.text.util.StringUtils;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.SocketIORequest;
import app.call.common.PendingRequests;
import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import com.milatro.MilatroClient;
import com.milatro.ServerSetting;
import com.milatro.conference.MilatroRoom;
import com.milatro.conference.MilatroStream;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroRoomListener;

import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class RoomConnector {
    /**
     * These static fields are shared by every RoomConnector instance; initMedia replaces them on
     * each call, and createConnection and subscribe read peerConnectionFactory and localStream
     * from them.
     */
    public static PeerConnectionFactory peerConnectionFactory;
    public static MediaStream localStream;
    public static VideoSource videoSource;
    public static AudioSource audioSource;
    public static VideoTrack localVideoTrack;
    public static AudioTrack localAudioTrack;
    public static VideoCapturer videoCapturer;
    public static boolean localMediaReady = false;
    public Context context;
    public SurfaceTextureHelper surfaceTextureHelper;
    public EglBase eglBase;
    public EglBase.Context eglBaseContext;
    /**
     * Guards only the lazy creation of handler in startVideoThread, so two racing calls still
     * create a single video thread.
     */
    public Object stateLock = new Object();
    public Handler handler = null;
    /**
     * Starts at kUninitialized, moves to kDisconnected in startVideoThread and to kConnected when
     * the server accepts the token; volatile so that reads on socket and video threads see the
     * latest write.
     */
    public volatile RoomConnector.ConnectionState state = RoomConnector.ConnectionState.kUninitialized;
    /**
     * Null until the socket connects; sendMessage and sendRequest return without sending while it
     * is null.
     */
    public volatile SocketIOClient signaling = null;
    /**
     * parseIceServers only appends to this list and nothing in this class clears it; each new peer
     * connection is built from its current contents.
     */
    public volatile ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
    public boolean mediaEnabled = true;
    /**
     * Keyed by stream id and filled from onAddStream events and from the streams listed in the
     * token reply; signaling messages that carry a peerId are matched against it.
     */
    public ConcurrentHashMap<String, MilatroStream> remoteStreams = new ConcurrentHashMap<>();
    /**
     * Keyed by user id, so each remote user has at most one subscribed stream; addStream uses it
     * to tell a new user from one whose stream is being replaced.
     */
    public ConcurrentHashMap<String, MilatroStream> subscriberStreams = new ConcurrentHashMap<>();
    /**
     * Keyed by stream id; signaling messages that carry a streamId are matched here, and every
     * entry gets a new publishing connection when the token is accepted while the client is
     * paused.
     */
    public ConcurrentHashMap<String, MilatroStream> pendingStreams = new ConcurrentHashMap<>();
    public MilatroRoom room;
    /**
     * Handles "onAddStream": builds a stream from the first payload element, forwards a
     * STREAM_ADDED message with a fresh request id through the client's message handler, then
     * flags the stream local when its user id is the client's. A JSONException drops the event
     * silently.
     */
    public EventCallback onAddStreamListener = new EventCallback() {

        public void onEvent(JSONArray data, Acknowledge ack) {
            onLog(StringUtils.builder("OnAddStream: ").append(data.toString()).toString());
            try {
                MilatroStream stream = new MilatroStream(context);
                stream.updateFromJson(data.getJSONObject(0));
                if (client != null) {
                    SignalingMessage msg = new SignalingMessage(MessageType.VIDEO_CONFERENCE_STREAM_ADDED);
                    msg.put("streamId", stream.getId());
                    msg.put("roomId", room.getId());
                    msg.put("attributes", stream.getAttributes());
                    // The counter is incremented and read under PendingRequests.lock, so
                    // concurrent senders that also take this lock get distinct request ids.
                    synchronized (PendingRequests.lock) {
                        PendingRequests.requestCounter++;
                        msg.put("requestId", PendingRequests.requestCounter);
                    }
                    client.getMessageHandler().send(msg);
                }
                // A stream owned by this client is our own publication echoed back; it is only
                // flagged local, while any other stream is registered and offered to the app.
                boolean isLocal = stream.getUserId().equals(client.getUserId());
                stream.setLocal(isLocal);
                if (!isLocal) {
                    remoteStreams.put(stream.getId(), stream);
                    addStream(stream);
                }
            } catch (JSONException e) {
            }

        }
    };

    public MilatroClient client;

    /**
     * This callback and the two after it only log their event; they change no state.
     */
    public EventCallback onSubscribeP2PListener = new EventCallback() {
        @Override
        public void onEvent(JSONArray data, Acknowledge ack) {
            onLog("========== event: OnSubscribeP2P");
        }
    };
    public EventCallback onPublishP2PListener = new EventCallback() {
        @Override
        public void onEvent(JSONArray data, Acknowledge ack) {
            onLog("========== event: OnPublishP2P");
        }
    };
    public EventCallback onDataStreamListener = new EventCallback() {
        @Override
        public void onEvent(JSONArray data, Acknowledge ack) {
            onLog("========== event: OnDataStream");
        }
    };
    /**
     * Handles "onRemoveStream": looks the stream up by the payload's "id", and only when it is
     * known sends a STREAM_REMOVED message and tears it down; unknown ids are ignored.
     */
    public EventCallback onRemoveStreamListener = new EventCallback() {
        @Override
        public void onEvent(JSONArray data, Acknowledge ack) {
            onLog(StringUtils.builder("OnRemoveStream: ").append(data.toString()).toString());
            try {
                String streamId = data.getJSONObject(0).getString("id");
                MilatroStream stream = remoteStreams.get(streamId);

                if (client != null && stream != null) {
                    SignalingMessage msg = new SignalingMessage(MessageType.VIDEO_CONFERENCE_STREAM_REMOVED);
                    msg.put("streamId", stream.getId());
                    msg.put("roomId", room.getId());
                    msg.put("attributes", stream.getAttributes());
                    synchronized (PendingRequests.lock) {
                        PendingRequests.requestCounter++;
                        msg.put("requestId", PendingRequests.requestCounter);
                    }
                    client.getMessageHandler().send(msg);
                    removeStream(stream);
                }
            } catch (JSONException e) {
            }

        }
    };
    /**
     * Registered for the "endCall" event; it only logs, so the connection state and the stream
     * maps stay as they are.
     */
    public EventCallback onDisconnectListener = new EventCallback() {
        @Override
        public void onEvent(JSONArray data, Acknowledge ack) {
            onLog(StringUtils.builder("OnDisconnect: ").append(data.toString()).toString());
        }
    };

    /**
     * Handles "signaling_message_erizo". A message with a streamId concerns one of our
     * publications and is looked up in pendingStreams; one without it uses peerId against
     * remoteStreams. A message for an unknown stream is dropped.
     */
    public EventCallback signalingMessageListener = new EventCallback() {
        public void onEvent(JSONArray args, Acknowledge ack) {
            try {
                JSONObject body = args.getJSONObject(0);
                onLog(body.toString());
                // 1 when the message is about one of our published streams, 0 for a subscribed one
                int publishFlag = 1;
                String peerId = body.optString("streamId", null);
                MilatroStream stream;
                if (peerId == null) {
                    publishFlag = 0;
                    peerId = body.optString("peerId");
                    stream = remoteStreams.get(peerId);
                } else {
                    stream = pendingStreams.get(peerId);
                }
                if (stream == null) {
                    return;
                }

                JSONObject mess = body.getJSONObject("mess");
                String type = mess.getString("type");
                if (type != null) {
                    // An answer is applied on the video thread with a subscriber-mode SdpHandler;
                    // its onSetSuccess sends nothing, because a remote description is now present.
                    if (type.equals("answer")) {
                        String signal = mess.getString("sdp");
                        final SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, signal);
                        handler.post(new Runnable() {
                            public void run() {
                                stream.peerConnection.setRemoteDescription(new SdpHandler(stream, false), sdp);
                            }
                        });
                    } else if (type.equals("ready")) {
                        MilatroRoomListener listener = room.getRoomListener();
                        if (publishFlag != 0) {
                            if (listener != null) {
                                if (!stream.isScreen()) {
                                    stream.setScreen(true);
                                    listener.onStreamPublished(stream, false);
                                } else {
                                    listener.onStreamPublished(stream, true);
                                }


                            }
                            boolean muted = stream.isMuted();
                            // The handler is read once into a local so that the null check and the
                            // post use the same reference.
                            Handler videoHandler = handler;
                            if (videoHandler != null) {
                                // The stream's muted flag is read before posting, so the task gets
                                // the value as it was when the message arrived.
                                videoHandler.post(new LocalMediaTask(RoomConnector.this, muted));
                            }
                        } else if (listener != null) {
                            if (!stream.isVisible()) {
                                stream.setVisible(true);
                                listener.onStreamSubscribed(stream, false);
                            } else {
                                listener.onStreamSubscribed(stream, true);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Any front camera is tried first, then the rest. Returns null when no camera gives a
     * capturer, and initMedia then makes local audio alone.
     */
    public final VideoCapturer findCapturer(CameraEnumerator cameraEnumerator) {
        String[] names = cameraEnumerator.getDeviceNames();

        // Prefer a front-facing camera, then fall back to any other one.
        for (String name : names) {
            if (cameraEnumerator.isFrontFacing(name)) {
                CameraVideoCapturer capturer = cameraEnumerator.createCapturer(name, null);
                if (capturer != null) {
                    return capturer;
                }
            }
        }

        // The second pass skips the front cameras that the first pass already tried.
        for (String name : names) {
            if (!cameraEnumerator.isFrontFacing(name)) {
                CameraVideoCapturer capturer = cameraEnumerator.createCapturer(name, null);
                if (capturer != null) {
                    return capturer;
                }
            }
        }

        return null;
    }

    /**
     * Only keeps the client and its context; the video thread and the local media are created
     * later by startVideoThread and initMedia.
     */
    public RoomConnector(MilatroClient client) {
        this.client = client;
        context = client.getContext();
    }

    /**
     * Repeated calls reuse the existing thread, but each call sets the state back to
     * kDisconnected, whatever it was before.
     */
    public void startVideoThread() {
        synchronized (stateLock) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("VideoThread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }

        state = RoomConnector.ConnectionState.kDisconnected;
    }

    /**
     * An empty hook, so every log call in this class is discarded unless a subclass overrides it.
     */
    public void onLog(String message) {
    }

    /**
     * Sends json as the single element of the argument array; with no callback given, a default
     * one logs the unused reply. Example: sendMessage("unsubscribe", "s1", ack) emits the event
     * with the array ["s1"].
     */
    public void sendMessage(String type, Object json, Acknowledge ackCallback) {
        if (ackCallback == null) {
            ackCallback = new Acknowledge() {
                public void acknowledge(JSONArray data) {
                    onLog(StringUtils.builder("VCConnector: No one interested in response: ").append(data.toString())
                            .toString());
                }
            };
        }

        if (this.signaling == null) {
            return;
        }

        JSONArray params = new JSONArray();
        params.put(json);
        this.signaling.emit(type, params, ackCallback);
    }

    /**
     * Always sends two arguments: json, then either options or the string "null" when no options
     * are given. A null ackCallback is passed on as it is, without the default that sendMessage
     * adds.
     */
    public void sendRequest(String type, JSONObject json, JSONObject options, Acknowledge ackCallback) {
        if (this.signaling == null) {
            return;
        }

        JSONArray params = new JSONArray();
        params.put(json);
        if (options != null) {
            params.put(options);
        } else {
            params.put("null");
        }

        this.signaling.emit(type, params, ackCallback);
    }

    /**
     * For a user with no subscribed stream, the room listener gets onStreamAdded and the app
     * decides what to do next. For a user who already has one, the new stream replaces it on the
     * video thread: an older stream with a different id is released and unregistered, its listener
     * moves to the new stream, and the new stream is subscribed.
     */
    public void addStream(final MilatroStream stream) {
        final MilatroStream existing = subscriberStreams.get(stream.getUserId());
        if (existing == null) {
            // The room is read once into a local, so the null check and the listener lookup use
            // the same room.
            MilatroRoom currentRoom = this.room;
            if (currentRoom != null) {
                MilatroRoomListener listener = currentRoom.getRoomListener();
                if (listener != null) {
                    stream.setRoom(room);
                    listener.onStreamAdded(stream);
                }
            }

        } else {
            handler.post(new Runnable() {
                public void run() {
                    if (!existing.getId().equals(stream.getId())) {
                        releaseStream(existing);
                        remoteStreams.remove(existing.getId());
                    }

                    stream.setStreamListener(existing.getStreamListener());
                    stream.setRoom(room);
                    subscribe(stream);
                }
            });
        }
    }

    /**
     * Disposes the previous capturer and texture helper, creates a new EGL context and factory,
     * then builds the shared local stream: audio always, video only when a camera gives a
     * capturer. resType 0 gives 800x480, 1 gives 1280x720, 2 gives 1920x1080, and any other value
     * keeps the 800x480 default, all at 30 fps.
     */
    public final void initMedia(MilatroStream stream, int resType) {
        if (RoomConnector.videoCapturer != null) {
            RoomConnector.videoCapturer.dispose();
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
        }
        eglBase = EglBase.create();
        eglBaseContext = eglBase.getEglBaseContext();
        PeerConnectionFactory.InitializationOptions options = PeerConnectionFactory.InitializationOptions.builder(context.getApplicationContext()).createInitializationOptions();
        // The factory must be initialized before builder() creates it; the encoder and decoder
        // factories share the EGL context made above.
        PeerConnectionFactory.initialize(options);
        DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, false);
        DefaultVideoDecoderFactory videoDecoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);
        peerConnectionFactory = PeerConnectionFactory.builder().setVideoEncoderFactory(videoEncoderFactory).setVideoDecoderFactory(videoDecoderFactory).createPeerConnectionFactory();
        int videoHeight = 480;
        int videoWidth = 800;
        switch (resType) {
            case 0:
                videoWidth = 800;
                videoHeight = 480;
                break;
            case 1:
                videoWidth = 1280;
                videoHeight = 720;
                break;
            case 2:
                videoWidth = 1920;
                videoHeight = 1080;
        }

        // Echo cancellation and noise suppression are requested as optional constraints, so the
        // audio source is still created where they are unsupported.
        MediaConstraints audioConstraints = new MediaConstraints();
        StringUtils.putConstraint("googEchoCancellation2", "true", audioConstraints.optional);
        StringUtils.putConstraint("googNoiseSuppression", "true", audioConstraints.optional);
        VideoCapturer videoCapturer = null;
        localStream = peerConnectionFactory.createLocalMediaStream("ARDAMS");
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("ARDAMSa0", audioSource);
        // The audio track is added before the camera lookup, so the local stream still carries
        // audio when no camera is found and the method returns early.
        localStream.addTrack(localAudioTrack);

        // Camera2 is used where the device supports it; otherwise Camera1 is used with texture
        // capture on.
        if (Camera2Enumerator.isSupported(context.getApplicationContext())) {
            Camera2Enumerator cameraEnumerator = new Camera2Enumerator(context.getApplicationContext());
            videoCapturer = this.findCapturer(cameraEnumerator);
        } else {
            CameraEnumerator cameraEnumerator = new Camera1Enumerator(true);
            videoCapturer = this.findCapturer(cameraEnumerator);
        }

        // The static field is assigned even when the result is null, so the next initMedia call
        // never disposes a capturer that was already replaced.
        RoomConnector.videoCapturer = videoCapturer;
        if (videoCapturer == null) {
            return;
        }
        // The capturer must be initialized with the texture helper and the source's capturer
        // observer before startCapture; only then does the track receive frames.
        this.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", this.eglBaseContext);
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
        videoCapturer.initialize(this.surfaceTextureHelper, context, videoSource.getCapturerObserver());
        videoCapturer.startCapture(videoWidth, videoHeight, 30);
        localVideoTrack = peerConnectionFactory.createVideoTrack("ARDAMSv0", videoSource);
        localVideoTrack.setEnabled(true);
        localStream.addTrack(localVideoTrack);

    }

    /**
     * Each entry needs a "url"; a missing username or credential becomes an empty string. A
     * malformed entry is logged and skipped while the remaining entries are still parsed.
     */
    public final void parseIceServers(JSONArray iceServersJson) {
        for (int i = 0; i < iceServersJson.length(); ++i) {
            try {
                JSONObject iceJson = iceServersJson.getJSONObject(i);
                String host = iceJson.getString("url");
                String name = iceJson.optString("username", "");
                String pass = iceJson.optString("credential", "");
                PeerConnection.IceServer ice = new PeerConnection.IceServer(host, name, pass);
                this.iceServers.add(ice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a new constraint set on each call with three optional flags; both the subscribe and
     * the publish paths create their peer connections with it.
     */
    public MediaConstraints createMediaConstraints() {
        MediaConstraints pcConstraints = new MediaConstraints();
        StringUtils.putConstraint("RtpDataChannels", "true", pcConstraints.optional);
        StringUtils.putConstraint("EnableDtlsSrtp", "true", pcConstraints.optional);
        StringUtils.putConstraint("DtlsSrtpKeyAgreement", "true", pcConstraints.optional);
        return pcConstraints;
    }

    /**
     * Calls the stream's listener with the stream when media becomes available; a stream without a
     * listener is skipped quietly.
     */
    public void notifyMediaAvailable(MilatroStream stream) {
        MilatroStream.MilatroStreamListener listener = stream.getStreamListener();
        if (listener != null) {
            listener.onStreamMediaAvailable(stream);
        }
    }

    /**
     * A null token returns at once. The token is Base64 of UTF-8 JSON holding at least "host" and
     * "secure"; it is decoded, the socket is opened asynchronously, and the whole token JSON is
     * later sent as the "token" message.
     */
    public final void connectWithToken(String b64token) {
        if (b64token == null) {
            return;
        }

        String token = null;
        try {
            // A decoding failure leaves token null, and the null check below then stops the
            // connection attempt without reporting an error.
            token = new String(Base64.decode(b64token.getBytes(), Base64.DEFAULT), "UTF-8");
            // Result is discarded.
            new StringBuilder().append("VC token decoded: ").append(token).toString();
        } catch (UnsupportedEncodingException e) {
            StringUtils.builder("Failed to decode token: ").append(e.getMessage()).toString();
        }
        if (token == null) {
            return;
        }

        try {
            final JSONObject tokenJson = new JSONObject(token);
            String host = tokenJson.getString("host");
            if (!host.startsWith("https://")) {
                host = (ServerSetting.isSet() ? "http://" : "https://") + host;
            }

            // One client is created lazily and shared by all connections.
            AsyncHttpClient httpClient = AsyncHttpClient.getDefaultInstance();
            // Runs when the socket attempt finishes. On failure the room listener gets error 2000,
            // except while the client is paused; no error is reported when client or room is null.
            ConnectCallback connectCallback = new ConnectCallback() {
                public void onConnectCompleted(Exception error, SocketIOClient connection) {
                    if (error != null) {
                        error.printStackTrace();
                        if (client != null && room != null) {
                            MilatroRoomListener listener = room.getRoomListener();
                            if (client.isPaused()) {
                                return;
                            }
                            if (listener != null) {
                                MilatroError e = new MilatroError(2000, "Connect room server failed.");
                                listener.onRoomError(room, e);
                            }
                        }
                    } else {
                        // The options are emitted as a "connection" event; a missing "secure" key
                        // in the token skips this emit, but the setup below still runs.
                        try {
                            JSONObject options = new JSONObject();
                            options.put("reconnect", true);
                            options.put("secure", tokenJson.getBoolean("secure"));
                            options.put("force new connection", true);
                            JSONArray params = new JSONArray();
                            params.put(options);
                            connection.emit("connection", params, null);
                            onLog("VC: Connection established!");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // signaling is assigned before the event handlers are registered and
                        // before the token is sent, because sendMessage sends nothing while it is
                        // null.
                        signaling = connection;
                        connection.on("onAddStream", onAddStreamListener);
                        connection.on("onSubscribeP2P", onSubscribeP2PListener);
                        connection.on("onPublishP2P", onPublishP2PListener);
                        connection.on("onDataStream", onDataStreamListener);
                        connection.on("onRemoveStream", onRemoveStreamListener);
                        connection.on("endCall", onDisconnectListener);
                        connection.on("signaling_message_erizo", signalingMessageListener);
                        // The reply's first element must equal "success" (case-insensitive), or
                        // the listener gets error 3000 unless the client is paused; the second
                        // element holds "iceServers" and "streams".
                        sendMessage("token", tokenJson, new Acknowledge() {
                            public void acknowledge(JSONArray response) {
                                onLog("send token result: " + response);

                                try {
                                    if (client != null && room != null) {
                                        if (!response.getString(0).equalsIgnoreCase("success")) {
                                            MilatroRoomListener listener = room.getRoomListener();
                                            if (!client.isPaused() && listener != null) {
                                                MilatroError e = new MilatroError(3000, "Connect room failed.");
                                                listener.onRoomError(room, e);
                                            }

                                            return;
                                        }

                                        // The ICE servers are parsed before the room is marked
                                        // connected, so the peer connections created after this
                                        // reply use them.
                                        state = ConnectionState.kConnected;
                                        JSONObject serverInfo = response.getJSONObject(1);
                                        JSONArray iceServers = serverInfo.getJSONArray("iceServers");
                                        parseIceServers(iceServers);
                                        room.setConnected(true);
                                        MilatroRoomListener listener = room.getRoomListener();
                                        // A paused client is treated as reconnecting:
                                        // onRoomConnected and client.setConnected are skipped, and
                                        // each pending stream is published again on the video
                                        // thread.
                                        if (!client.isPaused()) {
                                            client.setConnected(true);
                                            if (listener != null) {
                                                listener.onRoomConnected(room);
                                            }
                                        } else {
                                            // Reconnecting: republish the streams that were pending.
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    // Iterating a ConcurrentHashMap's key set does not
                                                    // throw when entries change during the loop.
                                                    for (String streamId : ((AbstractMap<String, MilatroStream>) pendingStreams).keySet()) {
                                                        MilatroStream stream = pendingStreams.get(streamId);
                                                        createConnection(RoomConnector.this, stream);
                                                    }

                                                }
                                            });
                                        }

                                        // getJSONArray throws when "streams" is missing; the catch
                                        // below then ends the handler silently after the
                                        // connection setup above.
                                        JSONArray streams = serverInfo.getJSONArray("streams");
                                        if (streams != null && streams.length() > 0) {
                                            // Keep only the newest stream of each remote user.
                                            Map<String, MilatroStream> map = new HashMap<>();

                                            for (int i = 0; i < streams.length(); ++i) {
                                                JSONObject json = streams.getJSONObject(i);
                                                MilatroStream stream = new MilatroStream(context);
                                                stream.updateFromJson(json);
                                                String uid = stream.getUserId();
                                                // Our own streams are skipped. Of a remote user's
                                                // streams, the one with the largest timestamp is
                                                // kept: timestamps 100 and 200 keep 200, and on
                                                // equal timestamps the later entry wins because of
                                                // >=.
                                                if (!uid.equals(client.getUserId())) {
                                                    long timestamp = stream.getTimestamp();
                                                    MilatroStream newest = map.get(uid);
                                                    if (newest == null || timestamp >= newest.getTimestamp()) {
                                                        map.put(uid, stream);
                                                    }
                                                }
                                            }

                                            // Each kept stream is registered by its id and then
                                            // passed through addStream, just like a live
                                            // onAddStream event.
                                            for (String userId : map.keySet()) {
                                                MilatroStream stream = map.get(userId);
                                                remoteStreams.put(stream.getId(), stream);
                                                addStream(stream);
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                }

                            }
                        });
                    }

                }


            };
            // connect returns immediately, and the callback above runs later on the socket
            // library's thread.
            SocketIOClient.connect(httpClient, new SocketIORequest(host), connectCallback);
        } catch (JSONException e) {
            // Token text that is not JSON, or that lacks "host", is reported as error 2000 when a
            // room listener exists.
            if (room != null && room.getRoomListener() != null) {
                room.getRoomListener().onRoomError(room, new MilatroError(2000, "Connect room server failed."));
            }
        }

    }

    /**
     * Records the stream as the current one for its user, replacing any older entry. If media is
     * already attached the listener is told at once; otherwise a subscriber peer connection is
     * created and the stream builds the offer, which needs the factory from initMedia.
     */
    public void subscribe(MilatroStream stream) {
        this.subscriberStreams.put(stream.getUserId(), stream);
        if (stream.getMediaStream() != null) {
            this.notifyMediaAvailable(stream);
        } else {
            StreamObserver observer = new RoomConnector.StreamObserver(new RoomConnector.SdpHandler(stream, false), stream);
            PeerConnection peerConnection = peerConnectionFactory.createPeerConnection(this.iceServers, this.createMediaConstraints(), observer);
            stream.createRemoteOffer(peerConnection, observer.sdpHandler);
        }

    }

    /**
     * The stream is closed right away, and the rest of the teardown is posted to the video thread.
     */
    public void removeStream(MilatroStream stream) {
        stream.close();
        this.handler.post(new ReleaseStreamTask(this, stream));
    }

    /**
     * Disposes the peer connection and releases the view before destroying the stream. Clearing
     * peerConnection makes any queued SdpHandler task for this stream return early. The server is
     * then told to unpublish a local stream or unsubscribe a remote one; the listener hears of it
     * only when the reply's first element is true and a room is set.
     */
    public void releaseStream(final MilatroStream stream) {
        if (stream == null) {
            return;
        }

        if (stream.peerConnection != null) {
            stream.peerConnection.dispose();
            stream.peerConnection = null;
        }

        if (stream.getVideoView() != null) {
            stream.getVideoView().release();
        }
        stream.destroy();
        String streamId;
        Acknowledge ackCallback;
        String type;

        if (stream.isLocal()) {
            streamId = stream.getId();
            ackCallback = new Acknowledge() {
                public void acknowledge(JSONArray args) {
                    try {
                        final boolean ok = args.getBoolean(0);
                        if (!ok) {
                            return;
                        }
                        if (room == null) {
                            return;
                        }

                        MilatroRoomListener listener = room.getRoomListener();
                        if (listener != null) {
                            listener.onStreamUnPublished(stream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            };
            type = "unpublish";
        } else {
            streamId = stream.getId();
            ackCallback = new Acknowledge() {
                public void acknowledge(JSONArray args) {
                    try {
                        final boolean ok = args.getBoolean(0);
                        if (!ok) {
                            return;
                        }
                        if (room == null) {
                            return;
                        }

                        MilatroRoomListener listener = room.getRoomListener();
                        if (listener != null) {
                            listener.onStreamUnSubscribed(stream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            };
            type = "unsubscribe";
        }

        sendMessage(type, streamId, ackCallback);
    }

    /**
     * Static with an explicit outer connector, so inner handlers can be built from outside an
     * instance. Creates a publisher peer connection that carries the shared localStream, so
     * initMedia must have run first.
     */
    public static void createConnection(RoomConnector outer, MilatroStream stream) {
        MediaConstraints constraints = outer.createMediaConstraints();
        RoomConnector.SdpHandler sdpHandler = outer.new SdpHandler(stream, true);
        RoomConnector.StreamObserver observer = outer.new StreamObserver(sdpHandler, stream);
        PeerConnection peerConnection = peerConnectionFactory.createPeerConnection(outer.iceServers, constraints, observer);
        peerConnection.addStream(localStream);
        stream.createLocalOffer(peerConnection, observer.sdpHandler);
    }

    /**
     * In this class only kUninitialized, kDisconnected and kConnected are ever assigned.
     */
    public enum ConnectionState {
        kUninitialized,
        kDisconnected,
        kConnecting,
        kConnectingWaitingForToken,
        kConnected,
        kDisconnecting
    }

    /**
     * One instance per peer connection. isPublisher chooses the "publish" or "subscribe" request,
     * and localDescription keeps the description that is sent, which is set at most once.
     */
    class SdpHandler implements SdpObserver {
        public MilatroStream streamRef;
        public SessionDescription localDescription = null;
        public boolean isPublisher = false;
        public String signalType = "subscribe";
        public boolean iceGatheringDone = false;

        public SdpHandler(MilatroStream streamRef, boolean publisher) {
            this.streamRef = streamRef;
            this.isPublisher = publisher;
            this.signalType = this.isPublisher ? "publish" : "subscribe";
        }

        /**
         * Runs on the video thread. After a description has been kept, later ones are ignored.
         * Before ICE gathering completes, the description is applied to the connection but not
         * kept; after completion it is kept and handed to the stream. onIceGatheringChange sets
         * iceGatheringDone and posts a CreateOfferTask.
         */
        public void onCreateSuccess(final SessionDescription desc) {
            RoomConnector.this.handler.post(new Runnable() {
                public void run() {
                    if (localDescription != null) {
                        return;
                    }

                    if (iceGatheringDone) {
                        localDescription = desc;
                        streamRef.handleSessionDescription(localDescription);
                    }

                    // Nothing is applied when the connection was already released or its ICE state
                    // is CLOSED.
                    if (streamRef.peerConnection != null && streamRef.peerConnection.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
                        streamRef.peerConnection.setLocalDescription(SdpHandler.this, desc);
                    }

                }
            });
        }

        public void onCreateFailure(String error) {
            RoomConnector.this.onLog("SdpObserver#onCreateFailure: " + error);
        }

        /**
         * Runs for both local and remote descriptions set through this observer. It sends the
         * request only when a kept local description exists and no remote description is set yet,
         * so applying an answer sends nothing. A publisher sends toJson("erizo"); a subscriber
         * adds its streamId to toJson(null).
         */
        public void onSetSuccess() {
            RoomConnector.this.handler.post(new Runnable() {
                public void run() {
                    if (localDescription == null) {
                        return;
                    }
                    if (streamRef.peerConnection == null) {
                        return;
                    }

                    if (streamRef.peerConnection.getRemoteDescription() == null) {
                        JSONObject json;
                        Acknowledge ack;
                        String type;
                        if (isPublisher) {
                            json = streamRef.toJson("erizo");
                            onLog(StringUtils.builder("publish: ").append(json.toString()).toString());
                            type = signalType;
                            ack = new PublishAckCallback(SdpHandler.this);
                        } else {
                            json = streamRef.toJson(null);

                            try {
                                json.put("streamId", streamRef.getId());
                            } catch (JSONException e) {
                            }

                            type = signalType;
                            ack = new SubscribeAckCallback(SdpHandler.this, json);
                        }

                        sendRequest(type, json, null, ack);
                    }

                }
            });
        }

        public void onSetFailure(String error) {
            RoomConnector.this.onLog("SdpObserver#onSetFailure: " + error);
        }

        /**
         * Gives StreamObserver access to the connector's handler, since it holds only the
         * SdpHandler.
         */
        final RoomConnector outer() {
            return RoomConnector.this;
        }
    }

    /**
     * Of the observer callbacks, only ICE gathering completion and added remote media are acted
     * on; all other callbacks are no-ops.
     */
    private class StreamObserver implements PeerConnection.Observer {
        public RoomConnector.SdpHandler sdpHandler;
        public MilatroStream stream;

        public StreamObserver(RoomConnector.SdpHandler sdpHandler, MilatroStream stream) {
            this.sdpHandler = sdpHandler;
            this.stream = stream;
        }

        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        }

        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        }

        public void onIceConnectionReceivingChange(boolean b) {
        }

        /**
         * iceGatheringDone is set before the task is posted, so the next onCreateSuccess on the
         * video thread keeps its description.
         */
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
                this.sdpHandler.iceGatheringDone = true;
                this.sdpHandler.outer().handler.post(new CreateOfferTask(this.sdpHandler));
            }

        }

        public void onIceCandidate(IceCandidate iceCandidate) {
        }

        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        }

        /**
         * Media added to a local (published) stream is ignored, as is a media stream with neither
         * video nor audio tracks; otherwise the media is attached to the stream and its listener
         * is told.
         */
        public void onAddStream(MediaStream mediaStream) {
            if (this.sdpHandler.streamRef != null && this.sdpHandler.streamRef.isLocal()) {
                return;
            } else {
                onLog("============= on stream media available");
                if (mediaStream.videoTracks.size() <= 0 && mediaStream.audioTracks.size() <= 0) {
                    return;
                }
                if (this.stream != null) {
                    this.stream.setMediaStream(mediaStream);
                    notifyMediaAvailable(this.stream);
                }

            }
        }

        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        public void onRemoveStream(MediaStream mediaStream) {
        }

        public void onDataChannel(DataChannel dataChannel) {
        }

        public void onRenegotiationNeeded() {
        }
    }

}
