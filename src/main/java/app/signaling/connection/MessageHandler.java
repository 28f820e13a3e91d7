/*
 * Writes outgoing signaling messages on a background thread. send() puts a message in outbox when
 * the client is connected and in queue otherwise, while enqueue() always uses outbox. run() drains
 * only outbox, one message at a time in arrival order, to whatever connection is current at that
 * moment.
 */
package app.signaling.connection;

import com.milatro.MilatroClient;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.signaling.connection.message.SignalingMessage;

/**
 * Writes messages to the connection on its own thread, in order. Until the client is
 * authenticated, send() keeps messages in queue; AuthenHandler moves them to the outbox.
 */
public class MessageHandler implements Runnable {
    public final MilatroClient client;
    public volatile Connection connection;
    public volatile boolean running;
    /**
     * Messages wait here until they are moved out; run() never reads this queue.
     */
    public final BlockingQueue<SignalingMessage> queue = new LinkedBlockingQueue<>();
    public final BlockingQueue<SignalingMessage> outbox = new LinkedBlockingQueue<>();

    public MessageHandler(MilatroClient client) {
        this.client = client;
    }

    public void start() {
        running = true;
        // Each call starts another writer thread on the same outbox.
        new Thread(this, "MessageHandler").start();
    }

    public void send(SignalingMessage message) {
        if (client.isConnected()) {
            outbox.add(message);
        } else {
            queue.add(message);
        }
    }

    /**
     * Puts the message straight in the outbox, for PING and AUTHEN, which go out before
     * authentication.
     */
    public void enqueue(SignalingMessage message) {
        outbox.add(message);
    }

    @Override
    public void run() {
        while (running) {
            try {
                // The one-second timeout lets the loop notice that running was cleared within
                // about a second, even when nothing is waiting.
                SignalingMessage message = outbox.poll(1, TimeUnit.SECONDS);
                // A message taken while connection is null is not written anywhere.
                if (message != null && connection != null) {
                    connection.sendMessage(message);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
