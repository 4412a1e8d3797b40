/*
 * ImageView that can draw a translucent fill and a rectangular outline over its image, and can
 * measure itself square. onLayout keeps mRect matching the view's own bounds. onDraw reads that
 * rect after the image is drawn. The setters update the paints or flags and request a redraw.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FocusableImageView extends ImageView {

    private Paint mOutlinePaint, mFilterPaint;
    private Rect mRect;
    private boolean mOutlineEnabled, mSquareEnabled, mFilterEnabled;

    private int mMediaType, mStatus;

    /**
     * Created with the constructing thread's looper, so setMediaType's posted redraw runs on that
     * thread.
     */
    private Handler handler = new Handler();

    public FocusableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutlinePaint = new Paint();
        mOutlinePaint.setStrokeWidth(1f);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.YELLOW);

        mFilterPaint = new Paint();
        mFilterPaint.setStyle(Paint.Style.FILL);
        // The fill paint keeps Paint's default black, so with alpha 127 it darkens the image by
        // about half.
        mFilterPaint.setAlpha(127);

        mRect = new Rect();
        mOutlineEnabled = false;
        mFilterEnabled = false;
        mSquareEnabled = false;
    }

    public int getMediaType() {
        return mMediaType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is drawn before the outline, so the outline stays on top.
        if (mFilterEnabled)
            canvas.drawRect(mRect, mFilterPaint);

        if (mOutlineEnabled)
            canvas.drawRect(mRect, mOutlinePaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRect.left = 0;
        mRect.top = 0;
        // One pixel is taken off so the right and bottom stroke edges fall inside the view, e.g. a
        // width of 100 gives right = 99.
        mRect.right = (-1 + (right - left));
        mRect.bottom = (-1 + (bottom - top));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSquareEnabled) {
            // The width spec is passed for the height too, so the height follows the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFilterAlpha(int alpha) {
        mFilterPaint.setAlpha(alpha);
    }

    public void setFilterEnabled(boolean filterEnabled) {
        mFilterEnabled = filterEnabled;
        invalidate();
    }

    public void setMediaType(int mediaType) {
        setMediaType(mediaType, 0);
    }

    /**
     * The redraw is posted, not run directly, so this can be called off the handler's thread.
     */
    public void setMediaType(int mediaType, int status) {
        mMediaType = mediaType;
        mStatus = status;

        handler.post(new Runnable() {
            public void run() {
                invalidate();
            }
        });
    }

    public void setOutlineColor(int outlineColor) {
        mOutlinePaint.setColor(outlineColor);
        invalidate();
    }

    public void setOutlineEnabled(boolean outlineEnabled) {
        mOutlineEnabled = outlineEnabled;
        invalidate();
    }

    public void setOutlineWidth(float outlineWidth) {
        mOutlinePaint.setStrokeWidth(outlineWidth);
        invalidate();
    }

    /**
     * No requestLayout is made here, so the change applies on the next measure pass.
     */
    public void setSquareEnabled(boolean squareEnabled) {
        mSquareEnabled = squareEnabled;
    }
}
