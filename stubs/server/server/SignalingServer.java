/*
 * Stands in for the call signalling server that the SDK (com.milatro) speaks to. It reads and writes
 * the SDK's frames (app.signaling.connection: a 4-byte length, the type's 2-byte code, UTF-8 JSON),
 * takes the REST backend's tokens (HS256, the token_secret of stubs/backend-data.json) in AUTHEN,
 * pings its clients, delivers custom messages between the users' devices, keeps each user's
 * attributes and push tokens, and sends topic messages to a project's users when publishTopic is
 * called, as a publisher would. It makes video rooms on the room server and hands out their tokens.
 */
package server;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.signaling.connection.message.MessageType;

public final class SignalingServer {
    /** AUTHEN codes that the SDK knows: 1 no token, 3 not a token, 6 expired or invalid (a new token is asked for). */
    private static final int TOKEN_MISSING = 1;
    private static final int TOKEN_FORMAT = 3;
    private static final int TOKEN_INVALID = 6;

    private final int requestedPort;
    private final long pingMillis;
    private final byte[] secret;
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
        for (Peer peer : peers) peer.close();
    }

    /** The devices of this user that are connected and authenticated. */
    public List<String> devices(String userId) {
        List<String> out = new ArrayList<>();
        for (Peer peer : peers) if (userId.equals(peer.userId)) out.add(peer.deviceId);
        return out;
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
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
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
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
