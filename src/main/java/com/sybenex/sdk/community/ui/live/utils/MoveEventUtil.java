/*
 * Makes a view draggable inside its parent and, on release, throws it on with the finger's
 * velocity, clamped to the parent's bounds. The caller attaches getOnTouchListener() to the view;
 * down records the start points, move drags the view and samples velocity, and up starts two 300
 * ms animators when the finger travelled at least 5 dp. The animators, isMoving and isBlockedTouch
 * are shared between the listener and the public methods. While touch is blocked, events go
 * straight to the gesture detector and no dragging happens.
 */
package com.sybenex.sdk.community.ui.live.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.sybenex.sdk.community.ui.iu.common.Util;
import com.sybenex.sdk.community.utils.CLog;

public class MoveEventUtil {

    enum SIDE {RIGHT, LEFT, TOP, BOTTOM}

    private static final int ANIMATION_DURATION = 300;
    /**
     * Used by moveToPosition as a tiny velocity: the target shifts by 1% of the view's size, e.g.
     * 2 px for a 200 px wide view, toward the nearer edge.
     */
    private static final float LIMIT_XVELOCITY_RANGE = 0.01F;
    private static final float LIMIT_YVELOCITY_RANGE = 0.01F;
    private View targetView;
    private GestureDetector gestureDetector;
    private View.OnTouchListener onTouchListener = null;

    private ValueAnimator animatorX, animatorY;

    private boolean isMoving, isBlockedTouch;

    /**
     * Pixel form of 5 dp; movement under this on both axes counts as a tap and gets no throw
     * animation.
     */
    private int distance;

    public MoveEventUtil(View _targetView, GestureDetector _gestureDetector){
        this.targetView = _targetView;
        this.distance = Util.dpToPx(5.0F);

        init(_gestureDetector);
        makeTouchListener();
    }

    private void init(GestureDetector _gestureDetector) {
        // The cast requires the view's context to be an Activity, or it throws ClassCastException.
        Activity activity = (Activity)targetView.getContext();

        // Without a detector from the caller, a default one is used whose swipe-down handler
        // returns false.
        if(_gestureDetector == null){
            gestureDetector = new GestureDetector(activity, new CustomGestureListener() {
                @Override
                public boolean onSwipeDown() {
                    return false;
                }
            });
        }else{
            gestureDetector = _gestureDetector;
        }


    }

    private void makeTouchListener() {
        onTouchListener = new View.OnTouchListener() {
            private float initialTouchX, initialTouchY;
            private int initialX, initialY;
            private float velocityX, velocityY;

            private VelocityTracker mVelocityTracker;




            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The tracker is obtained lazily and only when not blocked.
                if(!isBlockedTouch && mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }


                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:

                        // Cancelling any running throw lets the finger catch the view where it is;
                        // each cancel also clears isMoving.
                        if (animatorY != null){
                            animatorY.cancel();
                        }
                        if (animatorX != null){
                            animatorX.cancel();
                        }

                        if(isBlockedTouch){
                            return gestureDetector.onTouchEvent(motionEvent);
                        }

                        // Raw screen coordinates are stored because they stay steady while the
                        // view itself moves under the finger.
                        initialX = (int)targetView.getX();
                        initialY = (int)targetView.getY();
                        initialTouchX = motionEvent.getRawX();
                        initialTouchY = motionEvent.getRawY();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        if(isBlockedTouch){
                            return gestureDetector.onTouchEvent(motionEvent);
                        }

                        // New position is start plus finger offset, e.g. initialX 100 and a finger
                        // moved from 300 to 340 gives 140.
                        int moveMentX = initialX + (int)(motionEvent.getRawX() - initialTouchX);
                        int moveMentY = initialY + (int)(motionEvent.getRawY() - initialTouchY);
                        // Horizontal step of this event, taken before setX so it compares against
                        // the old position.
                        float diff = moveMentX - targetView.getX();
                        mVelocityTracker.addMovement(motionEvent);
                        // A units value of 1 makes the velocity pixels per millisecond.
                        mVelocityTracker.computeCurrentVelocity(1);

                        targetView.setX(moveMentX);
                        targetView.setY(moveMentY);

                        // When this step goes right while the stored X velocity is negative, the
                        // stored value becomes 0 instead of the tracker's.
                        velocityX = (diff > 0 && velocityX < 0) ? 0 : mVelocityTracker.getXVelocity();
                        velocityY = mVelocityTracker.getYVelocity();

                        // Moves are consumed here and never reach the gesture detector; down and
                        // up do reach it below.
                        return true;

                    case MotionEvent.ACTION_UP:

                        if(isBlockedTouch){
                            return gestureDetector.onTouchEvent(motionEvent);
                        }

                        float diffX = Math.abs(initialTouchX - motionEvent.getRawX());
                        float diffY = Math.abs(initialTouchY - motionEvent.getRawY());

                        // The throw runs if either axis moved at least distance from the down
                        // point.
                        if(!(diffX < distance && diffY < distance)) {
                            moveAnimation(velocityX, velocityY);
                        }
                        // Recycled on up; the next down obtains a new tracker.
                        if(mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }

                        break;
                }

                return gestureDetector.onTouchEvent(motionEvent);
            }
        };
    }

    private void moveAnimation(float velocityX, float velocityY) {
        CLog.e("--Move animation", "x: " + velocityX + ", y:" + velocityY);
        moveToX(velocityX);
        moveToY(velocityY);
    }

    private void moveToX(float velocityX) {
        setIsMoving(true);
        // Target is current position plus velocity times width, e.g. x 300, velocity 0.5 px/ms,
        // width 200 gives 400, then clamped to 0 through parent width minus view width.
        int toX = (int)targetView.getX() + (int)(velocityX * targetView.getWidth());
        int limit = getDisplayWidth() - targetView.getWidth();
        if (toX < 0)
        {
            toX = 0;
        }
        else if (toX > limit)
        {
            toX = limit;
        }
        // Integer animation from current X to target; each frame writes the value back to the
        // view.
        animatorX = ValueAnimator.ofInt((int)targetView.getX(), toX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                targetView.setX((int)animation.getAnimatedValue());
            }
        });

        animatorX.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The X and Y animators each clear isMoving when they end, so it turns false when
                // the first one finishes even if the other still runs.
                setIsMoving(false);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                setIsMoving(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        animatorX.setDuration(ANIMATION_DURATION);
        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorX.start();
    }

    private void moveToY(float velocityY) {
        setIsMoving(true);
        int toY = (int)targetView.getY() + (int)(velocityY * targetView.getHeight());
        int limit = getDisplayHeight() - targetView.getHeight();
        if (toY < 0)
        {
            toY = 0;
        }
        else if (toY > limit)
        {
            toY = limit;
        }
        animatorY = ValueAnimator.ofInt((int)targetView.getY(), toY);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                targetView.setY((int)animation.getAnimatedValue());
            }
        });

        animatorY.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                setIsMoving(false);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                setIsMoving(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        animatorY.setDuration(ANIMATION_DURATION);
        animatorY.setInterpolator(new DecelerateInterpolator());
        animatorY.start();
    }

    private void setIsMoving(boolean _isMoving)
    {
        this.isMoving = _isMoving;
    }

    public boolean getBlocked(){
        return isBlockedTouch;
    }

    public int getDisplayHeight() {
        // Bounds come from the parent, which must be a ViewGroup; before layout its size is 0.
        ViewGroup viewGroup = (ViewGroup) targetView.getParent();
        return viewGroup.getHeight();
    }

    public int getDisplayWidth() {
        ViewGroup viewGroup = (ViewGroup) targetView.getParent();
        return viewGroup.getWidth();
    }

    public SIDE getHorizontalSide() {
        // LEFT when the view sits left of the centred position, e.g. parent 1000 and view 200
        // gives a threshold of 400.
        if (targetView.getX() < (getDisplayWidth()/2) - (targetView.getWidth()/2 ))
        {
            return SIDE.LEFT;
        }
        else
        {
            return SIDE.RIGHT;
        }
    }

    public View.OnTouchListener getOnTouchListener(){
        return onTouchListener;
    }

    public SIDE getVerticalSide() {
        if (targetView.getY() < (getDisplayHeight()/2) - (targetView.getHeight()/2 ))
        {
            return SIDE.TOP;
        }
        else
        {
            return SIDE.BOTTOM;
        }
    }

    public boolean isMoving()
    {
        return this.isMoving;
    }

    public void moveToPosition(int x, int y) {

        // A view as wide as its parent cannot move sideways, so nothing is done.
        if(getDisplayWidth() == targetView.getWidth()){
            return;
        }

        // Both positive: place the view, then nudge it toward the nearer horizontal and vertical
        // edges. Only x positive: place both and nudge sideways. Only y positive: X stays, Y is
        // set and nudged down. Both zero: place at the origin with zero-velocity animations. Any
        // other mix is ignored.
        if(x > 0 && y > 0){
            targetView.setX(x);
            targetView.setY(y);
            moveAnimation(getHorizontalSide() == SIDE.LEFT ? -LIMIT_XVELOCITY_RANGE : LIMIT_XVELOCITY_RANGE  , getVerticalSide() == SIDE.TOP ? -LIMIT_YVELOCITY_RANGE : LIMIT_YVELOCITY_RANGE);
        }else if(x > 0){
            targetView.setX(x);
            targetView.setY(y);
            moveAnimation(getHorizontalSide() == SIDE.LEFT ? -LIMIT_XVELOCITY_RANGE : LIMIT_XVELOCITY_RANGE  , 0);
        }else if(y > 0){
            targetView.setY(y);
            moveAnimation(0, LIMIT_YVELOCITY_RANGE);
        }else if(x == 0 && y ==0){
            targetView.setX(x);
            targetView.setY(y);
            moveAnimation(0,0);
        }

    }

    /**
     * While blocked, down, move and up skip dragging and go to the gesture detector.
     */
    public void setBlockedTouch(boolean blocked){
        isBlockedTouch = blocked;
    }
}
