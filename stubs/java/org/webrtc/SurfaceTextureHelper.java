// Stand-in for WebRTC's Android library (org.webrtc), which is not served for the JVM: no media flows.
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // Starts no thread or texture.
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
