/*
 * ViewPager whose page swiping can be turned off. With paging disabled, move events are refused
 * while other events still reach the pager. Interception then always returns false, so children
 * keep receiving the touch stream.
 */
package com.sybenex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {

    /**
     * Defaults to false, so swiping stays off until setPagingEnabled(true).
     */
    private boolean pagingEnabled;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled)
            return super.onInterceptTouchEvent(event);

        // Never allow swiping to switch between pages
        if (MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_MOVE && super.onInterceptTouchEvent(event)) {
                // Passes the event to the pager's own touch handling even though it is not
                // intercepted.
                super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled)
            return super.onTouchEvent(event);

        // Never allow swiping to switch between pages
        return (MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_MOVE) && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
