/*
 * A FrameLayout that clips its children to a rectangle with rounded corners, with a choice of
 * which of the four corners are rounded and by how much. The radius comes from the corner_radius
 * attribute or from the roundCorner setters. It is held in dp and converted to pixels each time
 * the children are drawn. dispatchDraw rebuilds one reused Path from the current flags and radius
 * and clips the canvas before the children draw.
 */
package com.sybenex.sdk.community.ui.live.common;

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

public class CornerRoundFrameLayout extends FrameLayout {
    Path mask;
    /**
     * Radius in dp. The default of 3 holds only for the one-argument constructor; the XML
     * constructors read the attribute with a default of 0.
     */
    int cornerRadius = 3;  // '3' Default
    /**
     * Corner order matches what Path.addRoundRect expects for its radii array: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private boolean[] roundCorner = {true, true, true, true};  //lt, rt, rb, lb

    public CornerRoundFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CornerRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.IURoundFrameLayout);
        cornerRadius = arr.getInteger(R.styleable.IURoundFrameLayout_corner_radius, 0);
        arr.recycle();
    }

    public CornerRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.IURoundFrameLayout);
        cornerRadius = arr.getInteger(R.styleable.IURoundFrameLayout_corner_radius, 0);
        arr.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping runs whenever any flag is set; roundCornerNone sets all flags with radius 0,
        // which clips to a plain rectangle.
        if( roundCorner[0] || roundCorner[1] || roundCorner[2] || roundCorner[3]) {
            if (mask == null) {
                mask = new Path();

                // Below API 18, clipPath does not work on hardware-accelerated canvases, so the
                // view falls back to a software layer.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            mask.reset();

            // Converts dp to pixels with the system display density and truncates: 3 dp at density
            // 2.75 gives 8.25, so 8 px.
            int radius = (int) (cornerRadius * Resources.getSystem().getDisplayMetrics().density);
            float[] radiusArray = new float[8];

            // Each corner fills an x slot and a y slot, so four flags fill eight entries;
            // roundCornerTop(10) at density 2 gives {20,20,20,20,0,0,0,0}.
            int cursor = 0;
            for (boolean corner : roundCorner) {
                if (corner) {
                    radiusArray[cursor++] = radius;
                    radiusArray[cursor++] = radius;
                } else {
                    radiusArray[cursor++] = 0;
                    radiusArray[cursor++] = 0;
                }
            }
            mask.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radiusArray, Path.Direction.CW);
            canvas.clipPath(mask);
        }
        super.dispatchDraw(canvas);
    }

    public void roundCornerTop(int radius) {
        cornerRadius = radius;
        roundCorner[0] = true;
        roundCorner[1] = true;
        roundCorner[2] = false;
        roundCorner[3] = false;
        invalidate();
    }

    public void roundCornerBottom(int radius) {
        cornerRadius = radius;
        roundCorner[0] = false;
        roundCorner[1] = false;
        roundCorner[2] = true;
        roundCorner[3] = true;
        invalidate();
    }

    /**
     * Disables rounding by zeroing the radius, not the flags, so the clip still runs but with
     * square corners.
     */
    public void roundCornerNone() {
        cornerRadius = 0;
        for( int i = 0 ; i < roundCorner.length ; ++i ) {
          roundCorner[i] = true;
        }
        invalidate();
    }
    public void roundCornerAll(int radius) {
        cornerRadius = radius;
        for( int i = 0 ; i < roundCorner.length ; ++i ) {
            roundCorner[i] = true;
        }
        invalidate();
    }
}
