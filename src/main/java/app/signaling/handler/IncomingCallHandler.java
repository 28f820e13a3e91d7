/*
 * Registers a new incoming call on the client's executor, and a repeat message for a callId
 * already known is ignored. Otherwise it builds a non-default MilatroCall from the message's
 * numbers, aliases, video flag and custom data. The original message goes into pendingMessages and
 * the call into callsByCallId, and then the connection listener's onIncomingCall fires.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.listener.MilatroConnectionListener;

import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

/**
 * Creates and registers a MilatroCall for an incoming call and notifies the connection listener.
 */
public class IncomingCallHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    String callId = message.getString("callId");
                    MilatroCall call = client.getCallsByCallId().get(callId);
                    if (call != null) {
                        return;
                    }

                    String fromNumber = message.getString("fromNumber");
                    String toNumber = message.getString("toNumber");
                    // fromInternal uses getBoolean, so a missing value throws, while a missing
                    // video defaults to false. If data is null, both are false.
                    boolean fromInternal = message.data != null && message.data.getBoolean("fromInternal");
                    boolean video = message.data != null && message.data.optBoolean("video");
                    String fromAlias = message.optString("fromAlias", "");
                    String toAlias = message.optString("toAlias", "");
                    String customDataFromYourServer = message.optString("customDataFromYourServer", "");

                    // A call whose fromInternal is false is treated as phone-to-app, and
                    // CallSignalDataHandler always queues its signaling.
                    boolean phoneToAppCall = !fromInternal;
                    call = new MilatroCall(client, callId, fromNumber, toNumber);
                    call.setPhoneToAppCall(phoneToAppCall);
                    call.setVideoCall(video);
                    call.setFromAlias(fromAlias);
                    call.setToAlias(toAlias);
                    call.setDefaultCall(false);
                    call.setCustomDataFromYourServer(customDataFromYourServer);
                    // Both maps are filled before the listener runs, so other handlers can find
                    // the call by callId once onIncomingCall is under way.
                    client.getPendingMessages().put(callId, message);
                    client.getCallsByCallId().put(callId, call);

                    MilatroConnectionListener connectionListener = client.getConnectionListener();
                    if (connectionListener != null) {
                        connectionListener.onIncomingCall(call);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
