/*
 * Handles the server's response to a make-call request on the client's executor, finding the
 * pending call by requestId. On success, a call that was already ended (status 487) is ended on
 * the server instead of being set up. Otherwise the call gets its callId and app-to-phone flag and
 * is registered by callId. A CallPeerConnection is then built with the response's ICE servers and
 * a CallPeerListener and started, and CALLING is reported. A nonzero r becomes an onError with
 * text chosen by r, and the requestId entry is dropped on both paths.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall.SignalingState;

import app.call.common.PendingRequests;
import app.call.sdp.IceServerInfo;
import app.call.sdp.CallPeerConnection;
import app.signaling.connection.message.SignalingMessage;
import sdk.client.core.call.SignalingRequests;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeCallTask implements Runnable {
    public final SignalingMessage message;
    public final MilatroClient client;

    public MakeCallTask(MakeCallHandler handler, SignalingMessage message, MilatroClient client) {
        this.message = message;
        this.client = client;
    }

    @Override
    public void run() {
        message.parse();
        try {
            int r = message.getInt("r");
            int requestId = message.getInt("requestId");
            String customDataFromYourServer = message.optString("customDataFromYourServer", "");
            // callsById is keyed by requestId because the call is only registered under its callId
            // further down.
            MilatroCall call = client.getCallsById().get(requestId);
            if (r == 0) {
                String callId = message.getString("callId");
                // 487 is the status CallEndHandler sets, so a call ended before this response
                // never gets a peer connection.
                if (call != null && call.getCallStatus() == 487) {
                    SignalingRequests.sendCallEnd(client, callId);
                    client.getCallsById().remove(requestId);
                    return;
                }

                String toType = message.getString("toType");
                boolean appToPhoneCall = toType.equalsIgnoreCase("external");
                // Every entry needs urls, username and credential strings. A missing one throws,
                // aborts the whole response and skips the removal at the end.
                JSONArray iceServersJArray = (JSONArray) message.get("iceServers");
                LinkedList<IceServerInfo> iceServers = new LinkedList<>();
                for (int i = 0; i < iceServersJArray.length(); i++) {
                    JSONObject server = iceServersJArray.getJSONObject(i);
                    String urls = server.getString("urls");
                    String username = server.getString("username");
                    String credential = server.getString("credential");
                    IceServerInfo iceServer = new IceServerInfo(urls, username, credential);
                    iceServers.add(iceServer);
                }
                // The ICE servers are parsed even when no pending call matches, so a malformed
                // list still fails.
                if (call != null) {
                    call.setSignalingState(SignalingState.CALLING);
                    call.setCallId(callId);
                    call.setAppToPhoneCall(appToPhoneCall);
                    call.setCustomDataFromYourServer(customDataFromYourServer);
                    client.getCallsByCallId().put(callId, call);
                    // The listener gets this task so its outgoing sdp and candidates go through
                    // the same client.
                    CallPeerConnection peerConnection = new CallPeerConnection(call, iceServers, new CallPeerListener(this, callId, call));
                    call.setPeerConnection(peerConnection);
                    peerConnection.start(true);
                    PendingRequests.activeCalls++;
                    MilatroCall.MilatroCallListener callListener = call.getCallListener();
                    if (callListener != null) {
                        String sipReason = "";
                        int sipCode = -1;
                        // Only phone-to-app calls report SIP code 100 "Trying"; all others report
                        // -1 and "".
                        if (call.isPhoneToAppCall()) {
                            sipReason = "Trying";
                            sipCode = 100;
                        }
                        callListener.onSignalingStateChange(call, SignalingState.CALLING, "Calling", sipCode, sipReason);
                    }
                }
            } else {
                String description = "Can not make a call.";
                // r values 1 to 11 get specific text, and any other nonzero r keeps the generic
                // description. For example, r=8 reports the balance message.
                switch (r) {
                    case 1:
                        description = "answer_url is empty.";
                        break;
                    case 2:
                        description = "answer_url SCCO format is incorrect.";
                        break;
                    case 3:
                        description = "To type is not internal or external.";
                        break;
                    case 4:
                        description = "From number not found.";
                        break;
                    case 5:
                        description = "From number is not your account's answer.";
                        break;
                    case 6:
                        description = "Sip trunk not found.";
                        break;
                    case 7:
                        description = "Sip trunk is not linked to your account.";
                        break;
                    case 8:
                        description = "Your balance is not enough to make a call.";
                        break;
                    case 9:
                        description = "Can not connect to charging server.";
                        break;
                    case 10:
                        description = "Pricing table is not configured.";
                        break;
                    case 11:
                        description = "This call is blocked.";
                        break;
                }
                if (call != null) {
                    call.setCustomDataFromYourServer(customDataFromYourServer);
                    MilatroCall.MilatroCallListener callListener = call.getCallListener();
                    if (callListener != null) {
                        callListener.onError(call, r, description);
                    }
                }
            }
            // Reached on both outcomes; the 487 branch removes the entry itself before returning.
            client.getCallsById().remove(requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
