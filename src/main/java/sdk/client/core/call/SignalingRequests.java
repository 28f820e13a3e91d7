/*
 * Static helpers that each build one signaling message with a fixed type and set of fields, then
 * pass it to send(). send() goes through MessageHandler.send(), so a request made before the
 * client is connected waits in the handler's pre-authentication queue instead of the outbox.
 * requestId is whatever number the caller passes.
 */
package sdk.client.core.call;

import com.milatro.MilatroClient;

import org.json.JSONObject;

import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;

/**
 * Builds the requests that several classes send and sends them through the client's message
 * handler. Nothing is sent when the client has no message handler.
 */
public class SignalingRequests {

    /**
     * Registers the device push token for the given app package. A reply arrives under the same
     * PUSH_DEVICE_TOKEN_REGISTER type.
     */
    public static void registerPushToken(MilatroClient client, String token, String packageName, int requestId) {
        SignalingMessage message = new SignalingMessage(MessageType.PUSH_DEVICE_TOKEN_REGISTER);
        message.put("requestId", requestId);
        message.put("token", token);
        message.put("packageName", packageName);
        send(client, message);
    }

    /**
     * Besides token and package, this request also names the user and project, which the register
     * request leaves out.
     */
    public static void unregisterPushToken(MilatroClient client, String token, String packageName, String userId, int projectId, int requestId) {
        SignalingMessage message = new SignalingMessage(MessageType.PUSH_DEVICE_TOKEN_UNREGISTER);
        message.put("requestId", requestId);
        message.put("token", token);
        message.put("packageName", packageName);
        message.put("userId", userId);
        message.put("projectId", projectId);
        send(client, message);
    }

    /**
     * code is sent exactly as given; nothing in this class checks its range.
     */
    public static void sendCallStatus(MilatroClient client, String callId, int code) {
        SignalingMessage message = new SignalingMessage(MessageType.CALL_STATE);
        message.put("callId", callId);
        message.put("code", code);
        send(client, message);
    }

    public static void sendCallEnd(MilatroClient client, String callId) {
        SignalingMessage message = new SignalingMessage(MessageType.CALL_STOP);
        message.put("callId", callId);
        send(client, message);
    }

    /**
     * hold carries the requested state as a JSON boolean.
     */
    public static void sendHoldRequest(MilatroClient client, int requestId, String callId, boolean hold) {
        SignalingMessage message = new SignalingMessage(MessageType.HOLD);
        message.put("requestId", requestId);
        message.put("callId", callId);
        message.put("hold", hold);
        send(client, message);
    }

    /**
     * info is nested as a JSON object under the "info" key.
     */
    public static void sendCallInfo(MilatroClient client, JSONObject info, String callId) {
        SignalingMessage message = new SignalingMessage(MessageType.CALL_INFO);
        message.put("callId", callId);
        message.put("info", info);
        send(client, message);
    }

    /**
     * custom is sent as a plain string, so structured data must already be serialized by the
     * caller.
     */
    public static void sendJoinRoom(MilatroClient client, int roomId, String custom) {
        SignalingMessage message = new SignalingMessage(MessageType.VIDEO_CONFERENCE_JOIN_ROOM);
        message.put("roomId", roomId);
        message.put("custom", custom);
        send(client, message);
    }

    /**
     * When the client has no message handler, the request is dropped without any error.
     */
    public static void send(MilatroClient client, SignalingMessage message) {
        if (client.getMessageHandler() != null) {
            client.getMessageHandler().send(message);
        }
    }
}
