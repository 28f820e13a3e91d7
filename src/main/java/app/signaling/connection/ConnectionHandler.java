/*
 * Runs the read side of one signaling connection. It first queues AUTHEN through the client's
 * MessageHandler, then reads messages in a loop and passes each to the RequestHandler registered
 * for its type code. The connection field must be set before run() starts. The loop ends on an
 * IOException or when active is cleared. Either way, the client is then marked neither connected
 * nor connecting, and the connection is closed.
 */
package app.signaling.connection;

import com.milatro.MilatroClient;

import java.io.DataInputStream;
import java.io.IOException;

import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;
import app.signaling.handler.RequestHandler;

/**
 * Reads the connection. On open it sends AUTHEN, then hands each message to the handler registered
 * for its type; types with no handler are dropped. When the socket ends the client is no longer
 * connected. Clearing active stops the reading.
 */
public class ConnectionHandler implements Runnable {
    public final MilatroClient client;
    public Connection connection;
    /**
     * Other threads clear this flag to stop the loop. SessionStore also reads it to tell a
     * deliberate stop from a dropped socket.
     */
    public volatile boolean active = true;

    public ConnectionHandler(MilatroClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The field is read once, so reassigning connection during a run does not change which
        // socket this loop reads or closes.
        Connection c = connection;
        DataInputStream in = c.input;
        SignalingMessage authen = new SignalingMessage(MessageType.AUTHEN);
        authen.put("token", client.getAccessToken());
        authen.put("deviceId", client.getDeviceId());
        authen.put("sessionId", client.getSessionId());
        MessageHandler messageHandler = client.getMessageHandler();
        if (messageHandler != null) {
            // enqueue() puts AUTHEN straight into the outbox, past the queue that holds other
            // messages until authentication.
            messageHandler.enqueue(authen);
        }
        try {
            // active is checked only between reads, so clearing it takes effect after the current
            // read returns.
            while (active) {
                SignalingMessage message = Connection.readMessage(in);
                // A null message, or a code with no registered handler, falls through and the
                // message is dropped.
                RequestHandler handler = message == null ? null : RequestHandler.handlers.get(message.type.code);
                if (handler != null) {
                    handler.handle(client, message);
                }
            }
        } catch (IOException e) {
            // the socket ended or was closed
        } finally {
            client.setConnected(false);
            client.setConnecting(false);
            c.close();
        }
    }
}
