/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import android.hardware.Camera;

/** The cameras that android.hardware.Camera lists. */
public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(i);
        }
        return names;
    }

    private int facing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return info.facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }
}
