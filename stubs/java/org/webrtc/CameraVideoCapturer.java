// Stand-in for WebRTC's Android library (org.webrtc), which is not served for the JVM: no media flows.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    /**
     * WebRTC's declares camera error and open callbacks.
     */
    interface CameraEventsHandler {
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
