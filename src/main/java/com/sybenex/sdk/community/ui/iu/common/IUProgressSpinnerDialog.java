/*
 * Dialog showing a centered progress spinner with an optional caption on a transparent, dimmed
 * window. Construction builds the spinner and a hidden TextView inside a vertical LinearLayout.
 * Setters change the spinner drawable, the caption text and style, and the layout direction.
 * show() reveals the caption only when it has text, then shows the dialog, logging failures rather
 * than throwing them.
 */
package com.sybenex.sdk.community.ui.iu.common;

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

import com.sybenex.sdk.community.utils.CLog;

public class IUProgressSpinnerDialog extends Dialog {
    private final String TAG = IUProgressSpinnerDialog.class.getSimpleName();

    /**
     * Theme attribute ids of the built-in ProgressBar styles, passed as defStyleAttr when the
     * spinner is created.
     */
    public static class Style {
        public static final int NORMAL = android.R.attr.progressBarStyle;
        public static final int SMALL = android.R.attr.progressBarStyleSmall;
        public static final int INVERSE = android.R.attr.progressBarStyleInverse;
        public static final int SMALL_INVERSE = android.R.attr.progressBarStyleSmallInverse;
        public static final int LARGE = android.R.attr.progressBarStyleLarge;
        public static final int LARGE_INVERSE = android.R.attr.progressBarStyleLargeInverse;
    }

    /**
     * Gap in pixels between spinner and caption.
     */
    private final int DEFAULT_PADDING = 10;

    private LinearLayout mLayout;
    private ProgressBar mProgress;
    private TextView mTextView;
    private Context mContext;

    public IUProgressSpinnerDialog(Context pContext) {
        // Defaults to the NORMAL spinner style.
        this(pContext, Style.NORMAL);
    }

    public IUProgressSpinnerDialog(Context pContext, int pProgressSpinnerStyle) {
        super(pContext);
        this.mContext = pContext;
        this.initialize(pProgressSpinnerStyle);
    }

    private void initialize(int pProgressSpinnerStyle) {
        // Must run before addContentView, because window features cannot be requested once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the spinner and caption visible over the
        // dimmed screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setDimBehind(true);
        // One WRAP_CONTENT params object is shared by the spinner, the caption and the outer
        // layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.mProgress = new ProgressBar(this.mContext, null, pProgressSpinnerStyle);
        this.mProgress.setLayoutParams(params);

        this.mTextView = new TextView(this.mContext);
        // Stays hidden until show() finds the caption non-empty.
        this.mTextView.setVisibility(View.GONE);
        this.mTextView.setLayoutParams(params);
        this.mTextView.setTextColor(Color.WHITE);
        this.mTextView.setPadding(0, DEFAULT_PADDING, 0, 0);

        this.mLayout = new LinearLayout(this.mContext);
        this.mLayout.setGravity(Gravity.CENTER);
        this.mLayout.setOrientation(LinearLayout.VERTICAL);
        this.mLayout.addView(this.mProgress);
        this.mLayout.addView(this.mTextView);

        this.addContentView(this.mLayout, params);
    }

    /**
     * Adds or clears the dim flag. An IllegalArgumentException from the window is logged, and the
     * flag stays as it was.
     */
    public void setDimBehind(boolean pDimBehind) {
        try {
            if (pDimBehind)
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (IllegalArgumentException e) {
            CLog.d(e.getLocalizedMessage());
        }
    }

    /**
     * Puts the gap on the side facing the spinner: left padding when horizontal, top padding
     * otherwise, so any value other than HORIZONTAL is treated as vertical.
     */
    public void setOrientation(int pOrientation) {
        if (pOrientation == LinearLayout.HORIZONTAL)
            this.mTextView.setPadding(DEFAULT_PADDING, 0, 0, 0);
        else
            this.mTextView.setPadding(0, DEFAULT_PADDING, 0, 0);

        this.mLayout.setOrientation(pOrientation);
    }

    public void setProgressDrawable(Drawable pProgressDrawable) {
        this.mProgress.setProgressDrawable(pProgressDrawable);
    }

    public void setText(int pTextResId) {
        this.mTextView.setText(pTextResId);
    }

    public void setTextColor(int pTextColor) {
        this.mTextView.setTextColor(pTextColor);
    }

    /**
     * Size is in scaled pixels, the TextView default unit.
     */
    public void setTextSize(float pTextSize) {
        this.mTextView.setTextSize(pTextSize);
    }


    public void setProgressDrawable(int pProgressDrawableResId) {
        this.mProgress.setProgressDrawable(mContext.getResources().getDrawable(pProgressDrawableResId));
    }

    public void setText(String pText) {
        this.mTextView.setText(pText);
    }

    public void setTextColor(ColorStateList pColorStateList) {
        this.mTextView.setTextColor(pColorStateList);
    }

    public void setTextSize(int pUnit, float pSize) {
        this.mTextView.setTextSize(pUnit, pSize);
    }

    @Override
    public void show() {
        // Cutout handling through Util.setCutOutMode runs only on Android P and later, before the
        // window appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Util.setCutOutMode(getWindow()); // cutout setting
        }
        // Caption visibility is decided only here. Text set while the dialog is already showing
        // stays hidden if the caption was empty at show time.
        if (!TextUtils.isEmpty(this.mTextView.getText())) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
        // If showing fails, the exception is logged and swallowed, so callers never see it and the
        // dialog is not displayed.
        try {
            super.show();
        } catch (Exception e) {
            CLog.d(e.getLocalizedMessage());
        }
    }

}
