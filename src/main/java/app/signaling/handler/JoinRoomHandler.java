/*
 * Handles the server's reply to a join-room request on the client's executor. The room is found by
 * the reply's roomId, 0 when absent. On code 0 the room takes the room token as its sid, gets or
 * creates its RoomConnector with a started video thread, and a RoomJoinRunnable is posted to that
 * connector's handler. On failure the room's listener gets a Join room failed error. A reply for
 * an unknown room is dropped in both cases.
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

public class JoinRoomHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int code = message.getInt("r");
                    int roomId = message.getOrDefault("roomId", 0);
                    MilatroRoom milatroRoom = client.getRoomsById().get(roomId);
                    if (code == 0) {
                        if (milatroRoom != null) {
                            milatroRoom.setSid(message.getOrDefault("roomToken", null));
                            RoomConnector roomConnector = milatroRoom.getRoomHandler();
                            // An existing connector is kept, for instance when a room is rejoined
                            // after reconnecting, so its video thread is not started a second
                            // time.
                            if (roomConnector == null) {
                                roomConnector = new RoomConnector(client);
                                roomConnector.startVideoThread();
                                milatroRoom.setRoomHandler(roomConnector);
                            }
                            RoomJoinRunnable join = new RoomJoinRunnable(roomConnector, milatroRoom);
                            roomConnector.handler.post(join);
                        }
                    } else if (milatroRoom != null) {
                        MilatroRoomListener roomListener = milatroRoom.getRoomListener();
                        if (roomListener != null) {
                            MilatroError error = new MilatroError(code, "Join room failed.");
                            roomListener.onRoomError(milatroRoom, error);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
