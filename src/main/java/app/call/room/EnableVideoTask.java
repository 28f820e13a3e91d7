/*
 * Toggles the static local video track that every RoomConnector shares, so it acts on all rooms at
 * once.
 */
package app.call.room;

public class EnableVideoTask implements Runnable {
    public final RoomConnector connector;
    public final boolean enable;

    public EnableVideoTask(RoomConnector connector, boolean enable) {
        this.connector = connector;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (RoomConnector.localVideoTrack != null) {
            RoomConnector.localVideoTrack.setEnabled(enable);
        }
    }
}
