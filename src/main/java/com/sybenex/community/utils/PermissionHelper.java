package com.sybenex.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sybenex.community.R;

/**
 * Runtime permissions of the screens that save, attach or take pictures: asking for one, and
 * reading the answer the screen gets in onRequestPermissionsResult.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** Runs the task at once when the permission is held; otherwise asks for it with the request code. */
    public static void requestPermission(Activity activity, String permission, int requestCode, OnCompleteListener task) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            task.onComplete();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /** Whether every permission asked for was granted (an empty answer is a cancelled request). */
    public static boolean isAllGranted(Context context, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The same, telling the user where to turn the permission on when it was refused. */
    public static boolean isAllGrantedOrNotify(Activity activity, View view, int[] grantResults) {
        boolean granted = isAllGranted(activity, grantResults);
        if (!granted) {
            Toast.makeText(activity, R.string.nc2_permission_alert_camera_permission_contents, Toast.LENGTH_LONG).show();
        }
        return granted;
    }
}
