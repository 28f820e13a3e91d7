/*
 * Callbacks the app implements for client-level events: the connection coming up or failing, a
 * request for a new token, incoming calls, and custom or topic messages from other users.
 */
package com.milatro.listener;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;

import org.json.JSONObject;

public interface MilatroConnectionListener {
    /**
     * isReconnecting tells a first connection apart from one opened again after a drop.
     */
    void onConnectionConnected(MilatroClient client, boolean isReconnecting);

    void onConnectionError(MilatroClient client, MilatroError error);

    void onRequestNewToken(MilatroClient client);

    void onIncomingCall(MilatroCall call);

    void onCustomMessage(String fromUserId, JSONObject message);

    void onTopicMessage(String fromUserId, JSONObject message);
}
