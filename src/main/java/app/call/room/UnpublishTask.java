/*
 * Stops publishing a local stream.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

public class UnpublishTask implements Runnable {
    public final RoomConnector connector;
    public final MilatroStream stream;

    public UnpublishTask(RoomConnector connector, MilatroStream stream) {
        this.connector = connector;
        this.stream = stream;
    }

    @Override
    public void run() {
        // Removing it from pendingStreams first keeps a later reconnect from publishing it again.
        connector.pendingStreams.remove(stream.getId());
        connector.releaseStream(stream);
    }
}
