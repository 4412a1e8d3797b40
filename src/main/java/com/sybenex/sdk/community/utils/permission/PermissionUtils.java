/*
 * Checks runtime permissions and screen-capture consent, and reports each outcome to a listener.
 * When an answer needs the user, it registers a callback with _InternalCallbackHelper under a
 * fixed ID and starts a helper activity, which later runs that callback with the result. So the
 * listener runs either at once, for answers already known, or later, after the activity finishes.
 * Both flows add FLAG_ACTIVITY_NEW_TASK, so a plain Context, not only an Activity, can launch
 * them.
 */
package com.sybenex.sdk.community.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.sybenex.sdk.community.internal._InternalCallback;
import com.sybenex.sdk.community.internal._InternalCallbackHelper;
import com.sybenex.sdk.community.utils.CLog;

public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getSimpleName();

    public static void checkRuntimePermission(Context context, String permission, OnRequestRuntimePermissionListener listener) {
        checkRuntimePermissions(context, new String[]{permission}, listener);
    }

    public static void checkRuntimePermissions(final Context context, final String[] permissions, final OnRequestRuntimePermissionListener listener) {
        // Runtime prompts exist only when both the device and the app's target SDK are at Android
        // M or above; otherwise permissions come at install and the listener gets true at once.
        // getTargetSdkVersion returns 0 when the package lookup fails, which also takes the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
            try {
                boolean allGranted = true;
                // Every entry is checked. An empty array leaves allGranted true and reports
                // granted without a prompt.
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }

                if (allGranted) {
                    if (listener != null) {
                        listener.onRequestRuntimePermissionResult(true);
                    }
                    return;
                }
            } catch (NoSuchMethodError e) {
                if (listener != null) {
                    listener.onRequestRuntimePermissionResult(true);
                }
                return;
            }

            // Registered before the activity starts, so the callback is in place when
            // RequestRuntimePermissionActivity reports back.
            _InternalCallbackHelper.get().registerCallback(
                    _InternalCallbackHelper.CallbackId.REQUEST_RUNTIME_PERMISSION,
                    new _InternalCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean isGranted) {
                            if (listener != null) {
                                listener.onRequestRuntimePermissionResult(isGranted);
                            }
                        }
                    }
            );

            Intent intent = new Intent(context, RequestRuntimePermissionActivity.class);
            // The whole array goes to the activity, which asks for all of the permissions again,
            // including those already granted.
            intent.putExtra(RequestRuntimePermissionActivity.EXTRA_KEY_PERMISSIONS, permissions);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (listener != null) {
                listener.onRequestRuntimePermissionResult(true);
            }
        }
    }

    public static void checkScreenCapturePermission(final Context context, final OnRequestScreenCapturePermissionListener listener) {
        // MediaProjection needs API 21, so older devices get false and a null result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (listener != null) {
                listener.onRequestScreenCapturePermissionResult(false, null);
            }
            return;
        }

        _InternalCallbackHelper.get().registerCallback(
                _InternalCallbackHelper.CallbackId.REQUEST_SCREEN_CAPTURE,
                new _InternalCallback<RequestScreenCaptureActivity.ResultScreenCapture>() {
                    @Override
                    public void onResult(RequestScreenCaptureActivity.ResultScreenCapture resultScreenCapture) {
                        if (listener != null) {
                            // Granted means the consent activity returned RESULT_OK. The full
                            // result is passed on either way.
                            listener.onRequestScreenCapturePermissionResult(resultScreenCapture.resultCode == Activity.RESULT_OK, resultScreenCapture);
                        }
                    }
                }
        );

        Intent intent = new Intent(context, RequestScreenCaptureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            CLog.e(TAG, e.getMessage());
        }
        return targetSdkVersion;
    }

    public interface OnRequestRuntimePermissionListener {
        void onRequestRuntimePermissionResult(boolean isGranted);
    }

    public interface OnRequestScreenCapturePermissionListener {
        void onRequestScreenCapturePermissionResult(boolean isGranted, RequestScreenCaptureActivity.ResultScreenCapture result);
    }
}
