/*
 * Drives a search end to end against the server returned by CommunityUITestEnv.start. The test
 * puts two articles on one board, opens the home screen, and clicks the navigation bar's search
 * button, which turns the contents into a BSearchView and shows the search field. It then runs a
 * typed keyword through doSearch. Finally it reads the texts laid out in the search view to check
 * that only the matching title is listed. It also checks the keyword in the view's history and as
 * the first entry of the JSON array saved under IUPreference.KEY_RECENT_KEYWORD.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CommunityBoardServer;

/** Searching from the home's search icon: the articles found are listed and the keyword is kept. */
@RunWith(RobolectricTestRunner.class)
public class BSearchViewTest {

    @Test
    public void findsTheArticlesAndKeepsTheKeyword() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        // Only this title contains "raid", so it is the single article the search should find; the
        // second title is there to prove non-matches are left out.
        server.addArticle(CommunityTestEnvironment.APP_ID, "free", "Guild raid tonight", "alice");
        server.addArticle(CommunityTestEnvironment.APP_ID, "free", "Patch notes", "bob");
        CommunityUITestEnv.open("nc2://home");
        BNavigationView navigation = BCommunityView.get().getNavigationView();
        // The search field is hidden on the home screen and is expected to turn visible only after
        // the search button is clicked.
        assertEquals(View.GONE, navigation.searchEditText().getVisibility());
        navigation.boardNavigationBarSearch.performClick();
        CommunityUITestEnv.idle();
        BContentsView search = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(search), search instanceof BSearchView);
        assertEquals(View.VISIBLE, navigation.searchEditText().getVisibility());

        navigation.searchEditText().setText("raid");
        navigation.doSearch();
        CommunityUITestEnv.idle();
        // The result rows are read from laid-out views, so the view is laid out after the search
        // work runs, and again after a second idle for rows bound after the first layout.
        CommunityUITestEnv.layout(search);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(search);

        List<String> texts = CommunityUITestEnv.texts(search);
        assertTrue(texts.toString(), texts.contains("Guild raid tonight"));
        assertFalse(texts.toString(), texts.contains("Patch notes"));
        assertEquals("raid", ((BSearchView) search).history());
        // The recent keywords are stored as one JSON array string, so it is parsed before its
        // first entry is read.
        assertEquals("raid", new JSONArray(IUPreference.getString(search.getContext(), IUPreference.KEY_RECENT_KEYWORD)).getString(0));
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
