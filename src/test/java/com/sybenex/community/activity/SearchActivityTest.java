package com.sybenex.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.CommunityBoardServer;

/** Searching the community: a submitted word lists the matching articles of all the menu's boards. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void signOut() {
        CharacterCache.getInstance().clear();
    }

    @Test
    public void aSubmittedWordListsTheMatchingArticles() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        server.addBoard(CommunityTestEnvironment.APP_ID, "trade", "Trade board");
        server.addArticle(CommunityTestEnvironment.APP_ID, "trade", "Selling a sword", "bob");
        server.addArticle(CommunityTestEnvironment.APP_ID, "trade", "Buying potions", "carol");
        server.setBucket("mtalk_" + CommunityTestEnvironment.APP_ID + "_menu",
                "{\"menu\":[{\"displayName\":\"Trade\",\"link\":\"https://community.example/board/trade\",\"categoryActivated\":false}]}");
        // the signed-in player's character of the game, as the app's start loads it
        UserProfile character = new UserProfile();
        character.setGameCode(CommunityTestEnvironment.APP_ID);
        character.setCharacterId("c-1");
        character.setSelected(true);
        CharacterCache.getInstance().setCharacters(List.of(character));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.startSearchAllArticleActivity(home, CommunityTestEnvironment.APP_ID);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CommunityUITestEnv.idle();
        CommunityUITestEnv.find(search.getWindow().getDecorView(), SearchView.class).setQuery("sword", true);

        RecyclerView rows = null;
        for (int i = 0; i < 20 && (rows == null || rows.getAdapter().getItemCount() == 0); i++) {
            CommunityUITestEnv.idle();
            rows = CommunityUITestEnv.find(search.findViewById(com.sybenex.community.R.id.vm), RecyclerView.class);
        }
        CommunityUITestEnv.layout(rows);
        List<String> texts = CommunityUITestEnv.texts(rows);
        assertTrue(texts.toString(), texts.contains("Selling a sword") && !texts.contains("Buying potions"));
    }
}
