/*
 * Completes a pending call-transfer request on the client's executor: the StatusListener stored
 * under the reply's requestId gets onSuccess for code 0 or onError otherwise, and is then removed.
 * A reply whose requestId has no listener is ignored.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

import app.call.common.PendingRequests;
import app.signaling.connection.message.SignalingMessage;

public class TransferCallHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int code = message.getInt("r");
                    int requestId = message.getInt("requestId");
                    StatusListener listener = PendingRequests.listeners.get(requestId);
                    if (listener != null) {
                        if (code == 0) {
                            listener.onSuccess();
                        } else {
                            // Codes 1 to 6 map to fixed texts; any other nonzero code, e.g. 9,
                            // keeps Unknown error, and the numeric code goes into the error
                            // unchanged in every case.
                            String msg = "Unknown error.";
                            switch (code) {
                                case 1:
                                    msg = "Call not found.";
                                    break;
                                case 2:
                                    msg = "User is null.";
                                    break;
                                case 3:
                                    msg = "User not in call.";
                                    break;
                                case 4:
                                    msg = "Json error";
                                    break;
                                case 5:
                                    msg = "User id is null";
                                    break;
                                case 6:
                                    msg = "This is not a call.";
                                    break;
                            }
                            MilatroError error = new MilatroError(code, msg);
                            listener.onError(error);
                        }
                        // Removing the entry makes each request complete once; a repeated reply
                        // with the same id finds no listener and does nothing.
                        PendingRequests.listeners.remove(requestId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
