package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import app.call.common.PendingRequests;
import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

/**
 * Completes the hold/unhold StatusListener in handle() itself, not through client.getExecutor(). An r of 0
 * means success; any other r becomes the error code with fixed text.
 */
public class HoldResponseHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        message.parse();
        try {
            int r = message.getInt("r");
            int requestId = message.getInt("requestId");
            StatusListener listener = PendingRequests.listeners.get(requestId);
            if (r == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (listener != null) {
                listener.onError(new MilatroError(r, "Failed to hold/unhold the call."));
            }
            PendingRequests.listeners.remove(requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
