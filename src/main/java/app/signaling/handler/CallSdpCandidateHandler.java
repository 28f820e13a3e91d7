/*
 * Accepts messages of its type and does nothing with them, so they are consumed with no effect.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;

import app.signaling.connection.message.SignalingMessage;

public class CallSdpCandidateHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
    }
}
