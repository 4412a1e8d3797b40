/*
 * Requests the runtime permissions named in its launching intent, then reports through the shared
 * ActivityResultDispatcher, under the runtime-permission request code, whether all of them were
 * granted, and finishes. A missing intent or an empty permission list reports false at once
 * without asking the user. The result goes to whatever callback is registered for that code, so a
 * caller must register one before launching this activity.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.activity.result.ActivityResultDispatcher;

public class PermissionActivity extends Activity {
    public static final String EXTRA_KEY_PERMISSIONS = "extra_key_permissions";

    private static final String TAG = PermissionActivity.class.getSimpleName();

    /**
     * A private code that lets onRequestPermissionsResult pick out this activity's own request;
     * results carrying any other code are passed to the superclass.
     */
    private static final int REQUEST_CODE = 2938;

    /**
     * Each exit path runs through here, so the dispatcher always hears back, with the result
     * delivered before the activity closes.
     */
    private void finishWithResult(boolean isAllPermissionGranted) {
        ActivityResultDispatcher.getInstance().deliverResult(ActivityResultDispatcher.RequestCode.REQUEST_RUNTIME_PERMISSION, isAllPermissionGranted);
        finish();
    }

    private boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        // An empty or mismatched pair of arrays, as Android returns when the request is
        // interrupted, counts as not granted.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0 || permissions.length != grantResults.length) {
            return false;
        }

        boolean isAllPermissionGranted = true;
        int permissionCount = permissions.length;
        // Every entry is checked without stopping early; for example, results {GRANTED, DENIED}
        // give false.
        for (int i = 0; i < permissionCount; ++i) {
            boolean isPermissionGranted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
            if (isPermissionGranted == false) {
                isAllPermissionGranted = false;
            }
        }

        return isAllPermissionGranted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finishWithResult(false);
            return;
        }

        String[] permissions = intent.getStringArrayExtra(EXTRA_KEY_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finishWithResult(false);
            return;
        }

        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        finishWithResult(allPermissionsGranted(permissions, grantResults));
    }
}
