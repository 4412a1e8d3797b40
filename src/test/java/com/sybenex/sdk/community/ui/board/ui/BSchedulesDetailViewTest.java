/*
 * Adds an ADMIN schedule running two hours from now and sets the game player's info. It opens the
 * schedule's link in a fresh activity, then checks the title among the page's texts and the HTML
 * the content web view was given.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import standin.CommunityBoardServer;

/** A schedule's page: its title and times, and its content shown in the theme's text colour, for a player who didn't write it. */
@RunWith(RobolectricTestRunner.class)
public class BSchedulesDetailViewTest {

    @Test
    public void showsTheScheduleWithItsContent() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        Calendar start = Calendar.getInstance();
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 2);
        // The returned id is what the schedules link opens.
        String id = server.addSchedule("ADMIN", "Guild raid", start.getTime(), end.getTime());
        // the host game's player, playing a character
        BSession.get().updateGameInfo("account-1", 1, "character-1", "Aria", "guild-7", 10);

        CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "nc2://schedules/" + id);
        CommunityUITestEnv.idle();
        BContentsView detail = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(detail), detail instanceof BSchedulesDetailView);
        CommunityUITestEnv.layout(detail);
        CommunityUITestEnv.idle();
        // Layout, idle, then layout again, so the views filled by the queued work are laid out
        // before their texts are read.
        CommunityUITestEnv.layout(detail);

        assertTrue(CommunityUITestEnv.texts(detail).toString(), CommunityUITestEnv.texts(detail).contains("Guild raid"));
        WebView content = detail.findViewById(R.id.boardCalendarSchedulesDetailContent);
        // The shadow records the data last passed to loadDataWithBaseURL.
        String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
        // Only the presence of a colour rule is checked, as its value comes from the theme.
        assertTrue(html, html.contains("<div>Guild raid</div>") && html.contains("color: #"));
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
