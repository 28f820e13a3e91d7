/*
 * Applies a message from another device about a call to the local call with the same callId. Only
 * CALL_STATE and CALL_END messages are handled, and an unknown call id is ignored. Each handled
 * case sets the call's signaling state and tells the call listener through
 * onHandledOnAnotherDevice, with a reason. The ended, answered and busy cases also mark the call
 * as answered elsewhere and destroy it.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import org.json.JSONException;
import org.json.JSONObject;

import app.signaling.connection.message.SignalingMessage;

public class OtherDeviceMessageHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    String type = message.getString("type");
                    if (type.equals("CALL_STATE") || type.equals("CALL_END")) {

                        // The payload is cast directly to JSONObject and must contain callId for
                        // either type.
                        JSONObject data = (JSONObject) message.get("data");
                        String callId = data.getString("callId");
                        MilatroCall call = client.getCallsByCallId().get(callId);
                        if (call != null) {
                            MilatroCall.MilatroCallListener listener = call.getCallListener();
                            MilatroCall.SignalingState state;
                            String reason;
                            // CALL_END needs no code: it always ends the call and returns before
                            // the code is read.
                            if (type.equals("CALL_END")) {
                                state = MilatroCall.SignalingState.ENDED;

                                call.setAnsweredOnOtherDevice(true);
                                call.setSignalingState(state);
                                reason = "This call is ended from another device.";
                                if (listener != null) {
                                    listener.onHandledOnAnotherDevice(call, state, reason);
                                }

                                call.destroy(true);
                                return;
                            }

                            if (!type.equals("CALL_STATE")) return;

                            // A code not listed below, e.g. 100, leaves the call untouched and
                            // sends no callback.
                            int code = data.getInt("code");
                            switch (code) {
                                // Ringing only updates the state and notifies; unlike the other
                                // cases it neither marks the call answered elsewhere nor destroys
                                // it.
                                case 180:
                                case 183:
                                    // Call is ringing on another device
                                    state = MilatroCall.SignalingState.RINGING;

                                    call.setSignalingState(state);
                                    reason = "This call is ringing from another device.";

                                    if (listener != null) {
                                        listener.onHandledOnAnotherDevice(call, state, reason);
                                    }

                                    break;
                                case 200:
                                    // Call is answered on another device
                                    state = MilatroCall.SignalingState.ANSWERED;

                                    call.setAnsweredOnOtherDevice(true);
                                    call.setSignalingState(state);
                                    reason = "This call is answered from another device.";

                                    if (listener != null) {
                                        listener.onHandledOnAnotherDevice(call, state, reason);
                                    }


                                    // The answered case is the only one that passes false to
                                    // destroy; ended and busy pass true.
                                    call.destroy(false);
                                    break;
                                case 486:
                                    state = MilatroCall.SignalingState.BUSY;

                                    call.setAnsweredOnOtherDevice(true);
                                    call.setSignalingState(state);
                                    reason = "This call is rejected from another device.";

                                    if (listener != null) {
                                        listener.onHandledOnAnotherDevice(call, state, reason);
                                    }

                                    call.destroy(true);
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
