/*
 * Stops receiving a remote stream, dropping it from the per-user index before it is released.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

/**
 * The stream stays known in remoteStreams, so it can be subscribed again.
 */
public class UnsubscribeTask implements Runnable {
    public final RoomConnector connector;
    public final MilatroStream stream;

    public UnsubscribeTask(RoomConnector connector, MilatroStream stream) {
        this.connector = connector;
        this.stream = stream;
    }

    @Override
    public void run() {
        if (stream.getUserId() != null) {
            // Only this stream's entry for the user is removed.
            connector.subscriberStreams.remove(stream.getUserId(), stream);
        }
        connector.releaseStream(stream);
    }
}
