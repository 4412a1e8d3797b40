/*
 * Turns one-, two- and three-pointer MotionEvent samples into integer gesture codes and packs them
 * into a GestureResult along with the pointer centroid and raw coordinates. Callers first record
 * start positions and the start time with onPress. They then pass each sample to analyze (or
 * detect), whose recognize step compares current positions against the stored down positions,
 * previous positions and elapsed time. onUp records lift timing for isDoubleTap. Per-pointer state
 * lives in fixed five-slot arrays indexed by pointer index, and the two-finger pinch or swipe
 * decision is kept in currentState between calls until a two-finger release resets it.
 */
package com.sybenex.mplayer.touchgesture;

import android.os.SystemClock;
import android.view.MotionEvent;

public class TouchGestureDetector {
    /**
     * The hundreds digit groups the codes: 1xx one finger, 2xx two fingers, 3xx three fingers, 4xx
     * pinch and 5xx the four-touch mode. NO_GESTURE is 0, which is also the GestureResult default.
     */
    public static final int ONE_FINGER_PRESS = 103;
    public static final int ONE_FINGER_LONG_PRESS = 104;
    public static final int ONE_FINGER_TAP = 101;
    public static final int ONE_FINGER_RELEASE = 102;
    public static final int TWO_FINGER_SWIPE = 201;
    public static final int TWO_FINGER_RELEASE = 202;
    public static final int TWO_FINGER_PRESS = 203;
    public static final int THREE_FINGER_VERTICAL_SWIPE = 301;
    public static final int THREE_FINGER_RELEASE = 302;
    public static final int THREE_FINGER_PRESS = 303;
    public static final int THREE_FINGER_MOVE = 304;
    public static final int PINCH_OUT = 401;
    public static final int PINCH_IN = 402;
    public static final int PINCH_RELEASE = 403;
    public static final int FOUR_TOUCH_MOVE = 501;
    public static final int FOUR_TOUCH_RELEASE = 502;
    public static final int NO_GESTURE = 0;
    private static final String TAG = "c";
    /**
     * Slots are indexed by MotionEvent pointer index and there are five of them. A sixth pointer
     * makes analyze throw inside its try before recognize runs, so the flag stays 0, while onPress
     * just skips the extra slots.
     */
    private double[] downX = new double[5];
    private double[] downY = new double[5];
    private double[] currentX = new double[5];
    private double[] currentY = new double[5];
    /**
     * Written after the deltas are taken, so the next pressed sample measures movement since this
     * one.
     */
    private double[] previousX = new double[5];
    private double[] previousY = new double[5];
    private double[] unusedX = new double[5];
    private double[] unusedY = new double[5];
    /**
     * Movement per pointer: since the previous sample when analyze's isPressed is true, otherwise
     * since onPress. The three-finger swipe test reads these.
     */
    private double[] deltaX = new double[5];
    private double[] deltaY = new double[5];
    /**
     * How many times vertical motion must exceed horizontal motion, per finger, to count as a
     * three-finger vertical swipe.
     */
    private int scaleFactor = 3;
    /**
     * Maximum gap in ms between the last lift and the next press for isDoubleTap.
     */
    private long doubleTapInterval;
    /**
     * Window in ms after onPress during which isLongPress returns true.
     */
    private long longPressTimeout;
    private long downTime;
    private long upTime;
    private long previousUpTime;
    private long currentTime;
    private long pressDuration;
    /**
     * Two-finger mode carried across analyze calls; recognize sets and clears it.
     */
    private TouchGestureDetector.GestureState currentState;

    public TouchGestureDetector() {
        // Argument order is scaleFactor 3, doubleTapInterval 500 ms, longPressTimeout 100 ms.
        this(3, 500, 100);
    }

    /**
     * Picks a code from the pointer count. isPressed separates moving samples from releases, and
     * isFourTouch reroutes the two-pointer case. Counts other than 1 to 3 give NO_GESTURE.
     */
    private int recognize(int pointer, boolean isPressed, boolean isFourTouch) {
        int event;
        switch (pointer) {
            case 1:
                // isLongPress is tested first, so within longPressTimeout of onPress the
                // one-finger result is ONE_FINGER_PRESS whatever isPressed says.
                if (this.isLongPress()) {
                    event = ONE_FINGER_PRESS;
                } else if (isPressed) {
                    event = ONE_FINGER_TAP;
                } else {
                    event = ONE_FINGER_RELEASE;
                }
                break;
            case 2:
                // The caller's four-touch flag skips pinch and swipe tracking and leaves
                // currentState unchanged.
                if (isFourTouch) {
                    if (isPressed) {
                        event = FOUR_TOUCH_MOVE;
                    } else {
                        event = FOUR_TOUCH_RELEASE;
                    }
                    break;
                }

                if (this.isLongPress()) {
                    event = TWO_FINGER_PRESS;
                } else {
                    // Reached only after longPressTimeout has passed since onPress. It compares
                    // the current spread of pointers 0 and 1 with their spread at onPress.
                    double currentDist, downDist;
                    currentDist = this.distanceOnScreen(0, 1);
                    downDist = this.distanceDown(0, 1);
                    event = NO_GESTURE;
                    if (isPressed) {
                        // a pinch can only start shortly after the fingers went down
                        if (this.currentTime - this.downTime < 500L) {
                            // Example: fingers 100 px apart at onPress give PINCH_OUT at 130 px
                            // (over 120) and PINCH_IN at 70 px (under 80). A spread strictly
                            // between 80 and 120 falls through to the swipe test.
                            if (currentDist > downDist * 1.2f) {
                                event = PINCH_OUT;
                                this.currentState = TouchGestureDetector.GestureState.PINCH;
                            } else if (currentDist < downDist * 0.8f) {
                                event = PINCH_IN;
                                this.currentState = TouchGestureDetector.GestureState.PINCH;
                            }
                        }

                        // Once PINCH is set, later samples inside the 0.8 to 1.2 band return
                        // NO_GESTURE rather than switching to swipe, until a release resets the
                        // state.
                        if (this.currentState != TouchGestureDetector.GestureState.PINCH) {
                            if (currentDist < downDist * 1.2f) {
                                if (currentDist > downDist * 0.8f) {
                                    event = TWO_FINGER_SWIPE;
                                    this.currentState = TouchGestureDetector.GestureState.SWIPE;
                                }
                            }
                        }
                    } else if (this.currentState == TouchGestureDetector.GestureState.PINCH) {
                        event = PINCH_RELEASE;
                        this.currentState = TouchGestureDetector.GestureState.NONE;
                    } else if (this.currentState == TouchGestureDetector.GestureState.SWIPE) {
                        event = TWO_FINGER_RELEASE;
                        this.currentState = TouchGestureDetector.GestureState.NONE;
                    } else {
                        event = TWO_FINGER_RELEASE;
                        this.currentState = TouchGestureDetector.GestureState.NONE;
                    }
                }
                break;
            case 3:
                if (this.isLongPress()) {
                    event = THREE_FINGER_PRESS;
                } else if (isPressed) {
                    // Example with scaleFactor 3: a finger with deltaY -40 and deltaX 10 passes
                    // because 40 > 30. All of pointers 0 to 2 must pass in the same direction,
                    // upward (negative y) here and downward in the next test; both directions give
                    // the same code.
                    if (-this.deltaY[0] > (double) this.scaleFactor * Math.abs(this.deltaX[0])
                            && -this.deltaY[1] > (double) this.scaleFactor * Math.abs(this.deltaX[1])
                            && -this.deltaY[2] > (double) this.scaleFactor * Math.abs(this.deltaX[2])) {
                        event = THREE_FINGER_VERTICAL_SWIPE;
                    } else if (this.deltaY[0] > (double) this.scaleFactor * Math.abs(this.deltaX[0])
                            && this.deltaY[1] > (double) this.scaleFactor * Math.abs(this.deltaX[1])
                            && this.deltaY[2] > (double) this.scaleFactor * Math.abs(this.deltaX[2])) {
                        event = THREE_FINGER_VERTICAL_SWIPE;
                    } else {
                        // Covers diagonal motion or fingers moving in different vertical
                        // directions.
                        event = THREE_FINGER_MOVE;
                    }
                } else {
                    event = THREE_FINGER_RELEASE;
                }
                break;
            default:
                event = NO_GESTURE;
        }

        return event;
    }

    /**
     * Euclidean distance between two pointer slots at the latest sample.
     */
    private double distanceOnScreen(int firstPointerId, int secondPointerId) {
        double firstDelta = Math.pow(this.currentX[firstPointerId] - this.currentX[secondPointerId], 2.0D);
        double secondDelta = Math.pow(this.currentY[firstPointerId] - this.currentY[secondPointerId], 2.0D);
        return Math.sqrt(firstDelta + secondDelta);
    }

    /**
     * Same distance, computed from the positions stored by onPress.
     */
    private double distanceDown(int firstPointerId, int secondPointerId) {
        double firstDelta = Math.pow(this.downX[firstPointerId] - this.downX[secondPointerId], 2.0D);
        double secondDelta = Math.pow(this.downY[firstPointerId] - this.downY[secondPointerId], 2.0D);
        return Math.sqrt(firstDelta + secondDelta);
    }

    private double distancePrevious(int firstPointerId, int secondPointerId) {
        double firstDelta = Math.pow(this.previousX[firstPointerId] - this.previousX[secondPointerId], 2.0D);
        double secondDelta = Math.pow(this.previousY[firstPointerId] - this.previousY[secondPointerId], 2.0D);
        return Math.sqrt(firstDelta + secondDelta);
    }

    /**
     * Treats the event as a non-pressed sample, so deltas are taken from the onPress positions and
     * the codes are release-type, such as ONE_FINGER_RELEASE for one pointer after
     * longPressTimeout.
     */
    public TouchGestureDetector.GestureResult detect(MotionEvent event) {
        return analyze(event, false, false);
    }

    /**
     * Positions and deltas are stored before recognize reads them. Previous positions are
     * overwritten in the same loop, so the next call's pressed deltas are relative to this sample.
     */
    public TouchGestureDetector.GestureResult analyze(MotionEvent event, boolean isPressed, boolean isFourTouch) {
        TouchGestureDetector.GestureResult gestureResult = new TouchGestureDetector.GestureResult();

        try {
            // Every time test in recognize measures from this timestamp, in uptime ms.
            this.currentTime = SystemClock.uptimeMillis();

            float centerX, centerY;
            for (int i = 0; i < event.getPointerCount(); ++i) {
                this.currentX[i] = event.getX(i);
                this.currentY[i] = event.getY(i);
                if (!isPressed) {
                    this.deltaX[i] = this.currentX[i] - this.downX[i];
                    this.deltaY[i] = this.currentY[i] - this.downY[i];
                } else {
                    this.deltaX[i] = this.currentX[i] - this.previousX[i];
                    this.deltaY[i] = this.currentY[i] - this.previousY[i];
                }

                this.previousX[i] = event.getX(i);
                this.previousY[i] = event.getY(i);
            }

            gestureResult.setGestureFlag(this.recognize(event.getPointerCount(), isPressed, isFourTouch));

            float sumX = 0.f, sumY = 0.f;
            for (int i = 0; i < event.getPointerCount(); ++i) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            // Centroid of all pointers: for example, (100,200) and (300,400) give (200,300). It is
            // set for three or more pointers as well.
            centerX = sumX / (float) event.getPointerCount();
            centerY = sumY / (float) event.getPointerCount();
            gestureResult.setCenterX(centerX);
            gestureResult.setCenterY(centerY);

            // First and second coordinates are filled only for one or two pointers; with more
            // pointers they stay 0.
            switch (event.getPointerCount()) {
                case 1:
                    gestureResult.setFirstX(event.getX(0));
                    gestureResult.setFirstY(event.getY(0));
                    break;
                case 2:
                    gestureResult.setFirstX(event.getX(0));
                    gestureResult.setFirstY(event.getY(0));
                    // The second point, like the first point and the center, stays raw.
                    gestureResult.setSecondX(event.getX(1));
                    gestureResult.setSecondY(event.getY(1));
                    break;
            }
        } catch(Exception e) {
        }

        // If a call above throws, the result carries only what was set before the throw.
        return gestureResult;
    }

    /**
     * True when the press came less than doubleTapInterval after the last lift, the latest sample
     * is within longPressTimeout of that press, and the earlier press was held under
     * longPressTimeout. With defaults, press at 950, onUp at 1000, press at 1300 and sample at
     * 1350 give 300<500, 50<100 and 50<100.
     */
    public boolean isDoubleTap() {
        return this.downTime - this.upTime < this.doubleTapInterval && this.currentTime - this.downTime < this.longPressTimeout
                && this.upTime - this.previousUpTime < this.longPressTimeout;
    }

    /**
     * Uses the time analyze last stored, not the clock now.
     */
    public boolean isLongPress() {
        return this.currentTime - this.downTime < this.longPressTimeout;
    }

    public void onRelease(MotionEvent event) {
        int numPointers = event.getPointerCount();
        this.pressDuration = SystemClock.uptimeMillis() - this.downTime;
    }

    /**
     * Must run before analyze for each gesture, because it supplies the start positions and
     * downTime used for deltas, spread and the time windows.
     */
    public void onPress(MotionEvent event) {
        int numPointers = event.getPointerCount();

        for (int i = 0; i < numPointers; ++i) {
            try {
                this.downX[i] = event.getX(i);
                this.downY[i] = event.getY(i);
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }

        this.downTime = SystemClock.uptimeMillis();
    }

    public void onUp() {
        this.upTime = SystemClock.uptimeMillis();
        // Stores the press time rather than the earlier lift, so isDoubleTap's last test measures
        // how long that press was held.
        this.previousUpTime = this.downTime;
    }

    public TouchGestureDetector(int scaleFactor, int doubleTapInterval, int longPressTimeout) {
        // Starting at NONE lets the first two-finger gesture choose pinch or swipe.
        this.currentState = TouchGestureDetector.GestureState.NONE;
        this.scaleFactor = scaleFactor;
        this.longPressTimeout = (long) longPressTimeout;
        this.doubleTapInterval = (long) doubleTapInterval;
    }

    /**
     * Plain holder filled by analyze. Fields not set for a given pointer count stay 0, and
     * toString shows only the flag.
     */
    public static class GestureResult {
        private int gestureFlag;
        private float centerX;
        private float centerY;
        private float firstX;
        private float firstY;
        private float secondX;
        private float secondY;

        public float getCenterX() {
            return this.centerX;
        }

        public float getCenterY() {
            return this.centerY;
        }

        public float getFirstX() {
            return this.firstX;
        }

        public  float getSecondX() {
            return this.secondX;
        }

        public float getFirstY() {
            return this.firstY;
        }

        public float getSecondY() { return this.secondY; }

        public int getGestureFlag() {
            return this.gestureFlag;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public void setFirstX(float firstX) {
            this.firstX = firstX;
        }

        public void setSecondX(float secondX) {
            this.secondX = secondX;
        }
        public void setFirstY(float firstY) {
            this.firstY = firstY;
        }
        public void setSecondY(float secondY) {
            this.secondY = secondY;
        }

        public void setGestureFlag(int gestureFlag) {
            this.gestureFlag = gestureFlag;
        }

        @Override
        public String toString() {
            return "GestureType{gestureFlag=" + this.gestureFlag +  "}";
        }
    }

    /**
     * PINCH blocks a later swipe classification. A two-finger release returns both PINCH and SWIPE
     * to NONE.
     */
    private static enum GestureState {
        NONE,
        PINCH,
        SWIPE;

        private GestureState() {
        }
    }
}
