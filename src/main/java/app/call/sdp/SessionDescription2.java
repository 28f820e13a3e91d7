package app.call.sdp;

/**
 * A local offer or answer as handed to the call's listener.
 */
public class SessionDescription2 {
    public enum SdpType {
        OFFER, PRANSWER, ANSWER
    }

    public final SdpType type;
    public final String sdp;

    public SessionDescription2(SdpType type, String sdp) {
        this.type = type;
        this.sdp = sdp;
    }
}
