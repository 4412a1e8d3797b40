/*
 * Requests runtime permissions from a screen that has no Activity of its own. The caller starts
 * this Activity with the permission names in EXTRA_KEY_PERMISSIONS. onStart asks the system for
 * them, and the grant result comes back through onRequestPermissionsResult. The outcome is
 * reported once through the REQUEST_PERMISSION callback of _Nc2InternalCallbackHelper, after which
 * the Activity finishes. A missing intent or an empty list reports false at once, without asking.
 */
package com.sybenex.nc2sdk.channel.network.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.sybenex.nc2sdk.channel.network.okhttp.internal._Nc2InternalCallbackHelper;

/**
 * 권한 요청이 특정 Activity 가 아닌 경우, 수행할 때 사용되는 Activity
 */
public class RequestPermissionActivity extends Activity {
    private static final String TAG = RequestPermissionActivity.class.getSimpleName();

    public static final String EXTRA_KEY_PERMISSIONS = "extra_key_permissions";
    /**
     * Lets onRequestPermissionsResult tell this Activity's own request apart; any other code is
     * passed to super.
     */
    private static final int REQUEST_PERMISSIONS     = 2938;

    public RequestPermissionActivity() {}

    /**
     * Returns true only if every entry was granted. Null, empty or mismatched-length arrays give
     * false, so [GRANTED, DENIED] → false and [GRANTED, GRANTED] → true.
     */
    public static boolean buildResult(final String[] permissions, final int[] grantResults) {
        if (permissions == null || permissions.length == 0
                || grantResults == null || grantResults.length == 0) {
            return false;
        }
        if (permissions.length != grantResults.length) {
            return false;
        }

        boolean checkGranted = true;
        for (int i = 0, length = permissions.length; i < length; i++) {
            boolean granted  = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            checkGranted = checkGranted && granted;
        }
        return checkGranted;
    }

    private void executeCallback(boolean granted) {
        // The callback runs before finish, so the listener sees the result while this Activity
        // still exists.
        _Nc2InternalCallbackHelper.get().executeCallback(_Nc2InternalCallbackHelper.CallbackId.REQUEST_PERMISSION, granted);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            final boolean granted = buildResult(permissions, grantResults);
            executeCallback(granted);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        final Intent intent = getIntent();
        if (intent == null) {
            executeCallback(false);
            return;
        }
        final String[] permissions = intent.getStringArrayExtra(EXTRA_KEY_PERMISSIONS);
        // With nothing to request, the Activity reports a denial rather than showing an empty
        // dialog.
        if (permissions == null || permissions.length == 0) {
            executeCallback(false);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }
}
