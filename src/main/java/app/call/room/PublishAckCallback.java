/*
 * Handles the server's reply to publishing a room stream: given an id, it re-keys the stream and
 * sends its local description as a signaling message.
 */
package app.call.room;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.milatro.conference.MilatroStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The publish reply carries the server's id for the stream: the stream is kept under it, and the
 * offer is sent for it.
 */
public class PublishAckCallback implements Acknowledge {
    public final RoomConnector.SdpHandler sdpHandler;

    public PublishAckCallback(RoomConnector.SdpHandler sdpHandler) {
        this.sdpHandler = sdpHandler;
    }

    @Override
    public void acknowledge(JSONArray args) {
        RoomConnector connector = sdpHandler.outer();
        MilatroStream stream = sdpHandler.streamRef;
        // A missing first element gives null, and a JSON null comes back from optString as the
        // text "null", hence both checks.
        String streamId = args.optString(0, null);
        if (streamId == null || streamId.equals("null")) {
            connector.onLog("publish failed: " + args);
            return;
        }
        // The stream is removed under its old local id before setId; otherwise the old key would
        // stay behind, pointing at the same stream.
        connector.pendingStreams.remove(stream.getId());
        stream.setId(streamId);
        connector.pendingStreams.put(streamId, stream);
        sendOffer(sdpHandler, streamId);
    }

    /**
     * Needs sdpHandler.localDescription to be set; sends
     * {"streamId":id,"msg":{"type":"offer","sdp":...}} with no acknowledge, and sends nothing on a
     * JSON error.
     */
    static void sendOffer(RoomConnector.SdpHandler sdpHandler, String streamId) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", sdpHandler.localDescription.type.canonicalForm());
            msg.put("sdp", sdpHandler.localDescription.description);
            JSONObject json = new JSONObject();
            json.put("streamId", streamId);
            json.put("msg", msg);
            sdpHandler.outer().sendMessage("signaling_message", json, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
