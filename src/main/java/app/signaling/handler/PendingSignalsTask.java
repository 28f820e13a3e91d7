/*
 * Runs after a 200 for a default call and applies signaling that arrived earlier for the session
 * key callId+deviceId. A stored remote sdp is applied and then removed. If the call has queued
 * candidates, each candidate in the key's queue is polled and added. App-to-phone calls then start
 * stats polling.
 */
package app.signaling.handler;

import com.milatro.call.MilatroCall;

import app.call.sdp.CallPeerConnection;
import app.call.sdp.SignalingData;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingSignalsTask implements Runnable {
    public final CallStatusTask task;
    public final String callId;
    public final String deviceId;
    public final CallPeerConnection peerConnection;
    public final MilatroCall call;

    public PendingSignalsTask(CallStatusTask task, String callId, String deviceId, CallPeerConnection peerConnection, MilatroCall call) {
        this.task = task;
        this.callId = callId;
        this.deviceId = deviceId;
        this.peerConnection = peerConnection;
        this.call = call;
    }

    @Override
    public void run() {
        // The key must match CallSignalDataHandler's: callId "abc" and deviceId "d1" give "abcd1".
        String sessionId = callId + deviceId;
        SignalingData signalingData = task.client.getSdpMessages().get(sessionId);
        if (signalingData != null) {
            try {
                JSONObject jsonData = new JSONObject(signalingData.data);
                peerConnection.setRemoteDescription(call, jsonData);
                // The sdp is removed only after it parses and is applied, so a malformed one stays
                // stored.
                task.client.getSdpMessages().remove(sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // While candidates may not be added, they stay queued. A malformed candidate is skipped
        // without stopping the rest.
        if (call.hasQueuedCandidates()) {
            LinkedBlockingQueue<SignalingData> queue = task.client.getMessageQueues().get(sessionId);
            if (queue != null) {
                // Polling empties the queue, but the empty queue stays in the map under the same
                // key.
                while (!queue.isEmpty()) {
                    SignalingData data = queue.poll();
                    try {
                        JSONObject jsonData = new JSONObject(data.data);
                        peerConnection.addRemoteCandidate(jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (call.isAppToPhoneCall()) {
            call.startStatsPolling();
        }
    }
}
