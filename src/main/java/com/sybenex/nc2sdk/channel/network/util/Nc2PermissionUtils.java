/*
 * Checks Android runtime permissions and reports the outcome through one boolean listener call. It
 * reports granted at once when the device or the app's target SDK is below 23, when every
 * permission is already held, or when the check method is missing at runtime. Otherwise it
 * registers a callback with the internal helper under REQUEST_PERMISSION and starts
 * RequestPermissionActivity with the permission list. That callback relays the result to the
 * listener.
 */
package com.sybenex.nc2sdk.channel.network.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.network.okhttp.internal._Nc2InternalCallback;
import com.sybenex.nc2sdk.channel.network.okhttp.internal._Nc2InternalCallbackHelper;

public class Nc2PermissionUtils {
    public interface OnRequestPermissionListener {
        void onRequestPermissionResult(boolean granted);
    }

    private static final String TAG = "Nc2PermissionUtils";

    public static void checkRuntimePermission(final Context mAppContext, final String permission, final OnRequestPermissionListener listener) {
        // Wraps the single permission in a one-element array, so both entry points share one path.
        checkRuntimePermissions(mAppContext, new String[]{permission}, listener);
    }

    public static void checkRuntimePermissions(final Context context, final String[] permissions, final OnRequestPermissionListener listener) {
        int apiVersion = Build.VERSION.SDK_INT;

        // Both must be at least 23, because an app targeting below 23 is granted its permissions
        // at install and needs no prompt.
        if (apiVersion >= 23 && getTargetSdkVersion(context) >= 23) {
            boolean permissionAll = true;
            try {
                // Does not stop at the first denial; the flag only records that at least one
                // permission is missing.
                for (String perm : permissions) {
                    if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                        permissionAll = false;
                    }
                }
            } catch (NoSuchMethodError e) {
                // If checkSelfPermission cannot be linked at runtime, the request is treated as
                // granted.
                if (listener != null) {
                    listener.onRequestPermissionResult(true);
                }
                return;
            }

            if (permissionAll) {
                if (listener != null) {
                    listener.onRequestPermissionResult(true);
                }
            } else{
                // 필요한 퍼미션 중 하나가 승인되지 않았거나, 거부되어 있다면
                // 권한 승인이나, 거부에 대해 확인하는 액티비티를 띄워야 한다.
                _Nc2InternalCallbackHelper.get().registerCallback(_Nc2InternalCallbackHelper.CallbackId.REQUEST_PERMISSION, new _Nc2InternalCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (listener != null) {
                            listener.onRequestPermissionResult(result);
                        }
                    }
                });

                // The callback is registered before the activity starts so its result has a
                // receiver, and the permissions travel under extra_key_permissions.
                Intent intent = new Intent(context, RequestPermissionActivity.class);
                intent.putExtra("extra_key_permissions", permissions);
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context, such as the application
                    // context, requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else {
            if (listener != null) {
                listener.onRequestPermissionResult(true);
            }
        }
    }

    private static int getTargetSdkVersion(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            NcLog.logError(TAG, e.getMessage());
        }
        // Stays 0 when the package lookup fails, which sends checkRuntimePermissions down the
        // report-granted branch.
        return versionCode;
    }
}
