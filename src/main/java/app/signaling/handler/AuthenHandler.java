/*
 * Handles the server's reply to authentication on the client's executor, branching on the result
 * code in field r. On success it marks the client connected and stores the user, project and
 * connection ids. It moves messages queued before authentication into the outbox and resends
 * stored push token registrations and unregistrations. It then either announces a first connection
 * and starts the session store, or announces a reconnection and rejoins each known room. On a
 * nonzero code it closes the connection and reports an error with a per-code message; connecting
 * is cleared afterwards unless an exception escapes first.
 */
package app.signaling.handler;

import android.content.Context;

import com.milatro.MilatroClient;
import com.milatro.conference.MilatroRoom;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.client.core.call.SignalingRequests;
import app.call.common.PendingRequests;
import app.core.PushHelper;
import app.signaling.connection.Connection;
import app.signaling.connection.ConnectionHandler;
import app.signaling.connection.MessageHandler;
import app.signaling.connection.SessionStore;
import app.signaling.connection.message.SignalingMessage;

public class AuthenHandler extends RequestHandler {
    @Override
    public void handle(MilatroClient client, SignalingMessage message) {
        // handle returns once the task is submitted; all parsing and callbacks happen in the
        // executor's task.
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                MilatroConnectionListener connectionListener = client.getConnectionListener();
                try {
                    message.parse();
                    // Only 0 counts as accepted; every other value takes the failure branch.
                    int code = message.getInt("r");
                    if (code == 0) {
                        client.setConnected(true);

                        // Only userId and connectionId go into the JSON data kept on the client;
                        // projectId is stored separately and defaults to 0 when the reply omits
                        // it.
                        JSONObject data = new JSONObject();
                        String userId = message.getString("userId");
                        int projectId = message.getOrDefault("projectId", 0);
                        int connectionId = message.getInt("connectionId");

                        data.put("userId", userId);
                        data.put("connectionId", connectionId);

                        client.setUserId(userId);
                        client.setProjectId(projectId);
                        client.setJsonData(data);

                        MessageHandler messageHandler = client.getMessageHandler();
                        if (messageHandler != null) {
                            // Moves messages one at a time until the queue reports empty; an
                            // interrupt during a transfer only prints a stack trace, and the loop
                            // keeps going.
                            while (!messageHandler.queue.isEmpty()) {
                                try {
                                    SignalingMessage queued = messageHandler.queue.take();
                                    messageHandler.outbox.put(queued);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Context context = client.getContext();
                        String packageName = context.getPackageName();
                        // The register entry is keyed per package, e.g. package com.example.app
                        // gives push_register_com.example.app.
                        String tokenKey = "push_register_" + packageName;

                        // step 1: register push token
                        String pushStore = PushHelper.getStore(context).get(tokenKey);
                        // The stored token is resent only when its status is not registered, so a
                        // failed or never-confirmed registration is retried on each
                        // authentication; a JSON error in the entry skips only this step.
                        if (pushStore != null) {
                            try {
                                JSONObject json = new JSONObject(pushStore);
                                String status = json.getString("status");
                                if (status == null || !status.equals("registered")) {
                                    String token = json.getString("token");
                                    int newRequestId;
                                    // Ids come from the shared counter under its lock, so
                                    // concurrent requests never share an id.
                                    synchronized (PendingRequests.lock) {
                                        newRequestId = ++PendingRequests.requestCounter;
                                    }
                                    SignalingRequests.registerPushToken(client, token, packageName, newRequestId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // step 2: unregister push token
                        String unregisterStore = PushHelper.getStore(context).get("push_unregister");
                        // Each stored record supplies its own user and project ids rather than the
                        // ones just received; a JSON error stops the loop, and requests for
                        // earlier records have already been sent by then.
                        if (unregisterStore != null) {
                            try {
                                JSONArray dataArray = new JSONArray(unregisterStore);
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataJson = dataArray.getJSONObject(i);
                                    String token = dataJson.getString("token");
                                    String userIdForToken = dataJson.getString("user_id");
                                    int projectIdForToken = dataJson.getInt("project_id");
                                    int newRequestId;
                                    synchronized (PendingRequests.lock) {
                                        newRequestId = ++PendingRequests.requestCounter;
                                    }
                                    SignalingRequests.unregisterPushToken(client, token, packageName, userIdForToken, projectIdForToken, newRequestId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // isReady separates the first successful authentication from later ones:
                        // the first sets ready and reports onConnectionConnected with false, and
                        // each later one reports true and rejoins rooms.
                        if (!client.isReady()) {
                            client.setReady(true);

                            if (connectionListener != null) {
                                connectionListener.onConnectionConnected(client, false);
                            }

                            SessionStore sessionStore = client.getSessionStore();
                            // The store is started only if it is not already running.
                            if (!sessionStore.started) sessionStore.start();
                        } else {
                            if (connectionListener != null) {
                                connectionListener.onConnectionConnected(client, true);
                            }

                            // rejoin video room
                            ConcurrentHashMap<Integer, MilatroRoom> rooms = client.getRoomsById();
                            // Each room is fetched again by key, and an entry gone by then is
                            // skipped; rooms whose id is 0 or below get no join request.
                            for (Integer key : rooms.keySet()) {
                                MilatroRoom room = rooms.get(key);
                                if (room == null) {
                                    continue;
                                }
                                int roomId = room.getId();
                                if (roomId > 0) {
                                    SignalingRequests.sendJoinRoom(client, roomId, "");
                                }
                            }
                        }
                    } else {
                        // The handler is marked inactive before the connection is closed, and both
                        // steps are skipped when there is no connection.
                        Connection connection = client.getConnection();
                        if (connection != null) {
                            ConnectionHandler worker = connection.handler;
                            if (worker != null) {
                                worker.active = false;
                            }
                            connection.close();
                        }

                        if (connectionListener != null) {
                            // Only code 6 also asks the listener for a new token after the error;
                            // codes 1 to 12 other than 9 have fixed messages, and 9 or any other
                            // value gets the generic Authentication failed.
                            switch (code) {
                                case 6:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Access token is expired or invalid."));
                                    connectionListener.onRequestNewToken(client);
                                    break;
                                case 1:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Access token is missing."));
                                    break;
                                case 2:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Access token can not be decoded."));
                                    break;
                                case 3:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Access token format is invalid."));
                                    break;
                                case 4:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "HS256 must be used to generate the access token."));
                                    break;
                                case 5:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "API key is not found."));
                                    break;
                                case 7:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Access token payload is incorrect."));
                                    break;
                                case 8:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Project is not found."));
                                    break;
                                case 10:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Invalid signature."));
                                    break;
                                case 11:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Account expired."));
                                    break;
                                case 12:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Account deactivated."));
                                    break;
                                default:
                                    connectionListener.onConnectionError(client, new MilatroError(code, "Authentication failed."));
                                    break;
                            }
                        }
                    }
                    // Runs after both branches, but an exception thrown anywhere above skips it
                    // and leaves the client marked as connecting.
                    client.setConnecting(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
