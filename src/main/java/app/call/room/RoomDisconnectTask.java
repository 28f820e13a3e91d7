/*
 * Tears down every stream and the signaling socket locally; a full RoomLeaveTask also ends here.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

/**
 * Drops the room connection without telling the server about the streams: every stream's peer
 * connection is closed, the socket is closed and capture stops.
 */
public class RoomDisconnectTask implements Runnable {
    public final RoomConnector connector;

    public RoomDisconnectTask(RoomConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        // Both maps are walked before they are cleared; subscriberStreams is only cleared, so its
        // streams are closed here only if remoteStreams also holds them.
        for (MilatroStream stream : connector.pendingStreams.values()) {
            closeStream(stream);
        }
        for (MilatroStream stream : connector.remoteStreams.values()) {
            closeStream(stream);
        }
        connector.pendingStreams.clear();
        connector.remoteStreams.clear();
        connector.subscriberStreams.clear();
        if (connector.signaling != null) {
            connector.signaling.disconnect();
            connector.signaling = null;
        }
        // The capturer is static, so this stops capture for every connector.
        if (RoomConnector.videoCapturer != null) {
            RoomConnector.videoCapturer.dispose();
            RoomConnector.videoCapturer = null;
        }
        // The state changes before the room is told it is no longer connected.
        connector.state = RoomConnector.ConnectionState.kDisconnected;
        if (connector.room != null) {
            connector.room.setConnected(false);
        }
    }

    /**
     * Shared with RoomLeaveTask; nulling peerConnection makes a CreateOfferTask that runs later do
     * nothing.
     */
    static void closeStream(MilatroStream stream) {
        if (stream.peerConnection != null) {
            stream.peerConnection.dispose();
            stream.peerConnection = null;
        }
        if (stream.getVideoView() != null) {
            stream.getVideoView().release();
        }
        stream.destroy();
    }
}
