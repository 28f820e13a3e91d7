/*
 * Handles the reply to a push token unregistration on the client's executor. On code 0 it drops
 * from the stored unregister list every record whose user_name matches this client's package,
 * project id and user id. The list is then rewritten, or deleted when nothing is left. The pending
 * StatusListener is notified only when the reply's projectId and userId match the client's current
 * ones. Codes other than 0 change no stored state.
 */
package app.signaling.handler;

import android.content.Context;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.call.common.PendingRequests;
import app.core.PushHelper;
import app.signaling.connection.message.SignalingMessage;

public class PushTokenUnregisterHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int code = message.getInt("r");
                    int requestId = message.getInt("requestId");
                    String msg = "";
                    // Codes other than 0, 1 and 2 leave msg empty, so their error carries an empty
                    // message.
                    switch (code) {
                        case 0:
                            msg = "Push token is unregistered successfully.";

                            // remove from unregister stores
                            Context context = client.getContext();
                            String unregisterStore = PushHelper.getStore(context).get("push_unregister");
                            if (unregisterStore == null) break;

                            try {
                                JSONArray dataArray = new JSONArray(unregisterStore);
                                JSONArray cloneDataArray = new JSONArray();
                                // The match key joins package name, project id and user id with
                                // dots, e.g. package com.example.app, project 5 and user u1 give
                                // com.example.app.5.u1.
                                String uniqueUserName = context.getPackageName() + "." + client.getProjectId() + "." + client.getUserId();
                                // Walking backwards appends the kept records in reverse, so each
                                // rewrite reverses the stored order; every record of the matching
                                // user is dropped, not only the one this reply answers.
                                for (int i = dataArray.length() - 1; i >= 0; i--) {
                                    JSONObject data = dataArray.getJSONObject(i);
                                    String userName = data.getString("user_name");
                                    if (userName != null && userName.equals(uniqueUserName)) continue;
                                    cloneDataArray.put(data);
                                }
                                if (cloneDataArray.length() > 0) {
                                    // update the store
                                    PushHelper.getStore(context).put("push_unregister", cloneDataArray.toString());
                                } else {
                                    // remove the store
                                    PushHelper.getStore(context).remove("push_unregister");
                                }
                            } catch (JSONException e) {
                                // a malformed store is ignored; the listener is still notified below
                            }
                            break;
                        case 1:
                            msg = "Fail to unregister push token. Package name is not configured.";
                            break;
                        case 2:
                            msg = "Fail to unregister push token. Device token does not exist.";
                            break;
                    }

                    int projectId = message.getInt("projectId");
                    String userId = message.getString("userId");

                    // A reply for another user or project, such as one for a stored record that
                    // AuthenHandler sent under that record's ids, notifies no one; the listener is
                    // not removed in either case.
                    if (projectId == client.getProjectId() && userId.equals(client.getUserId())) {
                        StatusListener listener = PendingRequests.listeners.get(requestId);
                        if (listener != null) {
                            if (code == 0) {
                                listener.onSuccess();
                            } else {
                                MilatroError error = new MilatroError(code, msg);
                                listener.onError(error);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
