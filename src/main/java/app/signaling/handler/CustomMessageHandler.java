/*
 * Completes a pending custom-message send on the client's executor: the reply's requestId selects
 * the StatusListener registered for it, code 0 calls onSuccess and any other code calls onError
 * with a fixed message. The listener is removed after use, so a second reply with the same id
 * finds none and is ignored.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

import app.call.common.PendingRequests;
import app.signaling.connection.message.SignalingMessage;

public class CustomMessageHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int code = message.getInt("r");
                    int requestId = message.getInt("requestId");
                    StatusListener listener = PendingRequests.listeners.get(requestId);
                    if (listener != null) {
                        if (code == 0) {
                            listener.onSuccess();
                        } else {
                            MilatroError error = new MilatroError(code, "Failed to send a custom message.");
                            listener.onError(error);
                        }
                        PendingRequests.listeners.remove(requestId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
