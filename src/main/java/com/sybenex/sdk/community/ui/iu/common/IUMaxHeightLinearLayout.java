/*
 * LinearLayout that caps its measured height at maxHeight pixels when that value is positive; 0
 * means no cap.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.ui.R;

public class IUMaxHeightLinearLayout extends LinearLayout {

    private int maxHeight;

    public IUMaxHeightLinearLayout(@NonNull Context context) {
        super(context);
    }

    public IUMaxHeightLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor reads maxHeightDp (default 0) and converts it to pixels. The other two
     * leave maxHeight at 0, so no cap applies until setMaxHeight is called.
     */
    public IUMaxHeightLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IUMaxHeightLinearLayout, 0, 0);
        try {
            int dp = arr.getInteger(R.styleable.IUMaxHeightLinearLayout_maxHeightDp, 0);
            this.maxHeight = Util.dpToPx(dp);
        } finally {
            arr.recycle();
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's height spec with AT_MOST maxHeight. For example, a
        // 300 px cap under an exact 500 px parent yields at most 300 px.
        super.onMeasure(widthMeasureSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    /**
     * Takes pixels, not dp; requestLayout makes the new cap take effect on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
