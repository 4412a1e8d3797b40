/*
 * Asks the system for a set of runtime permissions and reports the outcome as an NcResult to the
 * callback registered under REQUEST_PERMISSIONS. onStart reads the permission names from the
 * arguments, reporting INVALID_PARAMETER if they are missing, and otherwise starts the request
 * through the host activity. A result with the matching request code becomes a JSON body listing
 * each permission and is delivered; every delivery also finishes the fragment, and onDestroy
 * delivers USER_CANCELED. The static builders produce the same success shape for callers that skip
 * the request.
 */
package com.sybenex.android.mop.internal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.sybenex.android.mop.BaseNcFragment;
import com.sybenex.android.mop.NcDomain;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.NcResultBuilder;

import org.json.JSONArray;

public class RequestPermissionFragment extends BaseNcFragment {

    private static final String TAG = RequestPermissionFragment.class.getSimpleName();

    /**
     * Domain code attached to every error result built here.
     */
    private static final int errorDomain = NcDomain.NcPlatformSdk_CheckRuntimePermissions.getCode();

    /**
     * Argument key holding the String array of permission names to request.
     */
    public static final String EXTRA_KEY_PERMISSIONS = "extra_key_permissions";
    private static final int REQUEST_PERMISSIONS = 0;

    private NcResult buildSuccess(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty, missing or length-mismatched arrays give INVALID_RESPONSE_DATA instead of a body.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0 || permissions.length != grantResults.length) {
            return NcResultBuilder.buildError(errorDomain, NcError.Error.INVALID_RESPONSE_DATA);
        }

        boolean isGrantedAll = true;
        boolean isGranted = false;
        boolean isCheckedNeverAskAgain = false;

        JSONArray jArray = new JSONArray();

        for (int i = 0, n = permissions.length; i < n; ++i) {
            isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                isGrantedAll = false;
            }

            isCheckedNeverAskAgain = false;
            if (!isGranted) {
                // Only a denied permission is checked; for a granted one the flag stays false.
                isCheckedNeverAskAgain = checkShowRequestPermissionRationale(permissions[i]);
            }

            // For example, CAMERA granted and a second permission denied with no rationale to show
            // gives is_granted_all false, and the second entry has is_granted false and
            // is_checked_never_ask_again true.
            NcJSONObject jElement = new NcJSONObject();
            jElement.put("permission", permissions[i]);
            jElement.put("is_granted", isGranted);
            jElement.put("is_checked_never_ask_again", isCheckedNeverAskAgain);
            jArray.put(jElement);
        }

        NcJSONObject jBody = new NcJSONObject();
        jBody.put("is_granted_all", isGrantedAll);
        jBody.put("details", jArray);

        return NcResultBuilder.buildSuccess(jBody);
    }

    /**
     * Success body holding only is_granted_all true, with no details array.
     */
    public static NcResult buildSuccessLowerApi23() {
        NcJSONObject jBody = new NcJSONObject();
        jBody.put("is_granted_all", true);
        return NcResultBuilder.buildSuccess(jBody);
    }

    /**
     * Reports each given permission as granted and none as never-ask-again, in the same shape as a
     * real result.
     */
    public static NcResult buildSuccessAllGrantedPermission(@NonNull String[] permissions) {
        JSONArray jArray = new JSONArray();

        for(String permission : permissions) {
            NcJSONObject jElement = new NcJSONObject();
            jElement.put("permission", permission);
            jElement.put("is_granted", true);
            jElement.put("is_checked_never_ask_again", false);
            jArray.put(jElement);
        }

        NcJSONObject jBody = new NcJSONObject();
        jBody.put("is_granted_all", true);
        jBody.put("details", jArray);

        return NcResultBuilder.buildSuccess(jBody);
    }

    /**
     * True when the system would not show a rationale for the permission, which the result reports
     * as never ask again.
     */
    private boolean checkShowRequestPermissionRationale(@NonNull String permission) {
        Activity activity = RequestPermissionFragment.this.getActivity();
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * The callback is looked up at delivery time and skipped if none is registered; finish runs
     * either way.
     */
    private void executeCallback(final NcResult result) {
        InternalCallback callback = InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.REQUEST_PERMISSIONS);
        if (callback != null) {
            callback.callback(result);
        }
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports USER_CANCELED on every destroy.
        executeCallback(NcResultBuilder.buildError(errorDomain, NcError.Error.USER_CANCELED));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_PERMISSIONS) {
            NcResult result = buildSuccess(permissions, grantResults);
            executeCallback(result);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = getArguments();
        if (arguments == null) {
            executeCallback(NcResultBuilder.buildError(errorDomain, NcError.Error.INVALID_PARAMETER));
            return;
        }
        String[] permissions = arguments.getStringArray(EXTRA_KEY_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            executeCallback(NcResultBuilder.buildError(errorDomain, NcError.Error.INVALID_PARAMETER));
            return;
        }
        // Results come back under REQUEST_PERMISSIONS, the code onRequestPermissionsResult checks
        // for.
        ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSIONS);
    }
}
