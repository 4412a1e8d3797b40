/*
 * Broadcasts the device screen. start first asks for screen-capture permission and continues into
 * the parent start only when a non-null capture Intent comes back. That Intent is stored in
 * captureIntent and read by getVideoCapturer, which the parent calls while building the video
 * parameters. A denial, a missing Intent and a later stop of the projection are each reported
 * through processOnError with this room's domain.
 */
package com.sybenex.sdk.community.live.media.room;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;
import com.sybenex.sdk.community.utils.permission.RequestScreenCaptureActivity;

import org.webrtc.ScreenCapturerAndroid;

public class ScreenShareRoom extends VideoBroadcastRoom {
    private static final String TAG = ScreenShareRoom.class.getSimpleName();
    private ScreenCapturerAndroid screenCapturerAndroid;

    // Capture Intent, 화면 공유를 허용 후 반환된 Intent를 저장
    private Intent captureIntent;

    public ScreenShareRoom(String roomId, String ticket, Callback callback) {
        super(roomId, ticket, callback);
    }

    @Override
    CommunityLiveError.Domain getDomain() {
        return CommunityLiveError.Domain.SCREEN_SHARE_ROOM;
    }

    @Override
    public Type getRoomType() {
        return Type.SCREEN_SHARE;
    }

    @Override
    public void start() {
        // 화면 공유 Permission 승인 이후 시작이 되어야 하기 때문에 승낙 권한 먼저 얻어내기
        PermissionUtils.checkScreenCapturePermission(CommunityCore.getContext(),
                new PermissionUtils.OnRequestScreenCapturePermissionListener() {
                    @Override
                    public void onRequestScreenCapturePermissionResult(boolean granted, RequestScreenCaptureActivity.ResultScreenCapture result) {
                        if (!granted) {
                            processOnError(getDomain(), CommunityLiveError.URI.RUNTIME_PERMISSION, CommunityLiveError.Error.PERMISSION_DENIED,
                                    "User didn't give permission to capture the screen.");
                        } else {
                            captureIntent = result.getCaptureIntent();
                            // A grant without an Intent is reported as INVALID_PARAMETER rather
                            // than as a denial, and the parent start is not called.
                            if(captureIntent == null)
                                processOnError(getDomain(), CommunityLiveError.URI.RUNTIME_PERMISSION, CommunityLiveError.Error.INVALID_PARAMETER,
                                        "CaptureIntent is null.");
                            else
                                ScreenShareRoom.super.start();
                        }
                    }
                });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScreenCapturerAndroid getVideoCapturer() {

        // Each call replaces any earlier capturer by stopping and disposing it first; a failure
        // there is only logged, and a new capturer is still created.
        if(screenCapturerAndroid != null) {
            // 이전의 ScreenCapture 객체가 있다면 dispose() 후
            try {
                screenCapturerAndroid.stopCapture();
                screenCapturerAndroid.dispose();
                screenCapturerAndroid = null;
            } catch (Exception e) {
                CLog.w(TAG, "Exception : ", e);
            }
        }
        screenCapturerAndroid = new ScreenCapturerAndroid(captureIntent, new MediaProjection.Callback() {
            // Runs when the media projection stops, and reports it as a REVOKE_SCREEN_CAPTURE
            // error.
            @Override
            public void onStop() {
                processOnError(getDomain(), CommunityLiveError.URI.SCREEN_CAPTURER_ANDROID, CommunityLiveError.Error.REVOKE_SCREEN_CAPTURE,
                        "User revoked permission to capture the screen.");
            }
        });
        return screenCapturerAndroid;
    }
}
