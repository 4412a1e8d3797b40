/*
 * Opens the community window straight onto a board with two articles and checks that the list
 * shows both titles. It then taps the row showing "Guild recruiting" and checks the URL the
 * article page loads. The idle and layout calls are needed so that rows exist as RecyclerView
 * children before they are searched or clicked.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.article.ArticleCoreWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CommunityBoardServer;

/** A board's article list, and an article's page opened from it. */
@RunWith(RobolectricTestRunner.class)
public class BArticleListViewTest {

    @Test
    public void listsTheBoardsArticlesAndOpensOne() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(com.sybenex.sdk.community.CommunityTestEnvironment.APP_ID, "free", "Free board");
        // Two articles are added to the same board by different writers, and the second one is the
        // row that the test clicks later.
        server.addArticle(com.sybenex.sdk.community.CommunityTestEnvironment.APP_ID, "free", "First post", "alice");
        server.addArticle(com.sybenex.sdk.community.CommunityTestEnvironment.APP_ID, "free", "Guild recruiting", "bob");
        // Passing a URI to open() starts the window on that board instead of the home view.
        CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "nc2://board/free");
        CommunityUITestEnv.idle();

        BContentsView list = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(list), list instanceof BArticleListView);
        CommunityUITestEnv.layout(list);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(list);
        assertTrue(CommunityUITestEnv.texts(list).toString(), CommunityUITestEnv.texts(list).contains("Guild recruiting"));
        assertTrue(CommunityUITestEnv.texts(list).contains("First post"));

        // Only rows that are bound and laid out are children of the RecyclerView, so this search
        // needs the layout, idle, layout steps above.
        RecyclerView rows = list.findViewById(R.id.boardSwipeRefreshRecyclerView);
        View newest = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (CommunityUITestEnv.texts(rows.getChildAt(i)).contains("Guild recruiting")) {
                newest = rows.getChildAt(i);
            }
        }
        // If no row showed the title, newest is still null and this call fails the test with a
        // NullPointerException.
        newest.performClick();
        CommunityUITestEnv.idle();

        BContentsView page = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(page), page instanceof BArticleDetailView);
        ArticleCoreWebView web = page.findViewById(R.id.nc2_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page loads a view.html under the server's web/ path, with appId and boardAlias=free
        // in the query.
        assertTrue(url, url.startsWith(server.getUrl() + "web/") && url.contains("/view.html?appId="));
        assertTrue(url, url.contains("boardAlias=free"));
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
