/*
 * Base for the SDK's dialogs, giving a borderless, transparent window that is not dismissed by
 * outside touches and has a progress spinner ready. Each constructor stores the context and runs
 * the same setup, which ends by calling the subclass's setupUi. When the window regains focus, the
 * full-screen and immersive system UI flags are applied again.
 */
package com.sybenex.android.mop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sybenex.android.mop.internal.ProgressSpinnerDialog;
import com.sybenex.android.mop.utils.LogUtils;

public abstract class BaseNcDialog extends Dialog {
    private static final String TAG = BaseNcDialog.class.getSimpleName();
    protected Context mContext;
    private Window window;

    protected ProgressSpinnerDialog mProgressSpinner;

    public BaseNcDialog(Context context) {
        super(context);

        mContext = context;

        initialize();
    }

    public BaseNcDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;

        initialize();
    }

    protected BaseNcDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mContext = context;

        initialize();
    }

    /**
     * setupUi runs inside the superclass constructor, before any subclass field initializers, so
     * subclass fields set in their declarations are not yet assigned there.
     */
    private void initialize() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setCanceledOnTouchOutside(false);

        mProgressSpinner = new ProgressSpinnerDialog(mContext);

        // Reads the current language code and sets it again before the subclass builds its UI.
        String languageCode = NcPlatformSdk.getLanguageCodeInternal();
        NcPlatformSdk.setLanguageCodeInternal(languageCode);

        setupUi();
    }

    protected abstract void setupUi();

    @Override
    public void dismiss() {
        // Exceptions from the platform dismiss, such as a window that is already gone, are logged
        // as warnings and not rethrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.w(TAG, "Exception : ", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Flags are ORed into the current visibility. Hiding the navigation and status bars
        // happens only when immersive mode is enabled, and the sticky flag is added only on API 19
        // and above.
        if (hasFocus && window != null) {
            View decorView = window.peekDecorView();
            if (decorView != null) {
                int uiOption = decorView.getSystemUiVisibility();
                if (NcEnvironment.get().isImmersiveModeEnabled()) {
                    uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    }
                }
                // Layout behind the system bars is requested only on screens not reported as
                // notched.
                if (!NcEnvironment.get().isNotchScreen()) {
                    uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }

                decorView.setSystemUiVisibility(uiOption);
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
