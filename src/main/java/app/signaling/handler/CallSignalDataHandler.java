/*
 * Handles a remote sdp or ICE candidate for a known call on the client's executor. Messages for
 * unknown calls, or for calls answered on another device, are dropped. Before routing, a
 * non-default call takes the sender's deviceId as its session key. A connected audio call is also
 * upgraded to video when the remote SDP's BUNDLE group names video. PendingSignalsTask later reads
 * pending sdp and candidates under the same callId+deviceId key.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import app.call.sdp.CallPeerConnection;
import app.call.sdp.SignalingData;
import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes a remote sdp or candidate either to the call's peer connection or to enqueueMessage,
 * keyed by callId + deviceId.
 */
public class CallSignalDataHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    String callId = message.getString("callId");
                    MilatroCall call = client.getCallsByCallId().get(callId);
                    if (call == null) {
                        return;
                    }

                    // Once answered on another device, the message is dropped rather than handed on.
                    if (call.isAnsweredOnOtherDevice()) {
                        return;
                    }

                    // A missing deviceId becomes "", so the queue key is just the callId: callId
                    // "abc" gives key "abc".
                    String deviceId = message.optString("deviceId", "");
                    String type = message.getString("type");
                    // data is kept as a string and parsed as JSON only on branches that apply it,
                    // so malformed data that gets queued fails only later.
                    String data = message.getString("data");

                    SignalingData signalingData = new SignalingData(type, data);
                    if (!call.isDefaultCall()) {
                        // A non-default call's session key follows the latest sender. A default
                        // call keeps the key that CallStatusTask sets on a 200.
                        call.setSessionKey(deviceId);
                    }

                    // A connected audio call becomes a video call when the remote sdp bundles video.
                    if (call.getCallStatus() == 1000 && !call.isVideoCall() && type.equals("sdp")) {
                        JSONObject jsonData = new JSONObject(data);
                        String sdp = jsonData.getString("sdp");
                        // Only the first BUNDLE line is checked. "a=group:BUNDLE audio video" sets
                        // video, while "a=group:BUNDLE audio" leaves the call as audio.
                        String[] lines = sdp.split("\r\n");
                        for (String line : lines) {
                            if (line != null && line.contains("a=group:BUNDLE")) {
                                if (line.contains("video")) {
                                    call.setVideoCall(true);
                                }
                                break;
                            }
                        }
                    }

                    if (call.isDefaultCall()) {
                        if (call.isAppToPhoneCall()) {
                            // Cuoc goi app to phone.
                            //
                            JSONObject jsonData = new JSONObject(signalingData.data);
                            CallPeerConnection peerConnection = call.getPeerConnection();
                            // Here every message is applied as a remote description, whatever its
                            // type, the call status or the deviceId.
                            peerConnection.setRemoteDescription(call, jsonData);
                            return;
                        }

                        // The data is applied directly only when the status is 200 or 1000 and
                        // deviceId equals the session key; otherwise it is handed to enqueueMessage.
                        if ((call.getCallStatus() == 200 || call.getCallStatus() == 1000)
                                && call.getSessionKey() != null && call.getSessionKey().equals(deviceId)) {
                            JSONObject jsonData = new JSONObject(signalingData.data);
                            if (signalingData.type.equalsIgnoreCase("sdp")) {
                                CallPeerConnection peerConnection = call.getPeerConnection();
                                peerConnection.setRemoteDescription(call, jsonData);
                            } else {
                                // Candidates also need both negotiation flags; until both hold, they
                                // are queued under the same key.
                                if (call.hasQueuedCandidates() && call.isIceRestarting()) {
                                    CallPeerConnection peerConnection = call.getPeerConnection();
                                    peerConnection.addRemoteCandidate(jsonData);
                                } else {
                                    MilatroClient callClient = call.getClient();
                                    if (callClient != null) {
                                        // The key is the plain concatenation: callId "abc" with
                                        // deviceId "d1" gives "abcd1".
                                        String sessionId = call.getCallId() + deviceId;
                                        callClient.enqueueMessage(sessionId, signalingData);
                                    }
                                }
                            }
                        } else {
                            // Status not yet 200 or 1000, or a different device than the session
                            // key: the data waits for CallStatusTask's 200 to drain it.
                            MilatroClient callClient = call.getClient();
                            if (callClient != null) {
                                String sessionId = call.getCallId() + deviceId;
                                callClient.enqueueMessage(sessionId, signalingData);
                            }
                        }
                    } else {
                        // Here an sdp is applied at once, whatever the status; candidates still
                        // need status 200 or 1000 and both negotiation flags.
                        if (call.isMediaReady() && !call.isPhoneToAppCall()) {
                            JSONObject jsonData = new JSONObject(signalingData.data);
                            if (signalingData.type.equalsIgnoreCase("sdp")) {
                                CallPeerConnection peerConnection = call.getPeerConnection();
                                peerConnection.setRemoteDescription(call, jsonData);
                            } else {
                                // This is the negated form of the candidate rule on the
                                // default-call branch, so a candidate is added only with status
                                // 200 or 1000 and both flags set.
                                if ((call.getCallStatus() != 200 && call.getCallStatus() != 1000)
                                        || !call.isIceRestarting() || !call.hasQueuedCandidates()) {
                                    String sessionId = call.getCallId() + deviceId;
                                    client.enqueueMessage(sessionId, signalingData);
                                } else {
                                    CallPeerConnection peerConnection = call.getPeerConnection();
                                    peerConnection.addRemoteCandidate(jsonData);
                                }
                            }
                        } else {
                            String sessionId = call.getCallId() + deviceId;
                            client.enqueueMessage(sessionId, signalingData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
