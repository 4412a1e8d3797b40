/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
