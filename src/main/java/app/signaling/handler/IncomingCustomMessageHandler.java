/*
 * Delivers a custom message from another user without blocking the socket loop. handle() only
 * schedules a task on the client's executor, so the reading thread moves on at once. The task
 * parses the body, reads fromUser and message, and calls onCustomMessage on whichever connection
 * listener is set when it runs.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.listener.MilatroConnectionListener;

import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes a custom message from another user to the connection listener. fromUser and message are
 * required, and message must be a JSON object; with no listener the message is dropped.
 */
public class IncomingCustomMessageHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Parsing happens here on the executor thread, not on the reading thread.
                message.parse();
                try {
                    String fromUserId = message.getString("fromUser");
                    // The value under "message" must be a JSON object for this cast.
                    JSONObject customMessage = (JSONObject) message.get("message");
                    MilatroConnectionListener connectionListener = client.getConnectionListener();
                    if (connectionListener != null) {
                        connectionListener.onCustomMessage(fromUserId, customMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
