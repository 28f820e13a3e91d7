package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.listener.MilatroConnectionListener;

import app.call.signaling.protocol.message.SignalingMessage;

import org.json.JSONException;

/**
 * Creates and registers a MilatroCall for an incoming call and notifies the connection listener.
 */
public class IncomingCallHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.i().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    String callId = message.getString("callId");
                    MilatroCall call = (MilatroCall) client.b().get(callId);
                    // A repeated message for a known callId creates no second call.
                    if (call != null) {
                        return;
                    }

                    String fromNumber = message.getString("fromNumber");
                    String toNumber = message.getString("toNumber");
                    // getBoolean throws when data exists without fromInternal, which drops the
                    // call; with no data at all, the call counts as not internal.
                    boolean fromInternal = message.data != null && message.data.getBoolean("fromInternal");
                    boolean video = message.data != null && message.data.optBoolean("video");
                    String fromAlias = message.optString("fromAlias", "");
                    String toAlias = message.optString("toAlias", "");
                    String customDataFromYourServer = message.optString("customDataFromYourServer", "");

                    boolean appToPhoneCall = !fromInternal;
                    call = new MilatroCall(client, callId, fromNumber, toNumber);
                    call.c(appToPhoneCall);
                    call.setVideoCall(video);
                    call.d(fromAlias);
                    call.e(toAlias);
                    call.e(false);
                    call.b(customDataFromYourServer);
                    // Both the message and the call are stored under callId before onIncomingCall
                    // runs, so the listener can already find them.
                    client.a().put(callId, message);
                    client.b().put(callId, call);

                    MilatroConnectionListener connectionListener = client.f();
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
