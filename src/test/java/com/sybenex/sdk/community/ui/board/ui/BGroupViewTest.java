package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertTrue;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CommunityBoardServer;

/** A guild member's group boards: the guild's name, its boards and their articles. */
@RunWith(RobolectricTestRunner.class)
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
}
