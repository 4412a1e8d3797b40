package com.sybenex.yeti.addon.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

        assertTrue(YetiAddon.isStreamingRunning());
        FrameLayout video = activity.findViewById(R.id.video_container);
        StreamPlayer player = (StreamPlayer) video.getChildAt(0);
        assertEquals("game-1", player.getGameItem().getGameCode());

        activity.findViewById(R.id.stream_controller).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.yeticontroller).getVisibility());

        YetiAddon.closeStreaming(activity);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("yeti_close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(YetiAddon.isStreamingRunning());
    }
}
