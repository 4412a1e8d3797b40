package com.sybenex.community.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.List;

import standin.CommunityBoardServer;

import static org.robolectric.Shadows.shadowOf;

/** A board link opens the board's article list, which shows the board's articles from the board server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityArticleListActivityTest {

    @Test
    public void aBoardLinkListsTheBoardsArticles() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        server.addBoard(CommunityTestEnvironment.APP_ID, "trade", "Trade board");
        server.addArticle(CommunityTestEnvironment.APP_ID, "trade", "Selling a sword", "bob");
        server.addArticle(CommunityTestEnvironment.APP_ID, "trade", "Buying potions", "carol");
        UserProfile character = new UserProfile();
        character.setGameCode(CommunityTestEnvironment.APP_ID);
        character.setCharacterId("c-1");
        character.setName("Knight");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(home, character, Uri.parse("https://community.example/board/trade?serviceAlias=" + CommunityTestEnvironment.APP_ID), null);
        CommunityArticleListActivity list = Robolectric.buildActivity(CommunityArticleListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        for (int i = 0; i < 20 && (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            CommunityUITestEnv.idle();
            rows = list.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        }
        CommunityUITestEnv.layout(rows);
        List<String> texts = CommunityUITestEnv.texts(rows);
        assertTrue(texts.toString(), texts.contains("Selling a sword"));
        assertTrue(texts.toString(), texts.contains("Buying potions"));
    }
}
