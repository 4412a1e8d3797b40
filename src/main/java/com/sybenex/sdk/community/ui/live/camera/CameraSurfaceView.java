package com.sybenex.sdk.community.ui.live.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sybenex.sdk.community.utils.CLog;

import java.io.IOException;

/**
 * The preview surface of Camera1View: it shows the frames of the legacy Camera it is given, and
 * restarts the preview when the camera is switched.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public CameraSurfaceView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    /** Shows the frames of camera from now on; a null camera stops nothing and shows nothing. */
    public void refreshCamera(Camera camera) {
        this.camera = camera;
        if (camera == null || getHolder().getSurface() == null || !getHolder().getSurface().isValid()) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception ignore) {
            // the preview was not running
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            CLog.e(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        refreshCamera(camera);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera(camera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
