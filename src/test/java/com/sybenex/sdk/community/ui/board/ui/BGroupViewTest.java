package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CommunityBoardServer;

/** A guild member's group boards: the guild's name, its boards and their articles. */
@RunWith(RobolectricTestRunner.class)
// The window's board cache keeps every board it has seen: the guild with one board is shown
// before the test that adds more boards.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BGroupViewTest {

    @Test
    public void groupShowsTheGuildsBoards() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "knights", "Guild board", 10);
        server.addArticle(CommunityTestEnvironment.APP_ID, "knights", "Siege at eight", "alice");
        BSession.get().updateGameInfo("account-1", 1, "character-1", "Aria", "guild-7", "Knights", "community", 10);
        try {
            BContentsView group = CommunityUITestEnv.open("nc2://group");
            assertTrue(String.valueOf(group), group instanceof BGroupView);
            List<String> texts = CommunityUITestEnv.texts(group);
            assertTrue(texts.toString(), texts.contains("Knights") && texts.contains("Guild board") && texts.contains("Siege at eight"));
        } finally {
            BSession.get().updateGameInfo(null);
            CommunityUI.close();
            CommunityUITestEnv.idle();
        }
    }

    @Test
    public void tappingTheGuildsThirdBoardShowsIt() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "knights", "Guild board", 10);
        server.addBoard(CommunityTestEnvironment.APP_ID, "raids", "Raid board", 10);
        server.addBoard(CommunityTestEnvironment.APP_ID, "orders", "Guild notices", 11);
        BSession.get().updateGameInfo("account-1", 1, "character-1", "Aria", "guild-7", "Knights", "community", 10);
        try {
            BGroupView group = (BGroupView) CommunityUITestEnv.open("nc2://group");
            // the pager keeps one page on each side, so the first board's page is taken down
            group.boardGroupMenu.findViewHolderForAdapterPosition(2).itemView.performClick();
            CommunityUITestEnv.idle();
            // the screen's next frames end the pager's scroll to that page
            CommunityUITestEnv.layout(group);
            for (int frame = 0; frame < 2; frame++) {
                group.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            }
            CommunityUITestEnv.idle();
            assertEquals(2, group.boardGroupContents.getCurrentItem());
        } finally {
            BSession.get().updateGameInfo(null);
            CommunityUI.close();
            CommunityUITestEnv.idle();
        }
    }

    @Test
    public void tappingTheBoardsInTurnTellsTheThirdItIsShown() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        for (String alias : new String[]{"knights", "raids", "orders"}) {
            server.addBoard(CommunityTestEnvironment.APP_ID, alias, alias, alias.equals("orders") ? 11 : 10);
        }
        BSession.get().updateGameInfo("account-1", 1, "character-1", "Aria", "guild-7", "Knights", "community", 10);
        try {
            BGroupView group = (BGroupView) CommunityUITestEnv.open("nc2://group");
            View top = BCommunityView.get().findViewById(R.id.boardFloatingTop);
            group.boardGroupMenu.findViewHolderForAdapterPosition(1).itemView.performClick();
            CommunityUITestEnv.idle();
            // the to-the-top button shows, as the second board's list scrolled down leaves it
            top.setVisibility(View.VISIBLE);
            // the third board's list is at its top, so the button goes as its page is selected
            group.boardGroupMenu.findViewHolderForAdapterPosition(2).itemView.performClick();
            CommunityUITestEnv.idle();
            assertEquals(View.GONE, top.getVisibility());
        } finally {
            BSession.get().updateGameInfo(null);
            CommunityUI.close();
            CommunityUITestEnv.idle();
        }
    }
}
