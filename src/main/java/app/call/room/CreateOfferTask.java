/*
 * The offer result goes back to the same SdpHandler, which serves as the observer of createOffer.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

/**
 * Creates the offer again once ICE gathering is complete, so that it carries the candidates.
 */
public class CreateOfferTask implements Runnable {
    public final RoomConnector.SdpHandler sdpHandler;

    public CreateOfferTask(RoomConnector.SdpHandler sdpHandler) {
        this.sdpHandler = sdpHandler;
    }

    @Override
    public void run() {
        MilatroStream stream = sdpHandler.streamRef;
        // Disconnecting nulls each stream's peer connection, so a task that runs late does
        // nothing.
        if (stream.peerConnection != null) {
            stream.peerConnection.createOffer(sdpHandler, stream.getMediaConstraints());
        }
    }
}
