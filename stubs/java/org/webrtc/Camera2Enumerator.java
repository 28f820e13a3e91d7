// Stand-in for WebRTC's Android library (org.webrtc), which is not served for the JVM: no media flows.
package org.webrtc;

import android.content.Context;

/**
 * Reports no Camera2 support; it offers the same cameras as Camera1Enumerator.
 */
public class Camera2Enumerator implements CameraEnumerator {
    private final Camera1Enumerator cameras = new Camera1Enumerator(true);

    public Camera2Enumerator(Context context) {
    }

    public static boolean isSupported(Context context) {
        // Always false here; WebRTC checks the device's Camera2 hardware level.
        return false;
    }

    @Override
    public String[] getDeviceNames() {
        return cameras.getDeviceNames();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return cameras.isFrontFacing(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return cameras.createCapturer(deviceName, eventsHandler);
    }
}
