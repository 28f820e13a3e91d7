/*
 * Plain data; CallPeerConnection fills candidate from the sdp field of the library's candidate.
 */
package app.call.sdp;

/**
 * A local ICE candidate as handed to the call's listener.
 */
public class LocalIceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String candidate;

    public LocalIceCandidate(String sdpMid, int sdpMLineIndex, String candidate) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.candidate = candidate;
    }
}
