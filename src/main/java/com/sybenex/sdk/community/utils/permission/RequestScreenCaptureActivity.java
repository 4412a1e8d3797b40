/*
 * Asks the user for screen-capture consent as soon as the activity is created, then hands the
 * answer back to the SDK. onCreate calls requestScreenCaptureIntent, which launches the system
 * consent screen from MediaProjectionManager. onActivityResult logs the answer and passes it to
 * handleActivityResult. That method wraps the result code and data intent in a
 * ResultScreenCapture, runs the REQUEST_SCREEN_CAPTURE callback with it and finishes. The activity
 * shows nothing of its own and serves only this round trip.
 */
package com.sybenex.sdk.community.utils.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.sybenex.sdk.community.internal._InternalCallbackHelper;
import com.sybenex.sdk.community.utils.CLog;

public class RequestScreenCaptureActivity extends Activity {
    private static final String TAG = RequestScreenCaptureActivity.class.getSimpleName();

    private static final int REQUEST_CODE = 8899;

    private MediaProjectionManager mMediaProjectionManager;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for the consent request started here closes the activity; a result with
        // any other request code is logged and otherwise ignored, so the activity stays open.
        if (requestCode == REQUEST_CODE) {
            ResultScreenCapture result = new ResultScreenCapture(resultCode, data);
            _InternalCallbackHelper.get().executeCallback(_InternalCallbackHelper.CallbackId.REQUEST_SCREEN_CAPTURE, result);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCaptureIntent() {
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLog.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestScreenCaptureIntent();
    }

    /**
     * Carries the consent screen's raw result code and data intent together, since both are needed
     * to obtain a MediaProjection; a declined request comes back with a result code other than
     * RESULT_OK.
     */
    public static class ResultScreenCapture {
        public ResultScreenCapture(int resultCode, Intent captureIntent) {
            this.resultCode = resultCode;
            this.captureIntent = captureIntent;
        }

        public Intent getCaptureIntent() {
            return captureIntent;
        }

        public int getResultCode() {
            return resultCode;
        }

        int resultCode;
        Intent captureIntent;
    }
}
