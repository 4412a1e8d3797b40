/*
 * Checks the all-boards search on the main screen's behalf. The board server from the rule is
 * seeded with one board, two articles and a menu entry for that board, and a selected character is
 * added. The test then opens the main screen and builds the search screen from the intent it
 * starts. It submits "sword" and polls the result list until rows appear. Finally it asserts that
 * only the matching title is listed.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import server.NewUserRule;
import server.ShadowThreadSleep;
import standin.CommunityBoardServer;

/** Searching the community: a submitted word lists the matching articles of all the menu's boards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class SearchActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void aSubmittedWordListsTheMatchingArticles() throws Exception {
        CommunityBoardServer server = user.board();
        server.addBoard("lineagem", "trade", "Trade board");
        server.addArticle("lineagem", "trade", "Selling a sword", "bob");
        server.addArticle("lineagem", "trade", "Buying potions", "carol");
        // The menu bucket's single entry links the trade board seeded above.
        server.setBucket("mtalk_lineagem_menu",
                "{\"menu\":[{\"displayName\":\"Trade\",\"link\":\"https://community.example/board/trade\",\"categoryActivated\":false}]}");
        // the user's character of the game, which the app loads at its start
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'c-1', characterName:'Knight', selected:true}");
        MainActivity main = user.openMain().get();

        // Runs the main looper's tasks due within the next second, so the main screen's startup
        // work is done before the search is launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startSearchAllArticleActivity(main, "lineagem");
        // Builds the search screen from the intent recorded by the main activity rather than a
        // fresh one, so it gets the game code passed to the launcher.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CommunityUITestEnv.idle();
        // Passing true submits the query, as pressing the search key would.
        CommunityUITestEnv.find(search.getWindow().getDecorView(), SearchView.class).setQuery("sword", true);

        RecyclerView rows = null;
        // Polls at most 20 rounds and stops as soon as the list exists and has items; the null
        // check comes first so getAdapter is never called on a missing list.
        for (int i = 0; i < 20 && (rows == null || rows.getAdapter().getItemCount() == 0); i++) {
            CommunityUITestEnv.idle();
            rows = CommunityUITestEnv.find(search.findViewById(com.sybenex.community.R.id.vm), RecyclerView.class);
        }
        CommunityUITestEnv.layout(rows);
        List<String> texts = CommunityUITestEnv.texts(rows);
        // Only the sword title may be listed; the other article shares the board but not the word.
        // On failure, the message shows every text found.
        assertTrue(texts.toString(), texts.contains("Selling a sword") && !texts.contains("Buying potions"));
    }
}
