/*
 * Receives each MotionEvent of a view and calls the matching Callback methods. Single-finger moves
 * are handled directly, with a small slop before a touch counts as moving. Multi-finger moves are
 * classified by TouchGestureDetector into pinch, two-finger swipe or press. The fields maxPointers
 * and moved live for one gesture, from the first finger down to the last finger up. They decide
 * whether a tap or a three-finger tap is reported.
 */
package com.sybenex.mplayer.touchgesture;

import android.view.MotionEvent;

/**
 * Turns a view's touch events into finger gestures for a Callback, with TouchGestureDetector
 * telling taps, swipes and pinches apart.
 */
public class FingerGesture {
    public interface Callback {
        void onOneFingerUp(double x, double y);

        void onScrollEnd(double x, double y);

        void onTap(double x, double y);

        void onPinch(boolean isZoom);

        void onTwoFingerScroll(double x, double y);

        void onSecondFingerUp();

        void onSecondFingerMove(double x, double y);

        void onOneFingerMove(double x, double y);

        void onTwoFingerDown(double x, double y);

        void onTwoFingerMove(double x, double y);

        void onThreeFingerTap();

        void onSecondFingerLongMove(double x, double y);

        void onOneFingerLongMove(double x, double y);
    }

    /** A finger that travels less than this (px) still taps. */
    private static final double TAP_SLOP = 10;

    private final Callback callback;
    private final TouchGestureDetector detector = new TouchGestureDetector();
    /**
     * The largest number of fingers seen down at once in the current gesture. It is reset on
     * ACTION_DOWN.
     */
    private int maxPointers;
    /**
     * Set once the gesture counts as moved, or after a three-finger tap is reported. While set, it
     * suppresses both the single tap and any further three-finger taps.
     */
    private boolean moved;
    private float downX, downY;

    public FingerGesture(Callback callback) {
        this.callback = callback;
    }

    /**
     * Always returns true. Android delivers the rest of a gesture only to a view that consumed
     * ACTION_DOWN.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                detector.onPress(event);
                maxPointers = 1;
                moved = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                detector.onPress(event);
                maxPointers = Math.max(maxPointers, event.getPointerCount());
                if (event.getPointerCount() == 2) {
                    TouchGestureDetector.GestureResult down = detector.detect(event);
                    callback.onTwoFingerDown(down.getCenterX(), down.getCenterY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted. A count of 2 therefore
                // means one finger will remain, and the check on maxPointers keeps gestures that
                // once had three fingers from ending a two-finger scroll.
                if (event.getPointerCount() == 2 && maxPointers == 2) {
                    TouchGestureDetector.GestureResult up = detector.detect(event);
                    callback.onScrollEnd(up.getCenterX(), up.getCenterY());
                    callback.onSecondFingerUp();
                } else if (event.getPointerCount() == 3 && !moved) {
                    callback.onThreeFingerTap();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                detector.onRelease(event);
                detector.onUp();
                // A tap is reported only if no second finger ever came down and the finger stayed
                // within the slop.
                if (maxPointers == 1 && !moved) {
                    callback.onTap(event.getX(), event.getY());
                }
                // Reported on every release, after any tap.
                callback.onOneFingerUp(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return true;
    }

    private void onMove(MotionEvent event) {
        if (event.getPointerCount() == 1 && maxPointers == 1) {
            // For example, a touch down at (100,100) moving to (106,107) has travelled about 9.2
            // px and is ignored. Moving to (106,108) is exactly 10 px, so it starts the one-finger
            // move.
            if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) < TAP_SLOP) {
                return;
            }
            moved = true;
            callback.onOneFingerMove(event.getX(), event.getY());
            return;
        }
        TouchGestureDetector.GestureResult result = detector.analyze(event, true, false);
        switch (result.getGestureFlag()) {
            case TouchGestureDetector.PINCH_OUT:
                moved = true;
                callback.onPinch(true);
                break;
            case TouchGestureDetector.PINCH_IN:
                moved = true;
                callback.onPinch(false);
                break;
            case TouchGestureDetector.TWO_FINGER_SWIPE:
                moved = true;
                callback.onTwoFingerScroll(result.getCenterX(), result.getCenterY());
                break;
            // A press is reported but doesn't set moved, so it doesn't cancel a pending
            // three-finger tap.
            case TouchGestureDetector.TWO_FINGER_PRESS:
                callback.onTwoFingerMove(result.getCenterX(), result.getCenterY());
                break;
            // Ends any chance of a three-finger tap, with no callback of its own.
            case TouchGestureDetector.THREE_FINGER_VERTICAL_SWIPE:
                moved = true;
                break;
            default:
                break;
        }
    }
}
