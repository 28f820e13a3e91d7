/*
 * Completes the StatusListener registered under a DTMF response's requestId on the client's
 * executor, then removes the listener. An r of 0 calls onSuccess; any other r calls onError with a
 * fixed message.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import app.call.common.PendingRequests;
import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

public class SendDtmfHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    // Both fields are required; if either is missing, the stack trace is printed
                    // and the listener stays pending.
                    int requestId = message.getInt("requestId");
                    int r = message.getInt("r");
                    StatusListener listener = PendingRequests.listeners.get(requestId);
                    if (listener != null) {
                        // An r of 0 means success; any other value becomes the MilatroError code.
                        if (r == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onError(new MilatroError(r, "Failed to send a DTMF"));
                        }
                        // Removal happens only when a listener was found, so an unknown requestId
                        // changes nothing.
                        PendingRequests.listeners.remove(requestId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
