/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import android.content.Context;

/** A camera of the device as a capturer: it opens, starts and switches, and gives no frames here. */
class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String deviceName;
    private CapturerObserver observer;
    private boolean capturing;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // Nothing opens a camera: capturing is only a flag, and onCameraOpening and
        // onCapturerStarted(true) fire at once on the caller's thread, where WebRTC opens the
        // device on its camera thread and reports the start only once the session runs.
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(deviceName);
        }
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (capturing) {
            capturing = false;
            if (observer != null) {
                observer.onCapturerStopped();
            }
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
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
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int index = java.util.Arrays.asList(names).indexOf(deviceName);
        deviceName = names[(index + 1) % names.length];
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
        }
    }
}
