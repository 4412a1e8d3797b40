/*
 * Turns horizontal drags on one view into swipe-to-dismiss. A down event starts a velocity tracker
 * only if the callback allows dismissal. While that tracker is non-null, moves that pass the slop
 * translate and fade the view. On up, distance or fling velocity decides whether the view slides
 * out or springs back. A dismissed view is slid off, then collapsed in height, then reported
 * through onDismiss and restored. The gesture state fields are shared across events and reset on
 * up or cancel.
 */
package com.sybenex.community.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeDismissTouchListener implements View.OnTouchListener
{
    /**
     * Signed touch slop subtracted from the translation, so the view starts moving from zero
     * instead of jumping by the slop distance.
     */
    private int swipeSlop;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animationDuration;

    private float startX;
    private float startY;
    private VelocityTracker velocityTracker;

    /**
     * Latest horizontal swipe distance. Each incoming event's location is shifted by it before
     * handling.
     */
    private float offsetX;
    /**
     * Starts at 1 so the alpha division never divides by zero. It is re-read from the view while
     * below 2, for example when the width is still 0 before layout.
     */
    private int viewWidth = 1;
    private boolean swiping;

    private Object dismissToken;
    private View swipeView;
    private OnDismissCallback dismissCallback;

    public SwipeDismissTouchListener(View swipeView, Object dismissToken, OnDismissCallback dismissCallback)
    {
        ViewConfiguration vc = ViewConfiguration.get(swipeView.getContext());

        touchSlop = vc.getScaledTouchSlop();
        // A fling must reach sixteen times the platform's minimum fling velocity.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = swipeView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        this.swipeView = swipeView;
        this.dismissToken = dismissToken;
        this.dismissCallback = dismissCallback;
    }

    private void collapse()
    {
        // shrink the view's height, then report the dismissal and restore the view
        final ViewGroup.LayoutParams lp = swipeView.getLayoutParams();
        // Measured pixel height, captured so layout params can be put back after the collapse
        // ends.
        final int originalHeight = swipeView.getHeight();

        // Height animates down to 1 pixel rather than 0.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationDuration);

        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the view gets alpha 1, translation 0 and its height
                // back, so a view left in place reappears in full.
                dismissCallback.onDismiss(swipeView, dismissToken);
                swipeView.setAlpha(1f);
                swipeView.setTranslationX(0);

                // Restores the measured pixel height, not whatever value lp.height held before the
                // collapse.
                lp.height = originalHeight;
                swipeView.setLayoutParams(lp);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                swipeView.setLayoutParams(lp);
            }
        });

        animator.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        event.offsetLocation(offsetX, 0);

        if (viewWidth < 2) {
            viewWidth = swipeView.getWidth();
        }

        int actionMasked = event.getActionMasked();

        switch (actionMasked)
        {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();

                // No tracker means move, up and cancel all ignore this gesture.
                if (dismissCallback.canDismiss(dismissToken)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }

                // Returning false leaves the down event to the view's own handling.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null)
                {
                    float moveX = event.getRawX() - startX;
                    float moveY = event.getRawY() - startY;

                    velocityTracker.addMovement(event);

                    // A swipe starts once horizontal travel passes the slop and vertical travel is
                    // under half of it. For example, slop 8 and moveX 20 need |moveY| < 10.
                    if (Math.abs(moveX) > touchSlop && Math.abs(moveY) < Math.abs(moveX) / 2)
                    {
                        swiping = true;
                        swipeSlop = moveX > 0 ? touchSlop : -touchSlop;

                        // Stops a parent, such as a scrolling list, from taking over the gesture.
                        swipeView.getParent().requestDisallowInterceptTouchEvent(true);

                        MotionEvent cancelEvent = MotionEvent.obtain(event);

                        // A cancel copy of this event makes the view drop its own press or click
                        // state.
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

                        swipeView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    if (swiping)
                    {
                        offsetX = moveX;

                        swipeView.setTranslationX(moveX - swipeSlop);
                        // Alpha falls linearly with distance, clamped to 0..1. For example, width
                        // 400 and moveX 100 give 0.75.
                        swipeView.setAlpha(Math.max(0f, Math.min(1f, 1f - 1f * Math.abs(moveX) / viewWidth)));

                        // Consumes the move while swiping.
                        return true;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null)
                {
                    float moveX = event.getRawX() - startX;

                    velocityTracker.addMovement(event);
                    // Velocities come out in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);

                    float velocityX = velocityTracker.getXVelocity();
                    float absVelocityX = Math.abs(velocityX);
                    float absVelocityY = Math.abs(velocityTracker.getYVelocity());

                    boolean dismiss = false;
                    boolean dismissRight = false;

                    // Distance rule: width 400 needs |moveX| > 200, using integer halving.
                    if (Math.abs(moveX) > viewWidth / 2 && swiping)
                    {
                        dismiss = true;
                        dismissRight = moveX > 0;
                    }
                    else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity &&
                            absVelocityY < absVelocityX &&
                            absVelocityY < absVelocityX &&
                            swiping) {

                        // A fling against the drag direction does not dismiss. The slide direction
                        // follows the fling's sign.
                        dismiss = (velocityX < 0) == (moveX < 0);
                        dismissRight = velocityTracker.getXVelocity() > 0;
                    }

                    // Slides the view a full width off in the chosen direction while fading it
                    // out, then collapses it.
                    if (dismiss)
                    {
                        // dismiss
                        swipeView.animate()
                                .translationX(dismissRight ? viewWidth : -viewWidth)
                                .alpha(0)
                                .setDuration(animationDuration)
                                .setListener(new AnimatorListenerAdapter()
                                {
                                    @Override
                                    public void onAnimationEnd(Animator animation)
                                    {
                                        collapse();
                                    }
                                });
                    }
                    else if (swiping)
                    {
                        // cancel
                        swipeView.animate()
                                .translationX(0)
                                .alpha(1f)
                                .setDuration(animationDuration)
                                .setListener(null);
                    }

                    // Clears all gesture state so the next down starts fresh.
                    velocityTracker.recycle();
                    velocityTracker = null;

                    offsetX = 0;
                    startX = 0;
                    startY = 0;
                    swiping = false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    // A cancelled gesture always animates the view back into place.
                    swipeView.animate()
                            .translationX(0)
                            .alpha(1f)
                            .setDuration(animationDuration)
                            .setListener(null);

                    velocityTracker.recycle();
                    velocityTracker = null;

                    offsetX = 0;
                    startX = 0;
                    startY = 0;
                    swiping = false;
                }

                break;
        }

        return false;
    }

    /**
     * canDismiss is asked on each down event. onDismiss is called after the collapse animation
     * finishes.
     */
    public interface OnDismissCallback {
        boolean canDismiss(Object token);
        void onDismiss(View view, Object token);
    }
}
