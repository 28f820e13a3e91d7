/*
 * Two ways out of a room: a full leave releases every stream and then disconnects, while a
 * reconnect drops only the transport and the remote state.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

/**
 * Leaves the room: our streams are unpublished and the subscribed ones unsubscribed before the
 * connection is dropped. When reconnecting, only the socket and the peer connections go; the
 * published streams stay in pendingStreams so that the next token reply publishes them again.
 */
public class RoomLeaveTask implements Runnable {
    public final RoomConnector connector;
    public final boolean reconnecting;

    public RoomLeaveTask(RoomConnector connector, boolean reconnecting) {
        this.connector = connector;
        this.reconnecting = reconnecting;
    }

    @Override
    public void run() {
        // A full leave releases our streams and the subscribed ones first, then the disconnect
        // task closes and clears everything.
        if (!reconnecting) {
            for (MilatroStream stream : connector.pendingStreams.values()) {
                connector.releaseStream(stream);
            }
            for (MilatroStream stream : connector.subscriberStreams.values()) {
                connector.releaseStream(stream);
            }
            new RoomDisconnectTask(connector).run();
            return;
        }
        // Only the peer connections of our streams are disposed; the streams themselves stay for
        // publishing again.
        for (MilatroStream stream : connector.pendingStreams.values()) {
            if (stream.peerConnection != null) {
                stream.peerConnection.dispose();
                stream.peerConnection = null;
            }
        }
        // Remote streams are closed outright, and the remote and subscriber maps are emptied.
        for (MilatroStream stream : connector.remoteStreams.values()) {
            RoomDisconnectTask.closeStream(stream);
        }
        connector.remoteStreams.clear();
        connector.subscriberStreams.clear();
        if (connector.signaling != null) {
            connector.signaling.disconnect();
            connector.signaling = null;
        }
        // The state is kConnecting rather than kDisconnected because RoomJoinRunnable connects
        // right after; unlike a full disconnect, the capturer keeps running.
        connector.state = RoomConnector.ConnectionState.kConnecting;
    }
}
