/*
 * Finishes a make-room request on the client's executor. On code 0 the room waiting under the
 * reply's requestId gets the server's roomId and room token, a new RoomConnector with a started
 * video thread and an entry in the client's rooms-by-id map; then a RoomJoinRunnable is posted to
 * the connector's handler. A failure code instead reports Make room failed to the room's listener.
 * The pending entry is removed whatever the outcome.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.conference.MilatroRoom;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroRoomListener;

import org.json.JSONException;

import app.signaling.connection.message.SignalingMessage;
import app.call.room.RoomConnector;
import app.call.room.RoomJoinRunnable;

public class MakeRoomHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int code = message.getInt("r");
                    int requestId = message.getInt("requestId");
                    int roomId = message.getOrDefault("roomId", 0);
                    if (client != null) {
                        // MilatroClient.rooms is keyed by request id, while getRoomsById is keyed
                        // by the server's room id.
                        MilatroRoom room = MilatroClient.rooms.get(requestId);
                        if (room != null) {
                            if (code == 0) {
                                // The room token falls back to an empty string here, while the
                                // join reply passes null as its default.
                                String sid = message.getOrDefault("roomToken", "");
                                room.setRoomId(roomId);
                                room.setSid(sid);
                                RoomConnector roomConnector = new RoomConnector(client);
                                roomConnector.startVideoThread();
                                room.setRoomHandler(roomConnector);
                                // Registering under roomId lets later join replies and the
                                // reconnect rejoin loop find the room; with roomId missing it is
                                // stored under 0, which that loop skips.
                                client.getRoomsById().put(roomId, room);
                                RoomJoinRunnable join = new RoomJoinRunnable(roomConnector, room);
                                roomConnector.handler.post(join);
                            } else {
                                MilatroRoomListener roomListener = room.getRoomListener();
                                if (roomListener != null) {
                                    MilatroError error = new MilatroError(code, "Make room failed.");
                                    roomListener.onRoomError(room, error);
                                }
                            }
                        }
                        MilatroClient.rooms.remove(requestId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
