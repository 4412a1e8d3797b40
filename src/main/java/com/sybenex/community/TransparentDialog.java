/*
 * A progress-spinner dialog with a transparent, undimmed window that closes on a touch outside it.
 * showDialog and dismissDialog act only when the showing state would change, and log rather than
 * throw any exception from show or dismiss.
 */
package com.sybenex.community;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sybenex.community.utils.Logger;

public class TransparentDialog extends Dialog {

    private static final String TAG = TransparentDialog.class.getSimpleName();

    public TransparentDialog(@NonNull Context context) {
        super(context);
        this.setContentView(R.layout.community_progressbar);
        this.setCanceledOnTouchOutside(true);
        // Clearing the dim keeps the screen behind at full brightness, and the transparent
        // background lets only the progress layout show.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    public void dismissDialog() {
        try {
            if (this.isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "Exception : ", e);
        }
    }

    public void showDialog() {
        try {
            if (!this.isShowing()) {
                show();
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "Exception : ", e);
        }
    }
}
