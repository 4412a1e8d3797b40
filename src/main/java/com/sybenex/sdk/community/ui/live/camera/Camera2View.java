/*
 * Shows a draggable front-camera preview over the broadcaster's view through the Camera2 API. The
 * constructor adds a CameraTextureView and hides the box when the camera is off. open asks for the
 * camera permission, openCamera picks a lens and opens it asynchronously, and startPreview waits
 * for the texture's surface before starting a repeating preview session on it. close may come at
 * any point of that chain, so the permission and camera-open callbacks check the shared closed
 * flag.
 */
package com.sybenex.sdk.community.ui.live.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.ui.iu.common.Util;
import com.sybenex.sdk.community.ui.live.broadcaster.BroadcasterView;
import com.sybenex.sdk.community.ui.live.utils.MoveEventUtil;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;

import java.util.Collections;

/**
 * The broadcaster's camera overlay on the Camera2 API: a movable preview of the front camera,
 * shown while the broadcast was started with the camera on.
 */
@SuppressLint("ViewConstructor")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2View extends FrameLayout {

    /**
     * Fixed at construction: false keeps the box hidden and makes open do nothing.
     */
    private final boolean cameraOn;
    private final boolean micOn;
    private final CameraTextureView textureView;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    /**
     * Set only by close and never reset, so a closed view cannot be opened again.
     */
    private boolean closed;

    public Camera2View(BroadcasterView broadcasterView, boolean cameraOn, boolean micOn) {
        super(broadcasterView.getContext());
        this.cameraOn = cameraOn;
        this.micOn = micOn;
        textureView = new CameraTextureView(getContext());
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A small box in the corner of the area it is added to, which it is dragged across.
        setLayoutParams(new LayoutParams(Util.dpToPx(160), Util.dpToPx(120), Gravity.TOP | Gravity.END));
        setVisibility(cameraOn ? VISIBLE : GONE);
    }


    /** Starts the preview when the camera is on and allowed; the overlay moves with eventUtil. */
    public void open(MoveEventUtil eventUtil) {
        if (!cameraOn) {
            return;
        }
        // Drag gestures go to the given util's listener; eventUtil must be non-null here, since
        // its method is called directly.
        setOnTouchListener(eventUtil.getOnTouchListener());
        // Takes the touch that starts a drag, which the listener's gesture detector leaves unclaimed.
        setClickable(true);
        PermissionUtils.checkRuntimePermissions(getContext(), new String[]{Manifest.permission.CAMERA}, new PermissionUtils.OnRequestRuntimePermissionListener() {
            @Override
            public void onRequestRuntimePermissionResult(boolean granted) {
                // The permission answer can come after close, and opening then would hold a camera
                // that nothing releases.
                if (granted && !closed) {
                    openCamera();
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is the fallback and any front lens replaces it: ids "0" (back) and
                // "1" (front) give "1"; only a back lens gives "0"; with two front lenses the
                // later one wins.
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)) {
                    cameraId = id;
                }
            }
            // With no camera ids at all, there is no preview and no error.
            if (cameraId == null) {
                return;
            }
            // A null handler delivers these callbacks on the current thread's looper.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    // close ran while the camera was opening; cameraDevice was never set, so only
                    // this call can release it.
                    if (closed) {
                        camera.close();
                        return;
                    }
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    camera.close();
                    // Cleared so a later close does not touch the device again.
                    cameraDevice = null;
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, null);
        } catch (CameraAccessException | SecurityException e) {
            CLog.e(e);
        }
    }

    private void startPreview() {
        // Before the texture exists there is no surface to draw on, so the listener re-enters
        // startPreview once it is available.
        if (!textureView.isAvailable()) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    startPreview();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // True lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            return;
        }
        try {
            final Surface surface = new Surface(textureView.getSurfaceTexture());
            final CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            // The request's only target is the session's only output surface.
            cameraDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                    // Kept so close can end it.
                    session = captureSession;
                    try {
                        // Repeats until the session closes, so frames keep flowing with no further
                        // calls.
                        captureSession.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException e) {
                        CLog.e(e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                }
            }, null);
        } catch (CameraAccessException e) {
            CLog.e(e);
        }
    }

    /** Stops the preview, releases the camera and leaves the broadcaster's layout. */
    public void close() {
        // Set first, so callbacks still pending see it.
        closed = true;
        // The session is closed before the device it runs on.
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        // Detaches only while a parent remains, so calling close twice does nothing more the
        // second time.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
