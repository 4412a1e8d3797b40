/*
 * Draws a row of five star bitmaps centred horizontally and lets a touch choose how many are lit.
 * The last touch x position is the only input; onDraw lights each star whose slot starts left of
 * it, always including the first, and records the count as the rating. onMeasure sizes the view,
 * centres the row, seeds the touch position to the middle of star three on first measure, and
 * after a configuration change recentres it on the current rating so the choice survives a new
 * width.
 */
package com.sybenex.android.mop.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybenex.android.mop.utils.ResourceUtils;

public class RatingView extends View {
    private static final String TAG = RatingView.class.getSimpleName();

    private static final int DEFAULT_RATING = 3;
    private static final int RATING_COUNT = 5;
    private static final int ORIENTATION_WIDTH = 0;
    private static final int ORIENTATION_HEIGHT = 1;

    private Bitmap mRatingOnBitmap;
    private Bitmap mRatingOffBitmap;
    private int mRatingWidth;
    private int mRatingHeight;
    private int mFirstRatingStartX;
    private float mLastTouchX;
    /**
     * Width of one star slot: the bitmap plus padding on both sides.
     */
    private int mRatingRealWidth;
    private int mRatingPadding;
    private int mRatingPoint;
    private boolean mIsFirst;
    private boolean mConfigurationChanged;

    public RatingView(Context context) {
        super(context);
        init();
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Maps a rating to the x of its slot's centre; with 64 px slots starting at 40, rating 3 gives
     * 40 + 128 + 32 = 200.
     */
    private float calculateRatingPointToTouchX(int ratingPoint) {
        int offset = mRatingRealWidth / 2;
        return mFirstRatingStartX + mRatingRealWidth * (ratingPoint - 1) + offset;
    }

    private int getAdaptedSize(int orientation, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = 0;

        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                size = measureSpec;
                break;

            case MeasureSpec.AT_MOST:
                switch (orientation) {
                    case ORIENTATION_WIDTH:
                        // Wrap-content width is the five slots alone, without the view's
                        // horizontal padding.
                        size = mRatingRealWidth * RATING_COUNT;
                        break;

                    case ORIENTATION_HEIGHT:
                        size = getPaddingTop() + mRatingHeight + getPaddingBottom();
                        break;

                    default:
                        break;
                }
                break;

            case MeasureSpec.EXACTLY:
                size = MeasureSpec.getSize(measureSpec);
                break;
        }

        return size;
    }

    public int getRatingPoint() {
        return mRatingPoint;
    }

    public void init() {
        mRatingOnBitmap = ResourceUtils.getBitmapFromResource(getContext(), "ncmop_ic_star_on");
        mRatingOffBitmap = ResourceUtils.getBitmapFromResource(getContext(), "ncmop_ic_star_off");

        // Size comes from the on bitmap and is used for both states.
        mRatingWidth = mRatingOnBitmap.getWidth();
        mRatingHeight = mRatingOnBitmap.getHeight();

        mRatingPadding = getResources().getDimensionPixelSize(ResourceUtils.getDimenResId(getContext(), "ncmop_dp_12.5"));
        mRatingRealWidth = mRatingWidth + mRatingPadding + mRatingPadding;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        mConfigurationChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < RATING_COUNT; i++) {
            int ratingStartX = i * mRatingRealWidth;

            // screenX is where the bitmap is drawn, one padding into the slot; ratingPadding is
            // the slot's left edge.
            int screenX = mFirstRatingStartX + ratingStartX + mRatingPadding;
            int ratingPadding = screenX - mRatingPadding;

            Bitmap ratingBitmap;

            // A star lights when the touch lies past its slot's left edge, and the first always
            // lights, so the rating is at least 1; with slots at 40, 104, 168, 232 and 296 and a
            // touch at 200, stars one to three light and mRatingPoint ends at 3.
            if (mLastTouchX > ratingPadding || i == 0 && mLastTouchX <= ratingPadding) {
                ratingBitmap = mRatingOnBitmap;
                mRatingPoint = i + 1; // Rating point start by 1.
            } else {
                ratingBitmap = mRatingOffBitmap;
            }

            canvas.drawBitmap(ratingBitmap, screenX, getPaddingTop(), null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getAdaptedSize(ORIENTATION_WIDTH, widthMeasureSpec);
        int height = getAdaptedSize(ORIENTATION_HEIGHT, heightMeasureSpec);

        // Centres the row; the result is negative when the width is less than five slots.
        mFirstRatingStartX = (width - mRatingRealWidth * RATING_COUNT) / 2;

        // mIsFirst is set once seeded, so later measures keep the user's touch position.
        if (!mIsFirst) { // If first initialization, default rating point is 3.
            mLastTouchX = calculateRatingPointToTouchX(DEFAULT_RATING);
            mIsFirst = true;
        }

        if (mConfigurationChanged) {
            mLastTouchX = calculateRatingPointToTouchX(mRatingPoint);
            mConfigurationChanged = false;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, moves included, updates the position and redraws; the rating itself
        // is recomputed in onDraw, and returning true keeps the rest of the gesture coming here.
        mLastTouchX = event.getX();
        invalidate();

        return true;
    }

}
