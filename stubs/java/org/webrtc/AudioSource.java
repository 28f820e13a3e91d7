// Stand-in for WebRTC's Android library (org.webrtc), which is not served for the JVM: no media flows.
package org.webrtc;

public class AudioSource {
    /**
     * Frees nothing here; WebRTC releases the native source.
     */
    public void dispose() {
    }
}
