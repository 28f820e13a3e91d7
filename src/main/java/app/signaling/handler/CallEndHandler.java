/*
 * Handles an end-of-call message on the client's executor. It looks up the call by callId and
 * marks it ENDED with call status 487. It then reports the change to the call's listener and hangs
 * the call up. Messages for unknown callIds are ignored, and a malformed message only prints a
 * stack trace.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall.SignalingState;

import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

public class CallEndHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    String callId = message.getString("callId");
                    MilatroCall call = client.getCallsByCallId().get(callId);
                    if (call != null) {
                        call.setSignalingState(SignalingState.ENDED);
                        // 487 is the same status MakeCallTask checks to end a call instead of
                        // setting it up.
                        call.setCallStatus(487);
                        MilatroCall.MilatroCallListener callListener = call.getCallListener();
                        if (callListener != null) {
                            String sipReason = "";
                            int sipCode = -1;
                            SignalingState signalingState = SignalingState.ENDED;
                            if (call.isAppToPhoneCall()) {
                                // Only app-to-phone calls get the "Bye" reason, and sipCode stays
                                // -1 in every case.
                                sipReason = "Bye";
                            }
                            callListener.onSignalingStateChange(call, signalingState, "Ended", sipCode, sipReason);
                        }
                        // Hangup runs after the callback, so the listener already sees the ENDED
                        // state and the 487 status on the call.
                        call.hangup();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
