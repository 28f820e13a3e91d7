/*
 * Bridges a call's peer connection events to signaling and to the call's listener. Local SDP and
 * ICE candidates are wrapped in CALL_SDP_CANDIDATE messages carrying callId, an outer type of
 * "sdp" or "candidate", the data JSON and a fresh requestId from the shared PendingRequests
 * counter. These messages are sent through the client of the owning MakeCallTask. Connection-state
 * changes become media-state callbacks, and a remote stream is stored on the call before the
 * call's mute flag is reapplied.
 */
package app.signaling.handler;

import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall.MediaState;
import com.milatro.call.MilatroCall.MilatroCallListener;

import app.call.common.PendingRequests;
import app.call.sdp.CallPeerConnection;
import app.call.sdp.LocalIceCandidate;
import app.call.sdp.LocalSessionDescription;
import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;

public class CallPeerListener implements CallPeerConnection.PeerEventListener {

    /**
     * The task supplies the client whose message handler sends every outgoing message.
     */
    public final MakeCallTask task;
    public final String callId;
    public final MilatroCall call;

    public CallPeerListener(MakeCallTask task, String callId, MilatroCall call) {
        this.task = task;
        this.callId = callId;
        this.call = call;
    }

    @Override
    public void onSessionDescription(LocalSessionDescription sdp) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("sdp", sdp.sdp);
            // Each local SDP type maps to its lowercase WebRTC string; any other type leaves
            // "type" out of the data.
            if (sdp.type == LocalSessionDescription.SdpType.OFFER)
                jsonData.put("type", "offer");
            else if (sdp.type == LocalSessionDescription.SdpType.ANSWER) {
                jsonData.put("type", "answer");
            } else if (sdp.type == LocalSessionDescription.SdpType.PRANSWER) {
                jsonData.put("type", "pranswer");
            }
            SignalingMessage signalingMessage = new SignalingMessage(MessageType.CALL_SDP_CANDIDATE);
            signalingMessage.put("callId", callId);
            signalingMessage.put("data", jsonData);
            // requestCounter is shared, so the increment stays inside the lock to keep concurrent
            // senders from getting the same id.
            synchronized (PendingRequests.lock) {
                signalingMessage.put("requestId", ++PendingRequests.requestCounter);
            }
            // The outer type tells the receiver whether data holds a session description or a
            // candidate.
            String type = "sdp";
            signalingMessage.put("type", type);
            task.client.getMessageHandler().send(signalingMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceCandidate(LocalIceCandidate iceCandidate) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("sdpMid", iceCandidate.sdpMid);
            jsonData.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            jsonData.put("candidate", iceCandidate.candidate);
            SignalingMessage signalingMessage = new SignalingMessage(MessageType.CALL_SDP_CANDIDATE);
            signalingMessage.put("callId", callId);
            // Uses the same lock and counter as onSessionDescription, so ids stay unique across
            // both kinds of message.
            synchronized (PendingRequests.lock) {
                signalingMessage.put("requestId", ++PendingRequests.requestCounter);
            }
            String type = "candidate";
            signalingMessage.put("type", type);
            signalingMessage.put("data", jsonData);
            task.client.getMessageHandler().send(signalingMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionStateChange(String callId, CallPeerConnection.PeerEventListener.PeerConnectionState state) {
        if (state == CallPeerConnection.PeerEventListener.PeerConnectionState.CONNECTED) {
            // An answered call (200) becomes 1000 once media connects. CallStatusTask does the
            // same on a 200 when the connection is already up, so an answered, connected call
            // reaches 1000 whichever event comes first.
            if (call.getCallStatus() == 200) {
                call.setCallStatus(1000);
            }
            MilatroCallListener callListener = call.getCallListener();
            if (callListener != null) {
                callListener.onMediaStateChange(call, MediaState.CONNECTED);
            }
        }
        // States other than CONNECTED and DISCONNECTED produce no callback.
        if (state == CallPeerConnection.PeerEventListener.PeerConnectionState.DISCONNECTED) {
            MilatroCallListener callListener = call.getCallListener();
            if (callListener != null) {
                callListener.onMediaStateChange(call, MediaState.DISCONNECTED);
            }
        }
    }

    @Override
    public void onRemoteStream(MediaStream stream) {
        call.setRemoteStream(stream);
        MilatroCallListener callListener = call.getCallListener();
        if (callListener != null) {
            callListener.onRemoteStream(call);
        }
        CallPeerConnection peerConnection = call.getPeerConnection();
        // Reapplying the call's flag means a mute set before the stream arrived also takes effect
        // on the new stream.
        peerConnection.setMute(call.isMute());
    }
}
