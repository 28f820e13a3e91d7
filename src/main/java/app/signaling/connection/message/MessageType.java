/*
 * Maps each kind of signaling message to the short code sent on the wire. fromCode turns a
 * received code back into its type by scanning values() in declaration order.
 */
package app.signaling.connection.message;

/**
 * Kind of a signaling message. The code is what travels on the socket; a reply uses the type of
 * its request.
 */
public enum MessageType {
    PING(1),
    AUTHEN(2),
    CALL_START(10),
    CALL_START_FROM_SERVER(11),
    CALL_STATE(12),
    CALL_STATE_FROM_SERVER(13),
    CALL_SDP_CANDIDATE(14),
    CALL_SDP_CANDIDATE_FROM_SERVER(15),
    CALL_STOP(16),
    CALL_STOP_FROM_SERVER(17),
    CALL_DTMF(18),
    CALL_INFO(19),
    CALL_INFO_FROM_SERVER(20),
    HOLD(21),
    TRANSFER_CALL(22),
    MSG_FROM_OTHER_DEVICE(30),
    PUSH_DEVICE_TOKEN_REGISTER(40),
    PUSH_DEVICE_TOKEN_UNREGISTER(41),
    CUSTOM_MESSAGE(50),
    CUSTOM_MESSAGE_FROM_SERVER(51),
    CHANGE_ATTRIBUTE(52),
    SUBSCRIBE_FROM_SERVER(53),
    VIDEO_CONFERENCE_MAKE_ROOM(60),
    VIDEO_CONFERENCE_JOIN_ROOM(61),
    VIDEO_CONFERENCE_STREAM_ADDED(62),
    VIDEO_CONFERENCE_STREAM_REMOVED(63);

    public final short code;

    MessageType(int code) {
        // Every code here lies between 1 and 63, so the narrowing cast keeps each value unchanged.
        this.code = (short) code;
    }

    /**
     * Returns null for a code no type has.
     */
    public static MessageType fromCode(short code) {
        // values() returns a fresh array on each call, and with 26 types the lookup makes at most
        // 26 comparisons.
        for (MessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
