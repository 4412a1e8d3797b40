package com.sybenex.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;


/**
 * The app's toasts and confirm dialogs. One confirm dialog is kept at a time, so that the screen
 * that goes away can dismiss it.
 */
public final class DialogHelper {

    /** Server error codes that the session handles itself (session persistent, session not found). */
    private static final int SESSION_PERSISTENT = 3325;
    private static final int SESSION_NOT_FOUND = 3102;

    private static AlertDialog currentDialog;

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface ConfirmCallback extends ConfirmListener {
    }

    private DialogHelper() {
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows a toast and returns true when the device has no network. */
    public static boolean checkNetworkAndToast(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return false;
        }
        showToast(context, context.getString(R.string.network_unavailable));
        return true;
    }

    /** True for a server error that no caller handles by its code, which the user is told of. */
    public static boolean isGeneralError(int errorCode) {
        return errorCode != 0 && errorCode != SESSION_PERSISTENT && errorCode != SESSION_NOT_FOUND;
    }

    public static void showDialog(Activity activity, String title, String message, ConfirmListener listener) {
        showAlertDialog(activity, title, message, true, listener);
    }

    /** A dialog with a confirm button that runs the listener, and a cancel button. */
    public static void showAlertDialog(Activity activity, String title, String message, boolean cancelable,
                                       final ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        currentDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            try {
                currentDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window has gone with its activity
            }
        }
        currentDialog = null;
    }
}
