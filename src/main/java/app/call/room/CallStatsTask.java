/*
 * Samples one stream's received byte count and hands it to a stats listener, once per run. With a
 * peer connection, the sample is taken inside the WebRTC stats callback, so the listener fires
 * later, on whatever thread delivers the report. Without a peer connection, a zero-byte sample is
 * delivered at once. Nothing is delivered when the stream or listener is null, or when the report
 * has no transport entry.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

import java.math.BigInteger;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

public class CallStatsTask implements Runnable {
    public final MilatroStream.MilatroStreamStatsListener listener;
    public final MilatroStream stream;

    public CallStatsTask(RoomConnector roomConnector, MilatroStream stream, MilatroStream.MilatroStreamStatsListener listener) {
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null stream ends the run with no sample, whereas a stream that merely lacks a peer
        // connection still yields a zero sample below.
        if (stream == null) return;
        if (listener != null) {
            if (stream.peerConnection != null) {
                stream.peerConnection.getStats(new RTCStatsCollectorCallback() {
                    @Override
                    public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                        Map<String, RTCStats> statsMap = rtcStatsReport.getStatsMap();
                        // The audio transport entry is read by the key "RTCTransport_audio_1", else
                        // any transport entry. Its bytesReceived arrives as a BigInteger, and
                        // intValue keeps only the low 32 bits.
                        RTCStats transport = statsMap.get("RTCTransport_audio_1");
                        // The loop takes the first transport-typed entry in map iteration order,
                        // but only when the keyed lookup missed; once transport is set, the
                        // remaining entries are walked and ignored.
                        for (RTCStats entry : statsMap.values()) {
                            if (transport == null && "transport".equals(entry.getType())) {
                                transport = entry;
                            }
                        }
                        if (transport == null) {
                            return;
                        }
                        Map<String, Object> audioTransport = transport.getMembers();
                        MilatroStream.MilatroStreamStats stats = new MilatroStream.MilatroStreamStats();
                        stats.bytesReceived = ((BigInteger) audioTransport.get("bytesReceived")).intValue();
                        // The timestamp is the local wall-clock time at delivery, not a time taken
                        // from the report.
                        stats.timeStamp = System.currentTimeMillis();
                        listener.onCallStats(stats);
                    }
                });
            } else {
                MilatroStream.MilatroStreamStats stats = new MilatroStream.MilatroStreamStats();
                stats.bytesReceived = 0;
                stats.timeStamp = System.currentTimeMillis();
                listener.onCallStats(stats);
            }
        }
    }
}
