/*
 * Receives the result of offer or answer creation. On success it moves onto the call client's
 * executor, optionally rewrites the media direction lines, stores the description on the call's
 * peer connection and applies it as the local description. On failure it reports error code -3 to
 * the call listener. Set callbacks are ignored here.
 */
package app.call.sdp;

import com.milatro.call.MilatroCall;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class LocalSdpObserver implements SdpObserver {

    public boolean isOffer;
    public MilatroCall call;

    // 1: rewrite the local description to send-only, 2: restore send-receive
    public int direction = 0;

    public LocalSdpObserver(boolean isOffer, MilatroCall call) {
        this.isOffer = isOffer;
        this.call = call;
    }

    /**
     * Called on success of Create{Offer,Answer}().
     */
    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        call.getClient().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CallPeerConnection peerConnection = call.getPeerConnection();
                // The connection may be gone by the time this runs on the executor; in that case
                // the created description is silently dropped.
                if (peerConnection != null) {
                    SessionDescription sdp = sessionDescription;

                    // Plain text replacement changes every matching line. For example, an SDP with
                    // audio and video both marked a=sendrecv has both changed to a=sendonly. Any
                    // other direction value leaves the description untouched.
                    if (direction == 1) {
                        String description = sdp.description.replace("a=sendrecv", "a=sendonly");
                        sdp = new SessionDescription(sdp.type, description);
                    } else if (direction == 2) {
                        String description = sdp.description.replace("a=sendonly", "a=sendrecv");
                        description = description.replace("a=inactive", "a=sendrecv");
                        sdp = new SessionDescription(sdp.type, description);
                    }

                    // Stored before the asynchronous apply, so the connection keeps the rewritten
                    // text that is passed on below.
                    peerConnection.localDescription = sdp;

                    SetLocalObserver observer = new SetLocalObserver(true, isOffer, call);
                    peerConnection.peerConnection.setLocalDescription(observer, sdp);
                }
            }
        });
    }

    /**
     * Called on success of Set{Local,Remote}Description().
     */
    @Override
    public void onSetSuccess() {
        // DO nothing
    }

    /**
     * Called on error of Create{Offer,Answer}().
     */
    @Override
    public void onCreateFailure(final String error) {
        final String infoTag = isOffer ? "SDP on Create Offer Failure: " : "SDP on Create Answer Failure: ";
        MilatroCall.MilatroCallListener listener = call.getCallListener();
        if (listener != null) {
            listener.onError(call, -3, infoTag + error);
        }
    }

    /**
     * Called on error of Set{Local,Remote}Description().
     */
    @Override
    public void onSetFailure(String error) {
        // DO nothing
    }
}
