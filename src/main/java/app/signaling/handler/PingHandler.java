/*
 * Answers each incoming ping by queuing a new PING message on the client's message handler, inline
 * rather than on the executor; with no message handler the ping goes unanswered.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;

import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;

public class PingHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        SignalingMessage ping = new SignalingMessage(MessageType.PING);
        if (client.getMessageHandler() != null) {
            client.getMessageHandler().enqueue(ping);
        }
    }
}
