/*
 * Base FrameLayout for the panel's views. It has static helpers for a dimming colour and for
 * scaling views, plus instance helpers for hit-testing and for looking up strings.
 */
package com.sybenex.sdk.community.ui.iu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.board.BEnvironment;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;

/**
 * Common Base Class
 */

public class IUView extends FrameLayout {

    public IUView(@NonNull Context context) {
        super(context);
    }

    public IUView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IUView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns black with alpha 204 unless the runtime theme sets a positive backgroundOpacity
     * percentage. For example, 50 gives 255 * 50 / 100 = 127 after integer division.
     */
    public static int dimedColor() {
        int alpha = 204;
        if (RuntimeEnvironment.env != null && RuntimeEnvironment.env.theme != null && RuntimeEnvironment.env.theme.backgroundOpacity > 0) {
            alpha = 255 * RuntimeEnvironment.env.theme.backgroundOpacity / 100;
        }
        return Color.argb(alpha, 0x00, 0x00, 0x00);
    }

    public static void setScale(final View v, final float s) {
        v.setScaleX(s);
        v.setScaleY(s);
    }

    /**
     * Animates both axes together from the view's current scaleX to s over duration milliseconds;
     * the view's starting scaleY is not used as a start value.
     */
    public static void setScale(final View v, final float s, final int duration) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(v.getScaleX(), s);
        alphaAnimator.setDuration(duration);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                v.setScaleX(value);
                v.setScaleY(value);
            }
        });
        alphaAnimator.start();
    }

    /**
     * 화면상의 클릭위치가 해당 뷰 안에 있는지를 판단한다.
     */
    protected boolean isViewContains(View view, float rawX, float rawY) {

        // getX and getY are in the parent's coordinates and include translation. The casts drop
        // fractions, and points on any of the four edges count as inside.
        int left = (int) view.getX();
        int top = (int) view.getY();

        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        if (rawX < left || rawX > right || rawY < top || rawY > bottom) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the id through the Resources returned by CommunityUI.getLocalResources, not through
     * ctx's own resources.
     */
    public String localizingString(Context ctx, int sysId) {
        return CommunityUI.getLocalResources(ctx).getString(sysId);
    }
}
