/*
 * Stands in for the call signalling server that the SDK (com.milatro) speaks to. It reads and writes
 * the SDK's frames (app.signaling.connection: a 4-byte length, the type's 2-byte code, UTF-8 JSON),
 * takes the REST backend's tokens (HS256, the token_secret of stubs/backend-data.json) in AUTHEN,
 * pings its clients, delivers custom messages between the users' devices, keeps each user's
 * attributes and push tokens, and sends topic messages to a project's users when publishTopic is
 * called, as a publisher would. It routes calls: to an account's extension (or user id) it rings
 * the user's connected devices, or sends a push through the Firebase messaging stand-in to a user
 * with a push token and no connection; any other number of 3 to 15 digits is a phone, which a
 * phone stand-in here rings, answers with an SDP answer of its own and ends when the caller hangs up.
 * It makes video rooms on the room server and hands out their tokens.
 */
package server;

import static server.BackendServer.str;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import app.signaling.connection.message.MessageType;

public final class SignalingServer {
    /** AUTHEN codes that the SDK knows: 1 no token, 3 not a token, 6 expired or invalid (a new token is asked for). */
    private static final int TOKEN_MISSING = 1;
    private static final int TOKEN_FORMAT = 3;
    private static final int TOKEN_INVALID = 6;
    /** A number that a phone can have. */
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{3,15}");

    private final int requestedPort;
    private final long pingMillis;
    private final byte[] secret;
    private final JsonArray users;
    private final Map<String, Call> calls = new HashMap<>();
    /** Where each party's record of an ended call goes: the backend's history. */
    public volatile Consumer<JsonObject> history = row -> { };
    /** How long the phone stand-in rings before it answers. */
    public volatile long phoneAnswerMillis = 300;
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> attributes = new HashMap<>();
    private final Map<String, Set<String>> pushTokens = new HashMap<>();
    private int connections;
    private RoomServer rooms;
    private ServerSocket socket;
    private ScheduledExecutorService pinger;

    public SignalingServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty("backend.data", "stubs/backend-data.json")), 15000);
    }

    public SignalingServer(int port, Path dataFile, long pingMillis) throws IOException {
        requestedPort = port;
        this.pingMillis = pingMillis;
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        secret = data.get("token_secret").getAsString().getBytes(StandardCharsets.UTF_8);
        users = data.getAsJsonArray("users");
    }

    public SignalingServer start() throws IOException {
        socket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Peer peer = new Peer(socket.accept());
                    peers.add(peer);
                    new Thread(peer, "signaling-peer").start();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }, "signaling-accept");
        accept.setDaemon(true);
        accept.start();
        pinger = Executors.newSingleThreadScheduledExecutor();
        pinger.scheduleAtFixedRate(this::ping, pingMillis, pingMillis, TimeUnit.MILLISECONDS);
        return this;
    }

    /** The room server whose rooms this server makes and joins. */
    public SignalingServer withRooms(RoomServer rooms) {
        this.rooms = rooms;
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        pinger.shutdownNow();
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        // A server that goes down tells no one that its calls have ended.
        synchronized (this) {
            calls.clear();
        }
        for (Peer peer : peers) peer.close();
    }

    /** The devices of this user that are connected and authenticated. */
    public List<String> devices(String userId) {
        List<String> out = new ArrayList<>();
        for (Peer peer : peers) if (userId.equals(peer.userId)) out.add(peer.deviceId);
        return out;
    }

    /** The DTMF digits that the call has got. */
    public synchronized String digits(String callId) {
        return calls.get(callId).digits.toString();
    }

    public synchronized boolean isHeld(String callId) {
        return calls.get(callId).held;
    }

    public synchronized Set<String> pushTokens(String userId) {
        return new LinkedHashSet<>(pushTokens.getOrDefault(userId, new LinkedHashSet<>()));
    }

    public synchronized Map<String, String> attributes(String userId) {
        return new HashMap<>(attributes.getOrDefault(userId, new HashMap<>()));
    }

    /** Sends a topic message from this user to every connected user of the project; returns how many devices got it. */
    public int publishTopic(int projectId, String fromUserId, JsonObject message) {
        JsonObject body = message.deepCopy();
        body.addProperty("userId", fromUserId);
        JsonObject data = new JsonObject();
        data.add("message", body);
        int sent = 0;
        for (Peer peer : peers) {
            if (peer.userId != null && peer.projectId == projectId) {
                peer.send(MessageType.SUBSCRIBE_FROM_SERVER, object("data", data));
                sent++;
            }
        }
        return sent;
    }

    /** Pings each authenticated client; one that has sent nothing for three intervals is dropped. */
    private void ping() {
        long now = System.currentTimeMillis();
        for (Peer peer : peers) {
            if (peer.userId == null) continue;
            if (now - peer.lastSeen > 3 * pingMillis) peer.close();
            else peer.send(MessageType.PING, new JsonObject());
        }
    }

    private synchronized void handle(Peer peer, MessageType type, JsonObject m) {
        if (type == MessageType.AUTHEN) {
            authenticate(peer, m);
            return;
        }
        if (peer.userId == null) return;
        switch (type) {
            case CUSTOM_MESSAGE: {
                JsonObject delivered = object("fromUser", peer.userId);
                delivered.add("message", m.get("message"));
                int sent = 0;
                for (Peer to : peers) {
                    if (str(m, "toUser").equals(to.userId)) {
                        to.send(MessageType.CUSTOM_MESSAGE_FROM_SERVER, delivered);
                        sent++;
                    }
                }
                peer.reply(type, m, sent > 0 ? 0 : 1);
                break;
            }
            case CHANGE_ATTRIBUTE: {
                if (str(m, "attribute").trim().isEmpty()) {
                    JsonObject r = reply(m, 1);
                    r.addProperty("message", "The attribute has no name.");
                    peer.send(type, r);
                    break;
                }
                attributes.computeIfAbsent(peer.userId, k -> new HashMap<>()).put(str(m, "attribute"), str(m, "value"));
                peer.reply(type, m, 0);
                break;
            }
            case PUSH_DEVICE_TOKEN_REGISTER:
                peer.reply(type, m, pushTokens.computeIfAbsent(peer.userId, k -> new LinkedHashSet<>()).add(str(m, "token")) ? 0 : 2);
                break;
            case PUSH_DEVICE_TOKEN_UNREGISTER: {
                Set<String> tokens = pushTokens.get(str(m, "userId"));
                JsonObject r = reply(m, tokens != null && tokens.remove(str(m, "token")) ? 0 : 2);
                r.addProperty("userId", str(m, "userId"));
                r.addProperty("projectId", m.get("projectId").getAsInt());
                peer.send(type, r);
                break;
            }
            case CALL_START:
                startCall(peer, m);
                break;
            case CALL_SDP_CANDIDATE: {
                Call call = calls.get(str(m, "callId"));
                if (call == null) break;
                JsonObject signal = object("callId", call.id);
                signal.addProperty("deviceId", peer.deviceId);
                signal.addProperty("type", str(m, "type"));
                signal.addProperty("data", m.get("data").toString());
                if (peer != call.caller) {
                    call.caller.send(MessageType.CALL_SDP_CANDIDATE_FROM_SERVER, signal);
                } else if (call.calleeUser == null) {
                    if (str(m, "type").equals("sdp")) answerAsPhone(call, str(m.getAsJsonObject("data"), "sdp"));
                } else {
                    if (call.answered == null) call.offer.add(signal);
                    for (Peer to : calleeDevices(call)) to.send(MessageType.CALL_SDP_CANDIDATE_FROM_SERVER, signal);
                }
                break;
            }
            case CALL_STATE: {
                Call call = calls.get(str(m, "callId"));
                int code = m.get("code").getAsInt();
                JsonObject r = object("r", call == null ? 1 : call.answered != null && call.answered != peer ? 2 : 0);
                r.addProperty("callId", str(m, "callId"));
                peer.send(type, r);
                if (r.get("r").getAsInt() != 0) break;
                if (code == 200) {
                    call.answered = peer;
                    call.answeredAt = System.currentTimeMillis() / 1000;
                }
                JsonObject state = object("callId", call.id);
                state.addProperty("code", code);
                state.addProperty("deviceId", peer.deviceId);
                call.caller.send(MessageType.CALL_STATE_FROM_SERVER, state);
                JsonObject other = object("type", "CALL_STATE");
                other.add("data", state);
                for (Peer to : peers) if (to != peer && call.calleeUser.equals(to.userId)) to.send(MessageType.MSG_FROM_OTHER_DEVICE, other);
                if (code >= 400 && calls.remove(call.id) != null) record(call, "busy");
                break;
            }
            case CALL_STOP: {
                JsonObject r = object("r", 0);
                r.addProperty("callId", str(m, "callId"));
                peer.send(type, r);
                endCall(calls.get(str(m, "callId")), peer);
                break;
            }
            case HOLD:
            case CALL_DTMF: {
                Call call = calls.get(str(m, "callId"));
                if (call != null && type == MessageType.HOLD) call.held = m.get("hold").getAsBoolean();
                if (call != null && type == MessageType.CALL_DTMF) call.digits.append(str(m, "digits"));
                peer.reply(type, m, call == null ? 1 : 0);
                break;
            }
            case CALL_INFO: {
                Call call = calls.get(str(m, "callId"));
                if (call == null) break;
                JsonObject info = object("callId", call.id);
                info.add("info", m.get("info"));
                if (peer != call.caller) call.caller.send(MessageType.CALL_INFO_FROM_SERVER, info);
                else for (Peer to : calleeDevices(call)) to.send(MessageType.CALL_INFO_FROM_SERVER, info);
                break;
            }
            case TRANSFER_CALL:
                transfer(peer, m);
                break;
            case VIDEO_CONFERENCE_MAKE_ROOM:
            case VIDEO_CONFERENCE_JOIN_ROOM: {
                // The token points the client at the room server on the host it reached this server by.
                int roomId = type == MessageType.VIDEO_CONFERENCE_MAKE_ROOM ? rooms.makeRoom() : m.get("roomId").getAsInt();
                JsonObject r = type == MessageType.VIDEO_CONFERENCE_MAKE_ROOM ? reply(m, 0) : object("r", rooms.hasRoom(roomId) ? 0 : 1);
                r.addProperty("roomId", roomId);
                if (rooms.hasRoom(roomId)) {
                    r.addProperty("roomToken", rooms.token(roomId, peer.userId, peer.socket.getLocalAddress().getHostAddress()));
                }
                peer.send(type, r);
                break;
            }
            default:
                break;
        }
    }

    /** Answers CALL_START and rings the callee: its devices, else a push, else the caller hears 480. */
    private void startCall(Peer peer, JsonObject m) {
        String to = str(m, "toNumber");
        String callee = account(to);
        boolean phone = callee == null && PHONE.matcher(to).matches();
        // 5: the caller is not the number it calls from; 3: the number is neither an account nor a phone.
        int code = !str(m, "fromNumber").equals(peer.userId) ? 5 : callee == null && !phone ? 3 : 0;
        JsonObject r = reply(m, code);
        if (code != 0) {
            peer.send(MessageType.CALL_START, r);
            return;
        }
        Call call = new Call(peer, m, callee);
        r.addProperty("callId", call.id);
        r.addProperty("toType", phone ? "external" : "internal");
        r.add("iceServers", call.start.get("iceServers"));
        peer.send(MessageType.CALL_START, r);
        if (phone) return;
        List<Peer> devices = calleeDevices(call);
        for (Peer device : devices) device.send(MessageType.CALL_START_FROM_SERVER, call.start);
        Map<String, String> push = new HashMap<>();
        push.put("type", MessageType.CALL_START_FROM_SERVER.name());
        push.put("callId", call.id);
        push.put("fromNumber", str(m, "fromNumber"));
        int pushed = 0;
        if (devices.isEmpty()) {
            for (String token : pushTokens.getOrDefault(callee, new LinkedHashSet<>())) {
                if (FirebaseMessagingService.send(token, push)) pushed++;
            }
        }
        if (devices.isEmpty() && pushed == 0) {
            calls.remove(call.id);
            record(call, "no-answer");
            JsonObject unavailable = object("callId", call.id);
            unavailable.addProperty("code", 480);
            peer.send(MessageType.CALL_STATE_FROM_SERVER, unavailable);
        }
    }

    /** The phone stand-in: rings, and after phoneAnswerMillis answers with its own SDP. */
    private void answerAsPhone(Call call, String offer) {
        JsonObject state = object("callId", call.id);
        state.addProperty("code", 180);
        call.caller.send(MessageType.CALL_STATE_FROM_SERVER, state);
        pinger.schedule(() -> {
            synchronized (this) {
                if (calls.get(call.id) != call) return;
                StringBuilder sdp = new StringBuilder("v=0\r\no=phone ").append(System.nanoTime()).append(" 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
                for (String line : offer.split("\r\n")) {
                    if (line.startsWith("m=") || line.startsWith("a=mid:") || line.startsWith("a=rtpmap:")) sdp.append(line).append("\r\n");
                    if (line.startsWith("m=")) sdp.append("c=IN IP4 127.0.0.1\r\na=setup:active\r\na=").append(line.startsWith("m=audio") ? "sendrecv" : "inactive").append("\r\n");
                }
                JsonObject answer = object("type", "answer");
                answer.addProperty("sdp", sdp.toString());
                JsonObject signal = object("callId", call.id);
                signal.addProperty("deviceId", "phone");
                signal.addProperty("type", "sdp");
                signal.addProperty("data", answer.toString());
                call.caller.send(MessageType.CALL_SDP_CANDIDATE_FROM_SERVER, signal);
                state.addProperty("code", 200);
                state.addProperty("deviceId", "phone");
                call.caller.send(MessageType.CALL_STATE_FROM_SERVER, state);
                call.answeredAt = System.currentTimeMillis() / 1000;
            }
        }, phoneAnswerMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Moves the call from the party that asks to the number in "to": that party's side ends, and the
     * other party's call goes on with the number's account, which is rung, or with a phone. 1: no
     * such call; 3: the party is not in it; 2: the number is no account with a device and no phone.
     */
    private void transfer(Peer peer, JsonObject m) {
        Call call = calls.get(str(m, "callId"));
        String to = str(m.getAsJsonObject("to"), "number");
        String target = account(to);
        boolean reachable = target == null ? PHONE.matcher(to).matches() : !devices(target).isEmpty();
        int code = call == null ? 1 : peer != call.caller && peer != call.answered ? 3 : reachable ? 0 : 2;
        peer.reply(MessageType.TRANSFER_CALL, m, code);
        if (code != 0) return;
        peer.send(MessageType.CALL_STOP_FROM_SERVER, object("callId", call.id));
        if (peer == call.caller) {
            // The callee's device that stays takes the caller's place.
            call.caller = call.answered;
            call.offer.clear();
            call.start.addProperty("fromNumber", call.caller.userId);
        }
        call.answered = null;
        call.calleeUser = target;
        if (target == null) {
            answerAsPhone(call, call.offer.isEmpty() ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n"
                    : new JsonParser().parse(str(call.offer.get(0), "data")).getAsJsonObject().get("sdp").getAsString());
            return;
        }
        call.start.addProperty("toNumber", to);
        for (Peer device : calleeDevices(call)) {
            device.send(MessageType.CALL_START_FROM_SERVER, call.start);
            for (JsonObject signal : call.offer) device.send(MessageType.CALL_SDP_CANDIDATE_FROM_SERVER, signal);
        }
    }

    /** Tells the other party (and the callee's ringing devices) that the call has ended. */
    private void endCall(Call call, Peer by) {
        if (call == null || calls.remove(call.id) == null) return;
        record(call, call.answeredAt > 0 ? "answered" : "no-answer");
        JsonObject stop = object("callId", call.id);
        if (by != call.caller) call.caller.send(MessageType.CALL_STOP_FROM_SERVER, stop);
        if (call.calleeUser != null) for (Peer to : calleeDevices(call)) if (to != by) to.send(MessageType.CALL_STOP_FROM_SERVER, stop);
    }

    /** Hands the history the call's record for the caller and, between two accounts, for the callee. */
    private void record(Call call, String status) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            JsonObject account = user.getAsJsonObject("account");
            boolean outbound = userId(user).equals(call.caller.userId);
            if (!outbound && !userId(user).equals(call.calleeUser)) continue;
            JsonObject row = object("callId", call.id);
            row.add("projectId", account.get("project_id"));
            row.add("accountSid", account.get("account_sid"));
            row.add("accountId", account.get("account_id"));
            row.add("userName", account.get("user_name"));
            row.add("extention", user.get("extension"));
            row.addProperty("fromNumber", call.start.get("fromNumber").getAsString().replaceFirst(".*_", ""));
            row.addProperty("fromType", "internal");
            row.addProperty("toNumber", call.start.get("toNumber").getAsString().replaceFirst(".*_", ""));
            row.addProperty("toType", call.calleeUser == null ? "external" : "internal");
            row.addProperty("type", outbound ? "outbound" : "inbound");
            row.addProperty("callStatus", status);
            row.addProperty("isAnswer", call.answeredAt > 0 ? 1 : 0);
            for (String key : new String[]{"timeStamp", "timeStampStarted", "dateCreated"}) row.addProperty(key, call.startedAt);
            row.addProperty("timeStampAnswer", call.answeredAt);
            row.addProperty("timeStampEnded", now);
            row.addProperty("dateModified", now);
            row.addProperty("duration", call.answeredAt > 0 ? now - call.answeredAt : 0);
            row.addProperty("isCallout", outbound);
            history.accept(row);
        }
    }

    private List<Peer> calleeDevices(Call call) {
        List<Peer> out = new ArrayList<>();
        for (Peer peer : peers) if (call.answered == null ? call.calleeUser.equals(peer.userId) : call.answered == peer) out.add(peer);
        return out;
    }

    /** The user id of the account with this extension or user id; null for any other number. */
    private String account(String number) {
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (number.equals(str(user, "extension")) || number.equals(userId(user))) return userId(user);
        }
        return null;
    }

    private static String userId(JsonObject user) {
        return str(user.getAsJsonObject("account"), "vpbx_number") + "_" + str(user, "extension");
    }

    private void authenticate(Peer peer, JsonObject m) {
        String token = str(m, "token");
        JsonObject claims = token.isEmpty() ? null : BackendServer.verify(secret, token);
        int code = token.isEmpty() ? TOKEN_MISSING : token.split("\\.").length != 3 ? TOKEN_FORMAT
                : claims == null || claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000 ? TOKEN_INVALID : 0;
        JsonObject r = object("r", code);
        if (code != 0) {
            peer.send(MessageType.AUTHEN, r);
            peer.close();
            return;
        }
        peer.userId = str(claims, "userId");
        peer.projectId = claims.get("projectId").getAsInt();
        peer.deviceId = str(m, "deviceId");
        r.addProperty("userId", peer.userId);
        r.addProperty("projectId", peer.projectId);
        r.addProperty("connectionId", ++connections);
        peer.send(MessageType.AUTHEN, r);
        // A device that connects while a call to its user rings (after a push) is rung too.
        for (Call call : calls.values()) {
            if (peer.userId.equals(call.calleeUser) && call.answered == null) {
                peer.send(MessageType.CALL_START_FROM_SERVER, call.start);
                for (JsonObject signal : call.offer) peer.send(MessageType.CALL_SDP_CANDIDATE_FROM_SERVER, signal);
            }
        }
    }

    private static JsonObject reply(JsonObject request, int code) {
        JsonObject r = object("r", code);
        r.add("requestId", request.get("requestId"));
        return r;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    /** One call: its caller, the callee's user (null for a phone) and, until answered, the caller's signals. */
    private final class Call {
        final String id = UUID.randomUUID().toString();
        Peer caller;
        String calleeUser;
        final JsonObject start = new JsonObject();
        final List<JsonObject> offer = new ArrayList<>();
        final StringBuilder digits = new StringBuilder();
        boolean held;
        final long startedAt = System.currentTimeMillis() / 1000;
        Peer answered;
        long answeredAt;

        Call(Peer caller, JsonObject m, String calleeUser) {
            this.caller = caller;
            this.calleeUser = calleeUser;
            start.addProperty("callId", id);
            start.addProperty("fromNumber", str(m, "fromNumber"));
            start.addProperty("toNumber", str(m, "toNumber"));
            JsonObject data = object("fromInternal", true);
            data.addProperty("video", m.has("video") && m.get("video").getAsBoolean());
            start.add("data", data);
            JsonObject ice = object("urls", "stun:" + socket.getInetAddress().getHostAddress() + ":3478");
            ice.addProperty("username", caller.userId);
            ice.addProperty("credential", id);
            JsonArray servers = new JsonArray();
            servers.add(ice);
            start.add("iceServers", servers);
            calls.put(id, this);
        }
    }

    /** One client connection: read on its own thread, written under its lock. */
    private final class Peer implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        volatile String userId;
        volatile long lastSeen = System.currentTimeMillis();
        int projectId;
        String deviceId;

        Peer(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    MessageType type = MessageType.fromCode(in.readShort());
                    in.readFully(body);
                    lastSeen = System.currentTimeMillis();
                    if (type != null && type != MessageType.PING) {
                        handle(this, type, new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the client went away, or sent what is no frame
            } finally {
                close();
            }
        }

        synchronized void send(MessageType type, JsonObject body) {
            try {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(bytes.length);
                out.writeShort(type.code);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void reply(MessageType type, JsonObject request, int code) {
            send(type, SignalingServer.reply(request, code));
        }

        void close() {
            peers.remove(this);
            synchronized (SignalingServer.this) {
                for (Call call : new ArrayList<>(calls.values())) if (call.caller == this || call.answered == this) endCall(call, this);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
