package com.sybenex.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import standin.CommunityBoardServer;

/** The event board: the game's running promotions first; the other tab lists the closed ones. */
@RunWith(RobolectricTestRunner.class)
public class CommunityEventsTest {

    @Test
    public void theEventBoardListsRunningThenClosedPromotions() throws Exception {
        CommunityBoardServer server = CommunityTestEnvironment.start();
        // Nulling the launcher's static clickTimes clears any tap history left by an earlier test,
        // so the throttle described below starts fresh and the routed link is not dropped.
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        // the launcher drops a tap within 500 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.addBoard(CommunityTestEnvironment.APP_ID, "event", "Events");
        server.addPromotion(CommunityTestEnvironment.APP_ID, "Summer raid", "running", "2026-06-01 00:00:00", "2026-12-31 00:00:00");
        server.addPromotion(CommunityTestEnvironment.APP_ID, "Spring raid", "closed", "2026-03-01 00:00:00", "2026-05-31 00:00:00");
        // Only the game code is set on the profile; it equals the service alias that the routed
        // link names.
        UserProfile character = new UserProfile();
        character.setGameCode(CommunityTestEnvironment.APP_ID);

        // A bare Activity is enough as the link's origin, because the test only reads the intent
        // the router starts from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(home, character, Uri.parse("https://community.example/board/event?serviceAlias=" + CommunityTestEnvironment.APP_ID), null);
        CommunityArticleListActivity events = Robolectric.buildActivity(CommunityArticleListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The tab shown on opening must list the running promotion and leave out the closed one.
        List<String> running = texts(events);
        assertTrue(running.toString(), running.contains("Summer raid") && !running.contains("Spring raid"));

        RadioGroup tabs = events.findViewById(R.id.Eq);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        List<String> closed = texts(events);
        assertTrue(closed.toString(), closed.contains("Spring raid") && !closed.contains("Summer raid"));
    }

    /**
     * Idles once, then up to 20 more times while the list is missing, has no adapter or has no
     * items, looking the view up again each pass since it may be inflated late. After 20 tries it
     * returns whatever is there, so an empty list fails the caller's assertion instead of hanging
     * the test.
     */
    private static List<String> texts(Activity activity) throws InterruptedException {
        CommunityUITestEnv.idle();
        RecyclerView rows = activity.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        for (int i = 0; i < 20 && (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            CommunityUITestEnv.idle();
            rows = activity.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        }
        // A RecyclerView creates its row views only on layout, so it is laid out before its texts
        // are read.
        CommunityUITestEnv.layout(rows);
        return CommunityUITestEnv.texts(rows);
    }
}
