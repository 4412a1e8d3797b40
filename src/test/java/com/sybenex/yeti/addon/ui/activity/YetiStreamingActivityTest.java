/*
 * Starts YetiStreamingActivity with a CardViewData extra under the key card_view_data. It checks
 * the screen through its views and the StreamPlayer in the video container. One test follows the
 * screen's lifetime through YetiAddon's streaming flag and the close broadcast. Another turns
 * touch events into the input the player records, and a third checks that a progress hidden at
 * once never shows. twoFingers builds two-pointer events placed symmetrically around x 300.
 */
package com.sybenex.yeti.addon.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.YetiAddon;
import com.sybenex.yeti.addon.account.CardViewData;
import com.sybenex.yeti.addon.devicemanage.StreamPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The streaming screen: the game's player sits in the video container, its controller switch
 * hides the controller overlay, and the add-on's close broadcast ends the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class YetiStreamingActivityTest {

    @Test
    public void streamsTheGameWithItsControllerAndClosesOnYetiClose() {
        CardViewData card = new Gson().fromJson("{\"GameCode\":\"game-1\",\"AppId\":\"app-1\",\"Status\":1,"
                + "\"Configure\":{\"ViewportWidth\":1280,\"ViewportHeight\":720}}", CardViewData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YetiStreamingActivity.class);
        intent.putExtra("card_view_data", card);
        ActivityController<YetiStreamingActivity> controller =
                Robolectric.buildActivity(YetiStreamingActivity.class, intent).setup();
        YetiStreamingActivity activity = controller.get();

        // setup ran create, start and resume, so the streaming flag must already be on.
        assertTrue(YetiAddon.isStreamingRunning());
        FrameLayout video = activity.findViewById(R.id.video_container);
        // The player is expected as the container's first child and must carry the card's game
        // code.
        StreamPlayer player = (StreamPlayer) video.getChildAt(0);
        assertEquals("game-1", player.getGameItem().getGameCode());

        // Clicking the controller switch must hide the controller overlay.
        activity.findViewById(R.id.stream_controller).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.yeticontroller).getVisibility());

        // After closeStreaming, the close broadcast and idling, the activity must be finishing;
        // the running flag is expected off only after destroy.
        YetiAddon.closeStreaming(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("yeti_close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(YetiAddon.isStreamingRunning());
    }

    /** Touches on the video become the game's mouse input: a tap clicks, a two-finger pinch wheels. */
    @Test
    public void gesturesOnTheVideoSendMouseAndWheelInputToTheGame() {
        CardViewData card = new Gson().fromJson("{\"GameCode\":\"game-1\",\"Status\":1}", CardViewData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YetiStreamingActivity.class).putExtra("card_view_data", card);
        YetiStreamingActivity activity = Robolectric.buildActivity(YetiStreamingActivity.class, intent).setup().get();
        View video = activity.findViewById(R.id.yeti_view);
        StreamPlayer player = (StreamPlayer) ((FrameLayout) activity.findViewById(R.id.video_container)).getChildAt(0);

        // Both events use one base time, and the up comes 50 ms after the down at the same point.
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 120, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 120, 0));
        // A tap is recorded as three player inputs in this order, all at the touched point
        // 100,120.
        assertEquals(Arrays.asList("mouse 1 100 120", "mouse 3 100 120", "mouse 3 100 120"), player.getSentInput());

        // Cleared so only the pinch's input is compared.
        player.getSentInput().clear();
        // With spread 100, twoFingers places the pointers at x 250 and 350.
        video.dispatchTouchEvent(twoFingers(t + 1000, MotionEvent.ACTION_DOWN, 100));
        // The second pointer goes down; its index 1 is packed into the action bits with
        // ACTION_POINTER_INDEX_SHIFT.
        video.dispatchTouchEvent(twoFingers(t + 1000, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // Lets 150 ms pass before the move, so the move's event time comes later.
        SystemClock.sleep(150);
        // Spread 200 moves the pointers to x 200 and 400; this widening must produce a single
        // wheel input of 256.
        video.dispatchTouchEvent(twoFingers(SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 200));
        assertEquals(Collections.singletonList("wheel 256"), player.getSentInput());
    }

    /** The spinner hidden as soon as it was asked for (a quick answer) does not come up afterwards. */
    @Test
    public void aProgressHiddenRightAfterItsShowDoesNotComeUp() {
        CardViewData card = new Gson().fromJson("{\"GameCode\":\"game-1\",\"Status\":1}", CardViewData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YetiStreamingActivity.class).putExtra("card_view_data", card);
        YetiStreamingActivity activity = Robolectric.buildActivity(YetiStreamingActivity.class, intent).setup().get();

        // Progress is requested and hidden at once. Idling one second runs any delayed show, which
        // must not bring the spinner up.
        activity.showProgress(false, false);
        activity.hideProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(YetiBaseActivity.getProgressSpinnerDialog(activity).isShowing());
    }

    /**
     * Builds a two-pointer event with ids 0 and 1, the first left of x 300 and the second right of
     * it by half the spread, both at y 300, with pressure and size 1.
     */
    private static MotionEvent twoFingers(long time, int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 300;
        }
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
