/*
 * Enables the static audio track when not muted; the track is shared by all connectors and absent
 * until media starts.
 */
package app.call.room;

/**
 * Applies the published stream's mute state to the local audio once the server is ready for it.
 */
public class LocalMediaTask implements Runnable {
    public final RoomConnector connector;
    public final boolean muted;

    public LocalMediaTask(RoomConnector connector, boolean muted) {
        this.connector = connector;
        this.muted = muted;
    }

    @Override
    public void run() {
        if (RoomConnector.localAudioTrack != null) {
            RoomConnector.localAudioTrack.setEnabled(!muted);
        }
    }
}
