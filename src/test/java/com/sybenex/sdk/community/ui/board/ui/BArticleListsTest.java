/*
 * Checks the two article lists that span more than one board: the group view, whose tabs each hold
 * a board, and the all-boards view. The group test gives the session a character's game info
 * before opening the group view. It then picks a tab through the menu and relays out the view so
 * that tab's rows bind.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CommunityBoardServer;

/** The article lists that are not one board's page: a group's board tabs, and all boards at once. */
@RunWith(RobolectricTestRunner.class)
public class BArticleListsTest {

    private static final String APP = CommunityTestEnvironment.APP_ID;

    /**
     * Clears the game info set during a test and closes the window, so later tests do not start
     * with this test's character or window.
     */
    @After
    public void close() throws Exception {
        BSession.get().updateGameInfo(null);
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void groupTabPickedShowsItsBoardsArticles() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        // The third argument groups boards: two boards share the first value and the notice board
        // has another.
        server.addBoard(APP, "knights", "Guild board", 10);
        server.addBoard(APP, "knights-trade", "Guild trade", 10);
        server.addBoard(APP, "knights-notice", "Guild notices", 11);
        server.addArticle(APP, "knights-notice", "Dues are due", "alice");
        BSession.get().updateGameInfo("account-1", 1, "character-1", "Aria", "guild-7", "Knights", "community", 10);
        BContentsView group = CommunityUITestEnv.open("nc2://group");
        // the pager holds the first tabs; the notice board's is made when its tab is picked
        assertFalse(CommunityUITestEnv.texts(group).contains("Dues are due"));

        // Clicks every menu item whose visible texts include "Guild notices", which is the notice
        // board's tab.
        ViewGroup menu = group.findViewById(R.id.boardGroupMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (CommunityUITestEnv.texts(menu.getChildAt(i)).contains("Guild notices")) {
                menu.getChildAt(i).performClick();
            }
        }
        CommunityUITestEnv.idle();
        // Layout, idle, and layout again let the newly made tab bind its rows before the texts are
        // read.
        CommunityUITestEnv.layout(group);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(group);
        List<String> texts = CommunityUITestEnv.texts(group);
        assertTrue(texts.toString(), texts.contains("Dues are due"));
    }

    @Test
    public void allBoardsListsEveryBoardsArticles() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(APP, "free", "Free board");
        server.addBoard(APP, "tips", "Tips");
        server.addArticle(APP, "free", "First post", "alice");
        server.addArticle(APP, "tips", "Boss guide", "bob");

        // open() already idles and lays the view out twice, so the texts can be read straight
        // away.
        BContentsView list = CommunityUITestEnv.open("nc2://allBoards");
        assertTrue(String.valueOf(list), list instanceof BAllBoardsArticleListView);
        List<String> texts = CommunityUITestEnv.texts(list);
        assertTrue(texts.toString(), texts.contains("First post") && texts.contains("Boss guide"));
    }
}
