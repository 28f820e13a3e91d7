package app.signaling.handler;

import com.milatro.MilatroClient;

import app.signaling.connection.message.SignalingMessage;

/**
 * Parses and applies call status updates in CallStatusTask, run via client.getExecutor().
 */
public class CallStatusHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new CallStatusTask(this, message, client));
    }
}
