/*
 * Wraps one answer-creation request as a Runnable so it can be queued on an executor; run asks the
 * held peer connection for an answer, reporting the result to the observer.
 */
package app.call.sdp;

import org.webrtc.MediaConstraints;
import org.webrtc.SdpObserver;

public class CreateAnswerTask implements Runnable {

    public final CallPeerConnection peerHolder;
    public final SdpObserver observer;
    public final MediaConstraints constraints;

    public CreateAnswerTask(CallPeerConnection peerHolder, SdpObserver observer, MediaConstraints constraints) {
        this.peerHolder = peerHolder;
        this.observer = observer;
        this.constraints = constraints;
    }

    @Override
    public void run() {
        peerHolder.peerConnection.createAnswer(observer, constraints);
    }

}
