package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import app.call.common.PendingRequests;
import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

/**
 * Runs in handle() itself, not through client.getExecutor(). A nonzero r needs a message string; without
 * one, the JSONException means the listener gets no callback.
 */
public class StatusResponseHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        message.parse();
        try {
            int r = message.getInt("r");
            int requestId = message.getInt("requestId");
            StatusListener listener = PendingRequests.listeners.get(requestId);
            if (r == 0) {
                if(listener != null) {
                    listener.onSuccess();
                }
            } else if (listener != null) {
                listener.onError(new MilatroError(r, message.getString("message")));
            }
            PendingRequests.listeners.remove(requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
