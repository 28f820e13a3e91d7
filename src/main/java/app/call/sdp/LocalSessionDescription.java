/*
 * An immutable offer or answer.
 */
package app.call.sdp;

/**
 * A local offer or answer as handed to the call's listener.
 */
public class LocalSessionDescription {
    /**
     * The names match the library's SessionDescription.Type, so SetLocalObserver converts by name.
     */
    public enum SdpType {
        OFFER, PRANSWER, ANSWER
    }

    public final SdpType type;
    public final String sdp;

    public LocalSessionDescription(SdpType type, String sdp) {
        this.type = type;
        this.sdp = sdp;
    }
}
