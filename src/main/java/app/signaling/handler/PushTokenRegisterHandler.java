/*
 * Handles the reply to a push token registration on the client's executor. Codes 0 and 2 both
 * count as success, and the pending StatusListener for the requestId, if any, gets onSuccess or an
 * error carrying the failure text. The stored register entry for this package is then rewritten
 * with its existing token and a status of registered or fail. AuthenHandler resends the token on
 * the next authentication only when the status is not registered.
 */
package app.signaling.handler;

import android.content.Context;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.call.common.PendingRequests;
import app.core.PushHelper;
import app.signaling.connection.message.SignalingMessage;

public class PushTokenRegisterHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int code = message.getInt("r");
                    int requestId = message.getInt("requestId");
                    Context context = client.getContext();
                    String packageName = context.getPackageName();
                    String tokenKey = "push_register_" + packageName;
                    String msg = "";
                    String status = "fail";
                    switch (code) {
                        case 0:
                        case 2:
                            msg = "Push token is registered successfully.";
                            status = "registered";
                            // update status to registered token store
                            break;
                        default:
                            // Package name has not been configured any push provider
                            msg = "Fail to register push token. Package name is not configured.";
                            break;
                    }

                    // The listener stays in PendingRequests after being called, unlike the
                    // custom-message and transfer handlers, which remove theirs.
                    StatusListener listener = PendingRequests.listeners.get(requestId);
                    if (listener != null) {
                        if (code == 0 || code == 2) {
                            listener.onSuccess();
                        } else {
                            MilatroError error = new MilatroError(code, msg);
                            listener.onError(error);
                        }
                    }

                    String pushStore = PushHelper.getStore(context).get(tokenKey);
                    if (pushStore != null) {
                        JSONObject json = new JSONObject(pushStore);
                        String token = json.getString("token");
                        // The status is written whether or not a listener was found; when there is
                        // no stored entry, the outcome is not recorded at all.
                        PushHelper.getStore(context).put(tokenKey, token, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
