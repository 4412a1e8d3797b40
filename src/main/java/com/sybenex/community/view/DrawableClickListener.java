/*
 * Reports a lift on a TextView's right compound drawable. On ACTION_UP it checks whether the touch
 * falls in a band at the view's right edge as wide as the drawable, widened by the compound
 * drawable padding on each side, and if so calls onDrawableClicked.
 */
package com.sybenex.community.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableClickListener implements View.OnTouchListener {
    private int drawablePadding = 10;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }

        // Other actions return false, leaving the event to the view's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable right = null;
            Drawable[] drawables = ((TextView) v).getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                right = drawables[2];
            }
            if (right == null) {
                return false;
            }
            // Example: width 300, drawable width 40, right padding 16 and drawable padding 10 give
            // an x range of 234 to 294.
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            Rect bounds = right.getBounds();
            if (v instanceof TextView) {
                drawablePadding = ((TextView) v).getCompoundDrawablePadding();
            }
            // Touch coordinates are relative to the view, so compare against its width
            if (touchX >= (v.getWidth() - bounds.width() - v.getPaddingRight() - drawablePadding)
                    && touchX <= (v.getWidth() - v.getPaddingRight() + drawablePadding)
                    && touchY >= (v.getPaddingTop() - drawablePadding)
                    && touchY <= (v.getHeight() - v.getPaddingBottom() + drawablePadding)) {
                return onDrawableClicked(event);
            }
        }
        return false;
    }

    public abstract boolean onDrawableClicked(MotionEvent motionEvent);
}
