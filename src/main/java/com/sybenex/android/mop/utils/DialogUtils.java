/*
 * Shows simple notice dialogs with one confirm button, where login failures get their text from
 * ErrorMessageUtils.getAuthText and Play Services unavailability gets a resource message built
 * with the result code. Both go through showSimpleView, which builds the dialog on the caller's
 * context while the title and label strings come from the SDK's application context.
 */
package com.sybenex.android.mop.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.sybenex.android.mop.NcPlatformSdk;

public class DialogUtils {

    public static void showGooglePlayServicesNotAvailableView(Context context, int resultCode) {
        showSimpleView(context
                , ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_notice")
                , ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_google_play_services_not_available_message", resultCode));
    }

    public static void showLoginFailView(Context context, int errorCode) {
        String errorDescription = ErrorMessageUtils.getAuthText(errorCode);

        showSimpleView(context
                , ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_notice")
                , errorDescription);
    }

    /**
     * Returns silently when context is null, so nothing is shown. The confirm button has a null
     * listener, so tapping it only dismisses the dialog.
     */
    private static void showSimpleView(Context context, String title, String message) {
        if (context == null) {
            return;
        }

        // The caller's context backs the dialog, since a dialog needs a window to attach to.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_confirm"), null);
        builder.show();
    }
}
