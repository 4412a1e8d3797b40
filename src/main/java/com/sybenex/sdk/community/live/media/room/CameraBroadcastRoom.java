/*
 * Broadcasts one camera and shows a local preview of it. start asks for the CAMERA runtime
 * permission before the parent start runs, and getVideoCapturer picks the camera used when the
 * parent builds the video parameters. Local frames go into localProxyVideoSink, which has no
 * target until the publisher peer connects; onConnected then posts creation of a
 * TextureViewRenderer and hands it to LocalViewCallback.onCreated. The caller's Callback is
 * wrapped in proxyCallback, so an error or a stop also tears the preview down.
 */
package com.sybenex.sdk.community.live.media.room;

import android.Manifest;
import android.os.Handler;
import android.view.View;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.media.PeerConnectionClient;
import com.sybenex.sdk.community.live.media.TextureViewRenderer;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;

import java.util.Arrays;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.RendererCommon;

/**
 * 비디오 방송 서비스를 사용을 위한 MediaRoom
 *
 */
public class CameraBroadcastRoom extends VideoBroadcastRoom implements CameraVideoCapturer.CameraEventsHandler {
    private static final String TAG = CameraBroadcastRoom.class.getSimpleName();

    /**
     * onCreated receives the local preview view once the publisher peer connects; onDestroyed is
     * posted when the preview is torn down after an error or a stop.
     */
    public interface LocalViewCallback {
        void onCreated(View view);
        void onDestroyed();
    }

    private LocalViewCallback localViewCallback;
    private TextureViewRenderer localRenderer;
    /**
     * Final and created up front because buildVideoParameters hands it out as localRender before
     * any renderer exists; frames that arrive before setTarget are dropped.
     */
    private final ProxyVideoSink localProxyVideoSink = new ProxyVideoSink();
    /**
     * Read only when Camera2 is unsupported, as the Camera1Enumerator constructor argument.
     */
    private boolean captureToTextureIfUseCamera1 = false;

    // initial callback
    private Callback callback;
    /**
     * Forwards each event to the caller's Callback; on error and on stop the caller is told first,
     * then the local preview is disposed.
     */
    private Callback proxyCallback = new Callback() {
        @Override
        public void onError(CommunityLiveError liveError) {
            if(callback != null) callback.onError(liveError);
            disposeRenderer();
        }

        @Override
        public void onStarted() {
            if(callback != null) callback.onStarted();
        }

        @Override
        public void onStopped() {
            if(callback != null) callback.onStopped();
            disposeRenderer();
        }
    };

    public CameraBroadcastRoom(String roomId, String ticket, Callback callback) {
        super(roomId, ticket, callback);
        // Registers proxyCallback with the parent, so errors and stops it reports also dispose the
        // renderer.
        super.setCallback(proxyCallback);
        this.callback = callback;
    }

    /**
     * Detaches the sink before releasing the renderer, so no frame reaches a released view.
     * onDestroyed is posted to uiHandler and is skipped if uiHandler is null; localViewCallback is
     * read when the Runnable runs, not when it is posted.
     */
    private void disposeRenderer() {
        localProxyVideoSink.setTarget(null);
        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
        if(uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(localViewCallback != null) localViewCallback.onDestroyed();
                }
            });
        }
    }



    /**
     * Runs on uiHandler after a peer connects. Only the publisher's peer gets a preview, and each
     * call builds a new renderer from that peer connection client's render context.
     */
    private void setTargetSurfaceViewRenderer(String peerId) {
        CLog.w(TAG, "setTargetSurfaceViewRenderer = " + peerId);
        if(!pcClients.get(peerId).isPublisher()) return;

        localRenderer = new TextureViewRenderer(CommunityCore.getContext());
        localRenderer.init(pcClients.get(peerId).getRenderContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        localRenderer.setMirror(false);
        // From here on, frames reach the view; before this point the proxy drops them.
        localProxyVideoSink.setTarget(localRenderer);
        if(localViewCallback != null)  localViewCallback.onCreated(localRenderer);
    }

    @Override
    PeerConnectionClient.VideoParameters buildVideoParameters() {
        PeerConnectionClient.VideoParameters parameters = super.buildVideoParameters();
        if(parameters == null) return null;

        parameters.localRender = localProxyVideoSink;

        return parameters;
    }

    @Override
    CommunityLiveError.Domain getDomain() {
        return CommunityLiveError.Domain.CAMERA_BROADCAST_ROOM;
    }

    public TextureViewRenderer getLocalRenderer() {
        return localRenderer;
    }

    @Override
    public Type getRoomType() {
        return Type.CAMERA_BROADCAST;
    }

    @Override
    public void onConnected(String peerId) {
        CLog.w(TAG, "onConnected : " + peerId);
        super.onConnected(peerId);

        // peerId is captured by the posted Runnable; with no uiHandler, no preview is created for
        // this peer.
        if(uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTargetSurfaceViewRenderer(peerId);
                }
            });
        }
    }

    /**
     * The CameraEventsHandler callbacks below are required by the interface and take no action.
     */
    @Override
    public void onCameraOpening(String cameraName) {

    }

    @Override
    public void onCameraError(String errorDescription) {

    }

    @Override
    public void onCameraDisconnected() {

    }

    @Override
    public void onCameraFreezed(String errorDescription) {

    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onFirstFrameAvailable() {

    }

    public void removeLocalViewCallback() {
        localViewCallback = null;
    }

    /**
     * Camera1 을 사용하는 경우 텍스처로 캡처할지 설정
     */
    public void setCaptureToTextureIfUseCamera1(boolean captureToTextureIfUseCamera1) {
        this.captureToTextureIfUseCamera1 = captureToTextureIfUseCamera1;
    }

    public void setLocalViewCallback(LocalViewCallback callback) {
        this.localViewCallback = callback;
    }

    /**
     * 렌더러 설정 - 로컬 렌더러의 Scale 설정을 나중에 바꾸고 싶을 때
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        // Has no effect before a renderer exists or after disposal; a renderer created later
        // starts at SCALE_ASPECT_FILL again.
        if ( localRenderer != null ) localRenderer.setScalingType(scalingType);
    }

    @Override
    public void start() {
        // camera 권한 받기 시작
        final String[] permissions = new String[] {Manifest.permission.CAMERA};
        // The parent start runs only if the permission is granted; a denial becomes a
        // PERMISSION_DENIED error naming the requested permissions.
        PermissionUtils.checkRuntimePermissions(CommunityCore.getContext(),
                permissions,
                new PermissionUtils.OnRequestRuntimePermissionListener() {
                    @Override
                    public void onRequestRuntimePermissionResult(boolean granted) {
                        if(!granted) {
                            processOnError(getDomain(), CommunityLiveError.URI.RUNTIME_PERMISSION, CommunityLiveError.Error.PERMISSION_DENIED,
                                    String.format("Permission denied : %s", Arrays.toString(permissions)));
                        } else {
                            // A missing view callback is only logged; the broadcast still starts,
                            // but no one receives the preview view.
                            if(localViewCallback == null) CLog.e(TAG, "LocalViewCallback is null!");
                            CameraBroadcastRoom.super.start();
                        }
                    }
                });
    }

    public void swithCamera() {
        PeerConnectionClient publisherPeerConnectionClient = getPublisherPeerConnectionClient();
        if(publisherPeerConnectionClient != null)
            publisherPeerConnectionClient.switchCamera();
    }

    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(CommunityCore.getContext());
    }

    @Override
    public CameraVideoCapturer getVideoCapturer() {
        CameraEnumerator enumerator;
        String[] deviceNames;
        // Camera2 is used whenever the platform reports support for it; otherwise Camera1 is used
        // with captureToTextureIfUseCamera1.
        if (useCamera2()) {
            enumerator = new Camera2Enumerator(CommunityCore.getContext());
        } else {
            enumerator = new Camera1Enumerator(captureToTextureIfUseCamera1);
        }
        deviceNames = enumerator.getDeviceNames();
        // try to find other camera
        CLog.d(TAG, "Looking for other cameras.");
        // Prefers the first camera that is not front facing. For example, with devices [front,
        // back] the back camera is returned; a front camera is used only if no other camera
        // exists.
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CLog.d(TAG, "Creating other camera capturer.");
                return enumerator.createCapturer(deviceName, this);
            }
        }

        // try to find front facing camera
        CLog.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                CLog.d(TAG, "Creating front facing camera capturer.");
                return enumerator.createCapturer(deviceName, this);
            }
        }

        // A device with no cameras yields a null capturer, which buildVideoParameters stores in
        // the parameters unchanged.
        return null;
    }
}
