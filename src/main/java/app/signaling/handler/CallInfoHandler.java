/*
 * Forwards the info object of a call-info message to the matching call's listener through
 * onCallInfo, on the client's executor; unknown calls and calls without a listener are skipped.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall.MilatroCallListener;

import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CallInfoHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    String callId = message.getString("callId");
                    JSONObject info = (JSONObject) message.get("info");
                    // Both fields are read before the lookup, so a message missing info fails even
                    // for an unknown call.
                    MilatroCall call = client.getCallsByCallId().get(callId);
                    if (call != null) {
                        MilatroCallListener callListener = call.getCallListener();
                        if (callListener != null) {
                            callListener.onCallInfo(call, info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
