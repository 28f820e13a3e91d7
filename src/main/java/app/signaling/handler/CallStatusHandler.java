package app.signaling.handler;

import com.milatro.MilatroClient;

import app.call.signaling.protocol.message.SignalingMessage;

/**
 * Parses and applies call status updates in CallStatusTask, run via client.i().
 */
public class CallStatusHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.i().execute(new CallStatusTask(this, message, client));
    }
}
