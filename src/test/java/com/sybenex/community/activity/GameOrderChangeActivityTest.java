/*
 * Opens the game order screen through IntentLauncher from a bare host activity and checks that it
 * lists seven game codes in the stored default order. It then taps the third game. The test object
 * subscribes itself to the default EventBus only for the tap, collecting GameOrderChangedEvents in
 * events. Afterwards it checks that exactly one event arrived and that AppPreferences stored the
 * new order.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sybenex.community.R;
import com.sybenex.community.callback.GameOrderChangedEvent;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.IntentLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game order, as the settings page opens it: the games whose characters the app shows, in the
 * stored order; a tap moves one up, and the new order is stored and announced.
 */
@RunWith(RobolectricTestRunner.class)
public class GameOrderChangeActivityTest {

    /**
     * Filled by onGameOrderChange while the test is registered; JUnit makes a new test instance
     * for each test, so it starts empty.
     */
    public final List<GameOrderChangedEvent> events = new ArrayList<>();

    @Subscribe
    public void onGameOrderChange(GameOrderChangedEvent event) {
        events.add(event);
    }

    @Test
    public void movesATappedGameUpAndStoresTheOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the launcher drops a tap within 500 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startGameOrderChangeActivity(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        GameOrderChangeActivity activity = Robolectric.buildActivity(GameOrderChangeActivity.class, next).setup().get();

        ListView list = activity.findViewById(R.id.app_list);
        assertEquals(Arrays.asList("lms", "l2m", "tricksterm", "aion", "aionclassic", "bns", "bns2"),
                Arrays.asList(items(list)));
        EventBus.getDefault().register(this);
        try {
            // Tapping index 2, tricksterm, moves it above l2m, giving lms, tricksterm, l2m, aion;
            // unregistering in finally keeps this object off the bus even if the tap throws.
            shadowOf(list).performItemClick(2);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        // The stored order is a JSON array string, and only its first four entries are matched.
        assertTrue(AppPreferences.getGameOrder(activity), AppPreferences.getGameOrder(activity)
                .contains("[\"lms\",\"tricksterm\",\"l2m\",\"aion\""));
    }

    /**
     * Copies the adapter's items as strings, in adapter order, to compare with the expected list.
     */
    private static String[] items(ListView list) {
        String[] items = new String[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) list.getAdapter().getItem(i);
        }
        return items;
    }
}
