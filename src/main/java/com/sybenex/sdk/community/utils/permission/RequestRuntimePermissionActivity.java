/*
 * Asks the system for the permissions named in its Intent and reports, through the callback that
 * PermissionUtils registered, whether all were granted. If any is denied, it shows a dialog about
 * the first denied permission. If the system would still prompt, confirming asks again and the new
 * result comes back here. Otherwise confirming opens the app's settings page and reports false.
 * Each final outcome goes through executeCallback, which reports the result and finishes the
 * activity.
 */
package com.sybenex.sdk.community.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.sybenex.sdk.community.internal._InternalCallbackHelper;
import com.sybenex.sdk.community.utils.RFinder;

public class RequestRuntimePermissionActivity extends Activity {
    private static final String TAG = RequestRuntimePermissionActivity.class.getSimpleName();

    public static final String EXTRA_KEY_PERMISSIONS = "extra_key_permissions";
    /**
     * Request code that links onRequestPermissionsResult to the requests made here. Results with
     * any other code go to the superclass.
     */
    private static final int REQUEST_PERMISSIONS = 2938;

    private void executeCallback(boolean isGranted) {
        // Reporting and finishing happen together, so the activity does not stay open after the
        // caller has its answer.
        _InternalCallbackHelper.get().executeCallback(_InternalCallbackHelper.CallbackId.REQUEST_RUNTIME_PERMISSION, isGranted);
        finish();
    }

    private int getResourcePermissionDialogContent(String permission, boolean isShouldShowRequestPermissionRationale) {
        // Example: CAMERA with the rationale flag set picks the "choice" camera text. Without the
        // flag it picks the plain camera text.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return RFinder.string(this, isShouldShowRequestPermissionRationale ? "nc2_permission_alert_choice_sdcard_permission_contents" : "nc2_permission_alert_sdcard_permission_contents");
            case Manifest.permission.CAMERA:
                return RFinder.string(this, isShouldShowRequestPermissionRationale ? "nc2_permission_alert_choice_camera_permission_contents" : "nc2_permission_alert_camera_permission_contents");
            case Manifest.permission.RECORD_AUDIO:
                return RFinder.string(this, isShouldShowRequestPermissionRationale ? "nc2_permission_alert_choice_audio_permission_contents" : "nc2_permission_alert_audio_permission_contents");
            default:
                break;
        }
        // Any permission not listed gets the generic title string as its message.
        return RFinder.string(this, "nc2_permission_alert_app_permission_title");
    }

    private int getResourcePermissionDialogTitle(String permission, boolean isShouldShowRequestPermissionRationale) {
        // Without the rationale flag every permission gets the generic title. Only the rationale
        // case has titles per permission.
        if (isShouldShowRequestPermissionRationale) {
            switch (permission) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    return RFinder.string(this, "nc2_permission_alert_choice_sdcard_permission_title");
                case Manifest.permission.CAMERA:
                    return RFinder.string(this, "nc2_permission_alert_choice_camera_permission_title");
                case Manifest.permission.RECORD_AUDIO:
                    return RFinder.string(this, "nc2_permission_alert_choice_audio_permission_title");
                default:
                    break;
            }
        }
        return RFinder.string(this, "nc2_permission_alert_app_permission_title");
    }

    private boolean isGrantedPermissions(String[] permissions, int[] grantResults) {
        // Missing or mismatched arrays count as not granted. The system delivers empty arrays when
        // the request is interrupted.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0 || permissions.length != grantResults.length) {
            return false;
        }

        boolean result = true;

        // True only when every entry is PERMISSION_GRANTED; for example, {GRANTED, DENIED} gives
        // false.
        for (int index = 0, length = permissions.length; index < length; index++) {
            if (!(grantResults[index] == PackageManager.PERMISSION_GRANTED)) {
                result = false;
            }
        }

        return result;
    }

    private void showPermissionAlert(final String[] permissions, int index, final boolean isShouldShowRequestPermissionRationale) {
        alert(this, getResourcePermissionDialogTitle(permissions[index], isShouldShowRequestPermissionRationale),
                getResourcePermissionDialogContent(permissions[index], isShouldShowRequestPermissionRationale),
                RFinder.string(this, "nc2_confirm"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A true flag means the user denied but can still be prompted. Confirming
                        // asks again for the whole array, and the answer returns through
                        // onRequestPermissionsResult.
                        if (isShouldShowRequestPermissionRationale) {
                            ActivityCompat.requestPermissions(
                                    RequestRuntimePermissionActivity.this,
                                    permissions,
                                    REQUEST_PERMISSIONS
                            );
                        } else {
                            // With the flag false the system will not prompt again, so confirming
                            // opens this app's details page in system settings. It reports false
                            // at once, because the choice made in settings is never read back.
                            Intent intent = new Intent(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.parse("package:" + getPackageName())
                            );
                            startActivity(intent);
                            executeCallback(false);
                        }
                    }
                },
                RFinder.string(this, isShouldShowRequestPermissionRationale ? "nc2_cancel" : "nc2_permission_alert_no_use"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        executeCallback(false);
                    }
                }
        ).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                executeCallback(false);
            }
        });
    }

    public AlertDialog alert(Context context,
                             int title,
                             int message,
                             int positiveButton,
                             DialogInterface.OnClickListener positiveListener,
                             int negativeButton,
                             DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder dialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogBuilder = new AlertDialog.Builder(context);
        }
        // RFinder.string returns 0 for an unknown name, so any part whose resource is missing is
        // left out of the dialog.
        if (title > 0) {
            dialogBuilder.setTitle(title);
        }
        if (message > 0) {
            dialogBuilder.setMessage(message);
        }
        if (positiveButton > 0) {
            dialogBuilder.setPositiveButton(positiveButton, positiveListener);
        }
        if (negativeButton > 0) {
            dialogBuilder.setNegativeButton(negativeButton, negativeListener);
        }

        // show() builds and displays the dialog and returns it, which lets the caller attach a
        // cancel listener.
        return dialogBuilder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing Intent or an empty permission list reports false and finishes without a
        // prompt.
        if (intent == null) {
            executeCallback(false);
            return;
        }

        String[] permissions = intent.getStringArrayExtra(EXTRA_KEY_PERMISSIONS);

        if (permissions == null || permissions.length == 0) {
            executeCallback(false);
        } else {
            // The system prompt answers later, through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            boolean isGranted = isGrantedPermissions(permissions, grantResults);

            if (!isGranted) {
                boolean isAlertShown = false;
                // Only the first denied permission gets an alert, and Math.min keeps the index
                // inside both arrays. Example: for {CAMERA, RECORD_AUDIO} with {GRANTED, DENIED},
                // index 1 is chosen and the alert is about audio.
                for (int index = 0, length = Math.min(permissions.length, grantResults.length); index < length; index++) {
                    if (!(grantResults[index] == PackageManager.PERMISSION_GRANTED)) {
                        // The rationale flag is read after the denial, so false here means the
                        // system prompt is blocked, for instance after "don't ask again".
                        showPermissionAlert(permissions, index, ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index]));
                        isAlertShown = true;
                        break;
                    }
                }
                // When isGrantedPermissions failed on empty or mismatched arrays, there may be no
                // denied entry to show, so false is reported directly.
                if (!isAlertShown) {
                    executeCallback(false);
                }
            } else {
                executeCallback(isGranted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
