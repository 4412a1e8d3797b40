/*
 * Shows a modal, untitled loading indicator: a spinner with an optional line of text below it, on
 * a transparent window that dims what lies behind. The constructor builds the layout in code, the
 * setters change the spinner drawable, the text and the layout direction, and show decides whether
 * the text is visible from the text set at that moment. When the environment reports immersive
 * mode, the dialog reapplies the full-screen system UI flags each time it gains focus, so the bars
 * stay hidden while it is up.
 */
package com.sybenex.android.mop.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.utils.LogUtils;

public class ProgressSpinnerDialog extends Dialog {

    /**
     * Theme attribute ids for the platform spinner styles, passed to ProgressBar as its default
     * style attribute.
     */
    public static class Style {
        public static final int INVERSE = android.R.attr.progressBarStyleInverse;
        public static final int LARGE = android.R.attr.progressBarStyleLarge;
        public static final int LARGE_INVERSE = android.R.attr.progressBarStyleLargeInverse;
        public static final int NORMAL = android.R.attr.progressBarStyle;
        public static final int SMALL = android.R.attr.progressBarStyleSmall;
        public static final int SMALL_INVERSE = android.R.attr.progressBarStyleSmallInverse;
    }

    private final String TAG = ProgressSpinnerDialog.class.getSimpleName();
    private final int DEFAULT_PADDING = 10;

    private ProgressBar mProgress;
    private LinearLayout mLayout;
    private TextView mTextView;
    private Context mContext;

    public ProgressSpinnerDialog(Context context) {
        this(context, Style.NORMAL);
    }

    public ProgressSpinnerDialog(Context context, int spinnerStyle) {
        super(context);
        mContext = context;
        initialize(spinnerStyle);
    }

    private void initialize(int spinnerStyle) {
        // The title feature must be requested before any content is added, so this runs before
        // addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background so only the spinner and text show, with no dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setDimBehind(true);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProgress = new ProgressBar(mContext, null, spinnerStyle);
        mProgress.setLayoutParams(params);
        mTextView = new TextView(mContext);
        // Stays hidden until show finds non-empty text.
        mTextView.setVisibility(View.GONE);
        mTextView.setLayoutParams(params);
        mTextView.setTextColor(Color.WHITE);
        // Same 10 px gap as DEFAULT_PADDING, placing the text below the spinner in the default
        // vertical layout.
        mTextView.setPadding(0, 10, 0, 0);

        mLayout = new LinearLayout(mContext);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        mLayout.addView(mProgress);
        mLayout.addView(mTextView);

        // The layout and both children share one WRAP_CONTENT params object, so the dialog sizes
        // to its content.
        addContentView(mLayout, params);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            final Window window = getWindow();

            // Outside immersive mode the system bars are left as they are.
            if (NcEnvironment.get().isImmersiveModeEnabled()) {
                if (window != null) {
                    // peekDecorView returns null rather than creating the decor view, so nothing
                    // is built just to set flags.
                    final View view = window.peekDecorView();
                    if (view != null) {
                        int flags = view.getSystemUiVisibility();
                        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                        // The sticky immersive flag exists only from KitKat on; older devices get
                        // hide-navigation and full-screen alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        }
                        view.setSystemUiVisibility(flags);
                    }
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    public void setDimBehind(final boolean dimBehind) {
        // A window that rejects the flag change with IllegalArgumentException is logged and the
        // dialog carries on.
        try {
            if (dimBehind) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } catch (IllegalArgumentException exception) {
            LogUtils.w(TAG, "IllegalArgumentException : ", exception);
        }
    }

    /**
     * The text padding puts the gap on the side facing the spinner: left when horizontal, top for
     * any other value.
     */
    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.HORIZONTAL) {
            mTextView.setPadding(DEFAULT_PADDING, 0, 0, 0);
        } else {
            mTextView.setPadding(0, DEFAULT_PADDING, 0, 0);
        }

        mLayout.setOrientation(orientation);
    }

    public void setProgressDrawable(Drawable d) {
        mProgress.setIndeterminateDrawable(d);
    }

    /**
     * Resolves the id through this dialog's context; the spinner shows it as its indeterminate
     * drawable.
     */
    public void setProgressDrawable(int resId) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        mProgress.setIndeterminateDrawable(drawable);
    }

    public void setText(int resid) {
        mTextView.setText(resid);
    }

    public void setText(String s) {
        mTextView.setText(s);
    }

    public void setTextColor(ColorStateList colors) {
        mTextView.setTextColor(colors);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextSize(float size) {
        mTextView.setTextSize(size);
    }

    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    @Override
    public void show() {
        // Visibility is decided only here, so text set after show stays hidden or shown until the
        // next show call.
        if(!TextUtils.isEmpty(mTextView.getText())) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }

        // An exception while showing the window is logged instead of thrown to the caller.
        try {
            super.show();
        } catch(Exception e) {
            LogUtils.w(TAG, "Exception : ", e);
        }
    }

}
