/*
 * Checks runtime permissions and, when any of them is missing, asks for them by launching
 * PermissionActivity, then reports the outcome to a PermissionCallback. On devices or target SDKs
 * below Android M, when every permission is already granted, or when the permission check throws
 * NoSuchMethodError, the callback gets true at once and no screen is shown. Otherwise a dispatcher
 * callback is registered for the runtime-permission request code before the activity starts, and
 * it forwards the activity's boolean result.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.sybenex.android.log.NcLog;

import app.activity.result.ActivityResultDispatcher;
import app.activity.result.ResultCallback2;

/**
 * 퍼미션 관련 클래스
 */
public class RuntimePermissions {
    private static final String logTag = "a";

    public interface PermissionCallback {
        void onRequestRuntimePermissionResult(boolean allPermissionGranted);
    }

    /**
     * 권한 요청
     */
    public static void requestPermission(Context context, String permission, PermissionCallback callback) {
        requestPermissions(context, new String[]{permission}, callback);
    }

    /**
     * 권한 요청
     */
    public static void requestPermissions(Context context, String[] permissions, final PermissionCallback callback) {
        // Below M, permissions are granted at install time, so true is reported. A failed target
        // SDK lookup returns 0 and also takes this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || RuntimePermissions.getTargetSdkVersion(context) < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onRequestRuntimePermissionResult(true);
            }
            return;
        }

        // Android M에서 요청한 권한이 모두 부여가 되어있는지 확인
        try {
            boolean allPermissionGranted = true;
            int permissionCount = permissions.length;
            for (int index = 0; index < permissionCount; ++index) {
                final String permission = permissions[index];
                // The loop checks every permission; a single one not granted is enough to need the
                // request screen.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    allPermissionGranted = false;
                }
            }

            if (allPermissionGranted) {
                if (callback != null) {
                    callback.onRequestRuntimePermissionResult(true);
                }
                return;
            }
        } catch (NoSuchMethodError e) {
            // If checkSelfPermission cannot be resolved at run time, the permissions are treated
            // as granted.
            if (callback != null) {
                callback.onRequestRuntimePermissionResult(true);
            }
            return;
        }

        // Registered before the activity starts, so the result delivered by PermissionActivity
        // finds this callback. If callback is null, the result is dropped.
        ActivityResultDispatcher.getInstance().registerCallback(ActivityResultDispatcher.RequestCode.REQUEST_RUNTIME_PERMISSION, new ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (callback != null) {
                    callback.onRequestRuntimePermissionResult(result);
                }
            }
        });

        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_KEY_PERMISSIONS, permissions);
        // Needed because context is not required to be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static int getTargetSdkVersion(Context context) {
        // Stays 0 when the package lookup fails, which requestPermissions then treats as a target
        // below M.
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            NcLog.logError(logTag, e.getMessage());
        }
        return targetSdkVersion;
    }
}
