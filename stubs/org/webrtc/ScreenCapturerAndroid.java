/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

/** The screen as a capturer, from the consent Intent of a MediaProjection; it gives no frames here. */
public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private CapturerObserver capturerObserver;
    private boolean capturing;
    private boolean disposed;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (disposed) {
            throw new RuntimeException("capturer is disposed.");
        }
        capturing = true;
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(true);
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            capturing = false;
            if (capturerObserver != null) {
                capturerObserver.onCapturerStopped();
            }
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public synchronized void dispose() {
        disposed = true;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
