/*
 * Feeds TouchGestureDetector hand-made two-finger MotionEvents and checks the gesture flag it
 * reports. onPress starts the gesture, and each analyze call reads one move or lift. Robolectric's
 * clock is advanced 200 ms to get past the long-press window. Spacing that grows gives a pinch
 * out, while spacing kept nearly the same gives a swipe. Lifting reports the release flag that
 * matches the gesture that ran.
 */
package com.sybenex.mplayer.touchgesture;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchGestureDetectorTest {

    /**
     * Both pointers sit at y 300, at x 100 and 100 + spacing, so their gap equals spacing. With
     * spacing 150 they are at 100 and 250, and their midpoint is the 175 asserted as the center.
     */
    private static MotionEvent twoFingers(int action, float spacing) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + i * spacing;
            coords[i].y = 300;
        }
        // Down time and event time come from the shadowed clock, so advancing it also moves the
        // timestamps of later events.
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state, button state, x and y precision of 1, then device
        // id, edge flags, source and flags, all zero.
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersSpreadingIsAPinchOutThenAPinchRelease() {
        TouchGestureDetector detector = new TouchGestureDetector();
        detector.onPress(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 100));

        // still inside the long-press window: the press is reported first
        assertEquals(TouchGestureDetector.TWO_FINGER_PRESS,
                detector.analyze(twoFingers(MotionEvent.ACTION_MOVE, 100), true, false).getGestureFlag());

        // With 200 ms gone since the press, the same two fingers are now read as a gesture rather
        // than a press.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        // The gap grows from 100 to 150, so the fingers are spreading apart.
        TouchGestureDetector.GestureResult spread = detector.analyze(twoFingers(MotionEvent.ACTION_MOVE, 150), true, false);
        assertEquals(TouchGestureDetector.PINCH_OUT, spread.getGestureFlag());
        assertEquals(175f, spread.getCenterX(), 0.01f);

        assertEquals(TouchGestureDetector.PINCH_RELEASE,
                detector.analyze(twoFingers(MotionEvent.ACTION_POINTER_UP, 150), false, false).getGestureFlag());
    }

    @Test
    public void twoFingersKeepingTheirSpacingSwipe() {
        TouchGestureDetector detector = new TouchGestureDetector();
        detector.onPress(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 100));
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        // A gap change of only 5, from 100 to 105, is not read as a pinch, so the pair counts as
        // swiping.
        assertEquals(TouchGestureDetector.TWO_FINGER_SWIPE,
                detector.analyze(twoFingers(MotionEvent.ACTION_MOVE, 105), true, false).getGestureFlag());
        assertEquals(TouchGestureDetector.TWO_FINGER_RELEASE,
                detector.analyze(twoFingers(MotionEvent.ACTION_POINTER_UP, 105), false, false).getGestureFlag());
    }
}
