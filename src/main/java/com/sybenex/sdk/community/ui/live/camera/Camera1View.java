/*
 * Shows a camera preview over the host activity using the legacy android.hardware.Camera API, and
 * lets the user switch between the front and back cameras. init() inflates a root view that is not
 * attached to this view and wires the switch button. open() asks for camera permission, attaches
 * that root view to the activity's content frame, and opens a camera into a new CameraSurfaceView.
 * close() releases the camera and detaches the view. cameraFront tracks the facing in use;
 * findCamera updates it as a side effect, and chooseCamera reads it to pick the next facing.
 */
package com.sybenex.sdk.community.ui.live.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;

public class Camera1View extends LView {

    private View container;
    private View rootView;
    private LinearLayout preview;
    private Camera camera;
    private CameraSurfaceView surfaceView;
    /**
     * Facing last matched by findCamera; chooseCamera reads it to decide which facing to open
     * next.
     */
    private int cameraFront = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public Camera1View(Context context) {
        super(context);
    }

    public Camera1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the activity's content frame, where rootView is attached; the context must be an
     * Activity, or the cast throws ClassCastException.
     */
    public static ViewGroup activityContent(Context context) {
        return ((Activity)context).findViewById(android.R.id.content);
    }

    /**
     * Opens the first camera of the facing opposite to cameraFront and hands it to the existing
     * surface view. Because findCamera updates cameraFront, the next call goes back the other way.
     * If no camera of that facing exists, nothing is opened. It relies on surfaceView having been
     * created by open().
     */
    private void chooseCamera() {
        // if the front facing camera is in use, switch to the back facing camera
        if (cameraFront == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            if (cameraId >= 0) {
                //open the backFacingCamera
                //refresh the preview

                camera = Camera.open(cameraId);
                surfaceView.refreshCamera(camera);
            }
        }
        else {
            int cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
            if(cameraId >= 0){
                //open the frontFacingCamera
                //refresh the preview

                camera = Camera.open(cameraId);
                surfaceView.refreshCamera(camera);
            }
        }

    }

    /**
     * Returns the index of the first camera with the given facing, or -1 if there is none, and
     * sets cameraFront on a match. Example: with camera 0 facing back and camera 1 facing front,
     * findCamera(FRONT) returns 1 and sets cameraFront to FRONT.
     */
    private int findCamera(int cameraFacing) {
        int cameraId = -1;
        //Search for the camera with the given facing
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
                cameraFront = cameraFacing;
                break;
            }
        }
        return cameraId;
    }

    private boolean hasCamera(Context context) {
        //check if the device has camera
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clearing the field lets open() know it must open a camera again; with no camera held, the
     * call does nothing.
     */
    private void releaseCamera() {
        // release camera
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void close() {
        releaseCamera();
        activityContent(getActivity()).removeView(rootView);
    }

    @Override
    public void init() {
        // Inflated with attachToRoot false, so rootView is not a child of this view; open() adds
        // it to the activity content frame instead.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.m2dia_camera1_view, this, false);
        // CameraView 자신
        container = rootView.findViewById(R.id.camera1_view);
        // 프리뷰
        preview = rootView.findViewById(R.id.camera_preview);
        // 카메라 전환
        rootView.findViewById(R.id.btn_camera_more).setOnClickListener(v -> {
            // Switching happens only with more than one camera, and the held camera is released
            // first so that Camera.open can take another device.
            int numberOfCameras = Camera.getNumberOfCameras();
            if(numberOfCameras > 1) {
                releaseCamera();
                chooseCamera();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.m2dia_camera1_view;
    }

    protected void onDestroy() {
        close();
    }


    public void open() {
        PermissionUtils.checkRuntimePermissions(CommunityCore.getContext(), new String[]{Manifest.permission.CAMERA}, new PermissionUtils.OnRequestRuntimePermissionListener() {
            @Override
            public void onRequestRuntimePermissionResult(boolean granted) {
                if(granted) {
                    // Attaches rootView only once, so a repeated open() does not add it twice.
                    if(rootView.getParent() == null) {
                        activityContent(getActivity()).addView(rootView);
                    }
                    // Skips setup while a camera is held, so a repeated open() keeps the current
                    // preview.
                    if(camera == null) {
                        findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        // findCamera also resets cameraFront to front when a front camera exists,
                        // so the first switch goes to the back camera.
                        int cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        // Falls back to the back camera when there is no front camera; with
                        // neither, open() stops here, leaving the root view attached but with no
                        // preview.
                        if(cameraId < 0) {
                            cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
                        }
                        if(cameraId < 0) {
                            return;
                        }
                        camera = Camera.open(cameraId);

                        //create a new preview
                        if(surfaceView != null) {
                            preview.removeView(surfaceView);
                        }
                        surfaceView = new CameraSurfaceView(getActivity(), camera);
                        preview.addView(surfaceView);


                        surfaceView.refreshCamera(camera);
                    }
                }
            }
        });
    }
}
