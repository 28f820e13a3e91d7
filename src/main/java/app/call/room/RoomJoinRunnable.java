/*
 * Starts or restarts the room session; the room is stored first so that the later steps can read
 * it.
 */
package app.call.room;

import com.milatro.conference.MilatroRoom;

/**
 * Connects the connector to the room with the room's token. A connector that is still connected
 * is rejoining, as after the main link reconnects: the client is marked paused and the old
 * connection is dropped first.
 */
public class RoomJoinRunnable implements Runnable {
    public final RoomConnector connector;
    public final MilatroRoom room;

    public RoomJoinRunnable(RoomConnector connector, MilatroRoom room) {
        this.connector = connector;
        this.room = room;
    }

    @Override
    public void run() {
        connector.room = room;
        // A live signaling socket marks a rejoin; it is tested before the leave task sets it to
        // null.
        boolean rejoining = connector.signaling != null;
        connector.client.setPaused(rejoining);
        if (rejoining) {
            // Runs inline and keeps pendingStreams, so the reply to the new token can publish them
            // again.
            new RoomLeaveTask(connector, true).run();
        }
        connector.state = RoomConnector.ConnectionState.kConnecting;
        // The room's sid is used as the token.
        connector.connectWithToken(room.getSid());
    }
}
