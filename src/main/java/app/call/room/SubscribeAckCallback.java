/*
 * Handles the reply to a subscribe request and holds the request so it knows which stream to send
 * the offer for.
 */
package app.call.room;

import com.koushikdutta.async.http.socketio.Acknowledge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A true reply to a subscribe request lets the offer go out for the subscribed stream.
 */
public class SubscribeAckCallback implements Acknowledge {
    public final RoomConnector.SdpHandler sdpHandler;
    public final JSONObject request;

    public SubscribeAckCallback(RoomConnector.SdpHandler sdpHandler, JSONObject request) {
        this.sdpHandler = sdpHandler;
        this.request = request;
    }

    @Override
    public void acknowledge(JSONArray args) {
        // optBoolean gives false for a missing or non-boolean first element, so only true, or the
        // text "true", goes on.
        if (!args.optBoolean(0)) {
            sdpHandler.outer().onLog("subscribe failed: " + args);
            return;
        }
        // The offer goes out under the stream id taken from the original request.
        PublishAckCallback.sendOffer(sdpHandler, request.optString("streamId"));
    }
}
