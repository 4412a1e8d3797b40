/*
 * Shows short toasts through one shared Toast, so a new message replaces the current text instead
 * of queueing another toast.
 */
package com.sybenex.sdk.community.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {
    private static final String TAG = ToastUtils.class.getSimpleName();

    private static Toast mToast;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        try {
            if (mToast == null) {
                // Built from the application context, so the cached Toast keeps no Activity alive.
                mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        } catch (Exception e) {
            Log.e(TAG, "Can't show toast message!\nMessage : " + message + "\nCause : ", e);
        }
    }
}
