/*
 * Turns a call error response into an onError callback for the matching call, on the client's
 * executor. Only r values 1 and 2 are reported; any other r, an unknown callId or a missing
 * listener produces no callback.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

public class CallErrorHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int code = message.getInt("r");
                    // callId is read before r is checked, so a message without it fails for every
                    // r value.
                    String callId = message.getString("callId");
                    if (code == 2 || code == 1) {
                        MilatroCall call = client.getCallsByCallId().get(callId);
                        if (call != null) {
                            String error = "";
                            if (code == 1) {
                                error = "This call does not exist on Milatro server.";
                            } else if (code == 2) {
                                error = "This call is answered from another device.";
                            }
                            MilatroCall.MilatroCallListener callListener = call.getCallListener();
                            if (callListener != null) {
                                // The code is negated, so r=2 reaches the listener as -2 with the
                                // answered-elsewhere text.
                                callListener.onError(call, -code, error);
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
