package app.signaling.handler;

import com.milatro.MilatroClient;

import app.call.signaling.protocol.message.SignalingMessage;

/**
 * Parses and acts on the make-call response in MakeCallTask, run via client.i().
 */
public class MakeCallHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.i().execute(new MakeCallTask(this, message, client));
    }
}
