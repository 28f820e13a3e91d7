// Stand-in for WebRTC's Android library (org.webrtc), which is not served for the JVM: no media flows.
package org.webrtc;

import android.content.Context;

/**
 * Offers one front and one back camera, or the cameras a test gives the device. A capturer only
 * reports start and stop to its observer.
 */
public class Camera1Enumerator implements CameraEnumerator {
    public static String[] deviceNames = {"front", "back"};

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return deviceNames.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        // Decided by name alone; WebRTC asks the camera which way it faces.
        return "front".equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName);
    }

    static class Capturer implements CameraVideoCapturer {
        private String deviceName;
        private CapturerObserver observer;
        private boolean capturing;

        Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
            if (observer != null) {
                observer.onCapturerStarted(true);
            }
        }

        @Override
        public void stopCapture() {
            if (capturing && observer != null) {
                observer.onCapturerStopped();
            }
            capturing = false;
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            // Toggles front/back whatever deviceNames holds and reports at once; WebRTC switches
            // asynchronously to the next enumerated camera.
            deviceName = "front".equals(deviceName) ? "back" : "front";
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone("front".equals(deviceName));
            }
        }
    }
}
