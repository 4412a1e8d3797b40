/*
 * FrameLayout that clips its children to a rounded rectangle the size of the view. The radius
 * comes from the corner_radius attribute in dp, with 3 dp used when it is 0. The clip path is
 * built on first draw and cached; onSizeChanged drops it so the next draw rebuilds it at the new
 * size.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.ui.R;

public class IURoundFrameLayout extends FrameLayout {

    /**
     * Radius in dp; multiplied by the display density when the mask is built.
     */
    int cornerRadius;
    Path mask;

    /**
     * Reads no attributes, so the radius stays 0 and becomes 3 dp at first draw.
     */
    public IURoundFrameLayout(@NonNull Context context) {
        super(context);
    }

    public IURoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.IURoundFrameLayout);
        cornerRadius = arr.getInteger(R.styleable.IURoundFrameLayout_corner_radius, 0);
        arr.recycle();
    }

    public IURoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.IURoundFrameLayout);
        cornerRadius = arr.getInteger(R.styleable.IURoundFrameLayout_corner_radius, 0);
        arr.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces dispatchDraw to rebuild the mask for the new width and height.
        mask = null;
    }

    /**
     * Clipping here rather than in draw applies it to the children, not to this view's own
     * background.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int cornerRadiusPixel;
        // 0 means unset and is replaced by 3 before the mask is built, so corners are always
        // rounded.
        if (cornerRadius == 0) {
            cornerRadius = 3;
        }

        // The mask is built from the current size and reused until the size changes.
        if (mask == null) {
            mask = new Path();

            // Uses the system display density, so 3 dp at density 3.0 gives 9 px; the int cast
            // drops any fraction.
            cornerRadiusPixel = (int) (cornerRadius * Resources.getSystem().getDisplayMetrics().density);
            // Eight values, an x and a y radius for each of the four corners, all equal.
            mask.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{cornerRadiusPixel, cornerRadiusPixel, cornerRadiusPixel, cornerRadiusPixel, cornerRadiusPixel, cornerRadiusPixel, cornerRadiusPixel, cornerRadiusPixel}, Path.Direction.CW);

            // Hardware canvases from Honeycomb up to before Jelly Bean MR2 do not support
            // clipPath, so on those versions the view switches itself to a software layer once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        canvas.clipPath(mask);
        super.dispatchDraw(canvas);
    }
}
