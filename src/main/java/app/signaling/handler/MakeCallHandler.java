package app.signaling.handler;

import com.milatro.MilatroClient;

import app.signaling.connection.message.SignalingMessage;

/**
 * Parses and acts on the make-call response in MakeCallTask, run via client.getExecutor().
 */
public class MakeCallHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new MakeCallTask(this, message, client));
    }
}
