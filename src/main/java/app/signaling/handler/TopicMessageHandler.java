/*
 * Passes a topic message to the connection listener, inline rather than on the executor. The
 * sender id is read from data.message.userId and the whole data object goes to onTopicMessage; a
 * missing message object or userId prints a stack trace and delivers nothing.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.listener.MilatroConnectionListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.signaling.connection.message.SignalingMessage;

public class TopicMessageHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        message.parse();
        MilatroConnectionListener connectionListener = client.getConnectionListener();
        if (connectionListener != null) {
            JSONObject data = message.data;
            try {
                JSONObject jsonMessage = data.getJSONObject("message");
                String senderId = jsonMessage.getString("userId");
                connectionListener.onTopicMessage(senderId, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
