/*
 * Starts local media, registers the stream and then opens its peer connection, in that order.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

/**
 * Starts local media for the stream and publishes it; it stays in pendingStreams under its own id
 * until the server gives it one.
 */
public class PublishTask implements Runnable {
    public final RoomConnector connector;
    public final MilatroStream stream;

    public PublishTask(RoomConnector connector, MilatroStream stream) {
        this.connector = connector;
        this.stream = stream;
    }

    @Override
    public void run() {
        connector.initMedia(stream, 0);
        // The shared static local stream is attached before the connection is created, so the
        // connection has media to send.
        stream.setMediaStream(RoomConnector.localStream);
        connector.pendingStreams.put(stream.getId(), stream);
        RoomConnector.createConnection(connector, stream);
    }
}
