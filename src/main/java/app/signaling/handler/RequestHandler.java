/*
 * Defines how one incoming signaling message is handled, plus a registry that maps each message
 * type code to its handler. The registry is filled once, when the class is initialized. Each
 * handler is therefore a single shared instance used for every message of its type, so it must
 * hold no per-message state.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;

import java.util.HashMap;
import java.util.Map;

import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;

public abstract class RequestHandler {
    /**
     * A lookup with a type code that has no entry returns null, so callers get no handler for
     * unregistered types.
     */
    public static final Map<Short, RequestHandler> handlers = new HashMap<>();

    static {
        handlers.put(MessageType.PING.code, new PingHandler());
        handlers.put(MessageType.AUTHEN.code, new AuthenHandler());
        handlers.put(MessageType.CALL_START.code, new MakeCallHandler());
        handlers.put(MessageType.CALL_STATE_FROM_SERVER.code, new CallStatusHandler());
        handlers.put(MessageType.CALL_SDP_CANDIDATE_FROM_SERVER.code, new CallSignalDataHandler());
        handlers.put(MessageType.CALL_STOP_FROM_SERVER.code, new CallEndHandler());
        handlers.put(MessageType.CALL_STOP.code, new IgnoredEventHandler());
        handlers.put(MessageType.CALL_START_FROM_SERVER.code, new IncomingCallHandler());
        handlers.put(MessageType.CALL_DTMF.code, new SendDtmfHandler());
        handlers.put(MessageType.CALL_INFO_FROM_SERVER.code, new CallInfoHandler());
        handlers.put(MessageType.MSG_FROM_OTHER_DEVICE.code, new OtherDeviceMessageHandler());
        handlers.put(MessageType.PUSH_DEVICE_TOKEN_REGISTER.code, new PushTokenRegisterHandler());
        handlers.put(MessageType.PUSH_DEVICE_TOKEN_UNREGISTER.code, new PushTokenUnregisterHandler());
        handlers.put(MessageType.CALL_STATE.code, new CallErrorHandler());
        handlers.put(MessageType.CUSTOM_MESSAGE.code, new CustomMessageHandler());
        handlers.put(MessageType.CUSTOM_MESSAGE_FROM_SERVER.code, new IncomingCustomMessageHandler());
        handlers.put(MessageType.TRANSFER_CALL.code, new TransferCallHandler());
        handlers.put(MessageType.CHANGE_ATTRIBUTE.code, new StatusResponseHandler());
        handlers.put(MessageType.SUBSCRIBE_FROM_SERVER.code, new TopicMessageHandler());
        handlers.put(MessageType.CALL_SDP_CANDIDATE.code, new CallSdpCandidateHandler());
        handlers.put(MessageType.HOLD.code, new HoldResponseHandler());
        handlers.put(MessageType.VIDEO_CONFERENCE_MAKE_ROOM.code, new MakeRoomHandler());
        handlers.put(MessageType.VIDEO_CONFERENCE_JOIN_ROOM.code, new JoinRoomHandler());
    }

    /**
     * Implementations either work inline or submit the work to the client's executor and return at
     * once; those that read fields call parse on the message first.
     */
    public abstract void handle(MilatroClient client, SignalingMessage message);
}
