/*
 * Applies a call status code from signaling. The code is stored as the call status and mapped to a
 * signaling state and reason text, the listener is notified, and codes of 400 and up hang the call
 * up. On a 200, the answering device becomes the session key and the status moves to 1000 if the
 * peer connection is already connected. For default calls, a 200 also schedules PendingSignalsTask
 * to apply what arrived earlier for that device.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall.SignalingState;

import app.call.sdp.CallPeerConnection;
import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

public class CallStatusTask implements Runnable {
    public final SignalingMessage message;
    public final MilatroClient client;

    public CallStatusTask(CallStatusHandler handler, SignalingMessage message, MilatroClient client) {
        this.message = message;
        this.client = client;
    }

    @Override
    public void run() {
        message.parse();
        try {
            String callId = message.getString("callId");
            int code = message.getInt("code");
            String deviceId = message.optString("deviceId", "");
            // CALLING is the fallback, so an unlisted code below 400, such as 101, reports CALLING
            // with an empty reason.
            SignalingState state = SignalingState.CALLING;
            String reason = "";
            String sipReason = "";

            MilatroCall call = client.getCallsByCallId().get(callId);
            if (call != null) {
                // SIP code and reason reach the listener only for app-to-phone calls; other calls
                // get -1 and "".
                int sipCode = -1;
                if (call.isAppToPhoneCall()) {
                    sipCode = code;
                }
                // The raw code is stored first, and a 200 may then be raised to 1000 inside the
                // switch.
                call.setCallStatus(code);
                switch (code) {
                    case 100:
                        state = SignalingState.CALLING;
                        sipReason = "Trying";
                        reason = "Calling";
                        break;
                    case 180:
                        state = SignalingState.RINGING;
                        sipReason = "Ringing";
                        reason = "Ringing";
                        break;
                    case 183:
                        state = SignalingState.RINGING;
                        sipReason = "Session Progress";
                        reason = "Ringing";
                        break;
                    case 200:
                        state =  SignalingState.ANSWERED;
                        call.setSessionKey(deviceId);
                        sipReason = "OK";
                        reason = "Starting";
                        CallPeerConnection peerConnection = call.getPeerConnection();
                        if (peerConnection.connected) {
                            call.setCallStatus(1000);
                        }
                        if(call.isDefaultCall()) {
                            // PendingSignalsTask runs as a separate executor task and reaches the
                            // client through this task.
                            client.getExecutor().execute(new PendingSignalsTask(this, callId, deviceId, peerConnection, call));
                        }
                        break;
                    case 486:
                    case 603:
                        state = SignalingState.BUSY;
                        sipReason = "Busy Here";
                        reason = "Busy Here";
                        break;
                    default:
                        // For example, 404 gives ENDED with reason "Ended" and an empty sipReason.
                        if (code >= 400) {
                            state = SignalingState.ENDED;
                            reason = "Ended";
                        }
                        break;
                }
                call.setSignalingState(state);
                MilatroCall.MilatroCallListener callListener = call.getCallListener();
                if (callListener != null) {
                    if (!call.isAppToPhoneCall()) {
                        sipReason = "";
                    }
                    callListener.onSignalingStateChange(call, state, reason, sipCode, sipReason);
                }

                // 486 and 603 are also at least 400, so every code from 400 up, busy included,
                // hangs up after the callback.
                if (code == 486 || code == 603 || code >= 400) {
                    call.hangup();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
