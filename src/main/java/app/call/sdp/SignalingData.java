/*
 * An immutable pair, kept as raw text.
 */
package app.call.sdp;

/**
 * A remote sdp or candidate kept until it can be applied: its type ("sdp" or a candidate type)
 * and its data, the JSON text as received.
 */
public class SignalingData {
    public final String type;
    public final String data;

    public SignalingData(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
