package app.call.sdp;

import com.milatro.call.MilatroCall;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Observes setLocalDescription. Once the description is set, candidates may be added, and when
 * sendToPeer is set the description goes to the call's peer listener, on the client executor.
 */
public class SetLocalObserver implements SdpObserver {

    public final boolean sendToPeer;
    public final boolean isOffer;
    public final MilatroCall call;

    public SetLocalObserver(boolean sendToPeer, boolean isOffer, MilatroCall call) {
        this.sendToPeer = sendToPeer;
        this.isOffer = isOffer;
        this.call = call;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
        call.getClient().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CallPeerConnection peerConnection = call.getPeerConnection();
                if (peerConnection == null || peerConnection.localDescription == null) {
                    return;
                }
                call.setIceRestarting(true);
                if (sendToPeer) {
                    SessionDescription local = peerConnection.localDescription;
                    peerConnection.listener.onSessionDescription(new LocalSessionDescription(LocalSessionDescription.SdpType.valueOf(local.type.name()), local.description));
                }
            }
        });
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
    }
}
