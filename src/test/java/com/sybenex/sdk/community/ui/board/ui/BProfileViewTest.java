package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.CommunityBoardServer;

/** The player's own page: the alarms of comments on their articles, and the articles they wrote. */
@RunWith(RobolectricTestRunner.class)
public class BProfileViewTest {

    @Test
    public void myPageShowsTheAlarmsAndMyArticles() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        // The returned id is the article the comment targets; USER_ID makes it the test user's.
        long mine = server.addArticle(CommunityTestEnvironment.APP_ID, "free", "My raid log", CommunityUITestEnv.USER_ID);
        server.addArticle(CommunityTestEnvironment.APP_ID, "free", "Their trade post", "bob");
        Nc2Comment comment = new Nc2Comment();
        comment.contents = "Nice run";
        final List<Nc2ApiResponse<Long>> commented = new ArrayList<>();
        Nc2Comment.write("free", mine, 0, comment, commented::add);
        // The comment must be written before the page opens, or there is no alarm to show.
        assertTrue(CommunityTestEnvironment.await(() -> commented.isEmpty() ? null : commented.get(0)).isSuccess());

        BContentsView profile = CommunityUITestEnv.open("nc2://my");
        assertTrue(String.valueOf(profile), profile instanceof BProfileView);

        List<String> texts = CommunityUITestEnv.texts(profile);
        assertTrue(texts.toString(), texts.contains("New comment on \"My raid log\""));
        assertTrue(texts.toString(), texts.contains("My raid log"));
        // Another writer's article must not appear among the player's own.
        assertFalse(texts.toString(), texts.contains("Their trade post"));
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
