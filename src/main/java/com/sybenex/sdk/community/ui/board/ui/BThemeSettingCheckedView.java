/*
 * Shows an ImageView whose background is a filled oval in the "shapeContents" color of a theme
 * holder. A caller passes the holder to applyTheme, which builds a RoundImage drawable and sets it
 * as the background; the oval then follows the view's bounds through onBoundsChange. The init hook
 * runs at the end of every constructor and is empty here.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.ui.iu.theme.IUThemeHolder;

public class BThemeSettingCheckedView extends ImageView {

    private IUThemeHolder themeHolder;
    private Paint circleColor;
    private Drawable drawable;
    public BThemeSettingCheckedView(@NonNull Context context) {
        super(context);
        init();
    }

    public BThemeSettingCheckedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BThemeSettingCheckedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Hook called once from each constructor after the superclass is built; subclasses can
     * override it to set themselves up.
     */
    protected void init(){

    }

    /**
     * 전달받은 테마의 색상으로 원형 배경을 적용
     */
    protected void applyTheme(IUThemeHolder holder) {
        themeHolder = holder;
        // Each call replaces the background with a new drawable, so the color shown is the one
        // from the holder passed last.
        setBackgroundDrawable(new RoundImage(themeHolder));
    }

    /**
     * 원형 이미지로 만들기 위해 Drawable 상속 클래스
     */
    private class RoundImage extends Drawable{

        private final RectF mRectF = new RectF();
        private final Paint mPaint = new Paint();

        public RoundImage(IUThemeHolder holder){
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            // The fill color is read once here; showing another theme needs a new RoundImage,
            // which applyTheme creates.
            mPaint.setColor(holder.getThemeColor("shapeContents"));

        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawOval(mRectF, mPaint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Keeps the oval rectangle equal to the drawable bounds; before the first bounds
            // change mRectF is empty and draw paints nothing.
            mRectF.set(bounds);
        }

        @Override
        public void setAlpha(int alpha) {
            if (mPaint.getAlpha() != alpha) {
                mPaint.setAlpha(alpha);
                invalidateSelf();
            }
        }

        public void setAntiAlias(boolean aa) {
            mPaint.setAntiAlias(aa);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);

        }
        @Override
        public void setDither(boolean dither) {
            mPaint.setDither(dither);
            invalidateSelf();
        }

        @Override
        public void setFilterBitmap(boolean filter) {
            mPaint.setFilterBitmap(filter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

    }
}
