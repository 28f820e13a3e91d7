// Stand-in for WebRTC's Android library (org.webrtc), which is not served for the JVM: no media flows.
package org.webrtc;

/**
 * WebRTC's also declares onFrameCaptured.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
