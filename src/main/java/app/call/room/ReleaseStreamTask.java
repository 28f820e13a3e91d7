/*
 * Runs when a remote stream leaves: both indexes drop it before releaseStream runs.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

/**
 * Forgets a stream that left the room and releases it.
 */
public class ReleaseStreamTask implements Runnable {
    public final RoomConnector connector;
    public final MilatroStream stream;

    public ReleaseStreamTask(RoomConnector connector, MilatroStream stream) {
        this.connector = connector;
        this.stream = stream;
    }

    @Override
    public void run() {
        connector.remoteStreams.remove(stream.getId());
        if (stream.getUserId() != null) {
            // The two-argument remove drops only this stream's entry for the user and leaves any
            // other stream that user has.
            connector.subscriberStreams.remove(stream.getUserId(), stream);
        }
        connector.releaseStream(stream);
    }
}
