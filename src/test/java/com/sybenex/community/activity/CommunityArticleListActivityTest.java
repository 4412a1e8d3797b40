package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.board.common.article.ArticleCoreWebView;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;
import com.sybenex.sdk.community.ui.board.ui.BArticleDetailView;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.board.ui.BContentsView;
import com.sybenex.sdk.community.ui.board.ui.BEditorView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MainLooper;
import server.NewUserRule;
import server.ShadowThreadSleep;
import standin.CommunityBoardServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A board link opens the board's article list (MainActivityTest: it shows the board's articles); a
 * tapped row opens the article's page (ArticleDetailActivity), where a comment is posted; an article
 * written from the list is listed on the board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class CommunityArticleListActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();
    private MainActivity main;

    @Test
    public void aTappedArticleOpensItsPageWhereACommentIsPosted() throws Exception {
        CommunityBoardServer server = user.board();
        server.addBoard("lineagem", "trade", "Trade board");
        long id = server.addArticle("lineagem", "trade", "Selling a sword", "bob");
        Board board = openBoard("lineagem");
        // the launcher drops a tap within 500 ms of the list's own opening
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        board.rows.getChildAt(0).performClick();
        Intent next = shadowOf(board.screen.get()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ArticleDetailActivity> detail = Robolectric.buildActivity(ArticleDetailActivity.class, next).setup();
        CommunityUITestEnv.idle();
        BContentsView page = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(page), page instanceof BArticleDetailView);
        ArticleCoreWebView web = page.findViewById(com.sybenex.sdk.community.ui.R.id.nc2_webview);
        // the article's web page asks for the article
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nc2://api/article/trade/" + id);
        CommunityUITestEnv.idle();
        String shown = shadowOf(web).getLastLoadedUrl();
        assertTrue(shown, shown.contains("BoardSDKArticle.viewData") && shown.contains("Selling a sword"));

        // the page's comment button, then the comment editor's send with what was typed
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nc2://api/comment/trade/" + id + "/write");
        CommunityUITestEnv.idle();
        BContentsView editor = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(editor), editor instanceof BEditorView);
        ((BEditorView) editor).onClickDone();
        ((EditorViewCore) editor.findViewById(com.sybenex.sdk.community.ui.R.id.nc2_webview)).getDataContents("Still for sale?");
        List<Nc2ApiResponse<Nc2Comment.CommentList>> comments = new ArrayList<>();
        Nc2Comment.getAll("lineagem", "trade", id, 0, 10, comments::add);
        Nc2Comment[] posted = CommunityTestEnvironment.await(() -> comments.isEmpty() ? null : comments.get(0)).result.commentList;
        assertEquals("Still for sale?", posted[0].contents);
        // closed, so that neither screen answers a later test's board events
        CommunityUI.close();
        CommunityUITestEnv.idle();
        assertTrue(detail.get().isFinishing());
        board.screen.pause().stop().destroy();
    }

    @Test
    public void anArticleWrittenFromTheListIsListedOnItsBoard() throws Exception {
        user.board().addBoard("lineagem", "trade", "Trade board");
        Board board = openBoard("lineagem");
        TextView write = board.screen.get().findViewById(com.sybenex.nctpurple.R.id.btn_board_write);
        assertEquals(View.VISIBLE, write.getVisibility());
        // a button of its word's height above the list, on a phone's screen
        assertEquals("Write", write.getText().toString());
        assertTrue(write.getHeight() + " over " + board.rows.getHeight(), write.getHeight() > 0 && write.getHeight() < board.rows.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        write.performClick();
        CommunityUITestEnv.idle();
        Intent started = shadowOf(board.screen.get()).getNextStartedActivity();
        assertEquals(ArticleWriteActivity.class.getName(), started.getComponent().getClassName());
        ArticleWriteActivity editor = Robolectric.buildActivity(ArticleWriteActivity.class, started).setup().get();
        EditorViewCore page = editor.findViewById(com.sybenex.community.R.id.kC);
        shadowOf(editor).clickMenuItem(com.sybenex.community.R.id.u0);
        // the editor's web page hands over what was typed
        page.getDataTitle("Selling a shield");
        page.getDataOnlyImage("");
        page.getDataContents("<p>Cheap</p>");
        CommunityTestEnvironment.await(() -> editor.isFinishing() ? true : null);
        board.screen.pause().stop().destroy();

        List<String> texts = CommunityUITestEnv.texts(openBoard("lineagem").rows);
        assertTrue(texts.toString(), texts.contains("Selling a shield"));
    }

    /** A board's list shows no refresh bar; offline, the refresh button shows in its place and, once back online, loads it. */
    @Test
    public void theRefreshButtonShowsOnlyOnANetworkError() throws Exception {
        user.board().addBoard("lineagem", "trade", "Trade board");
        user.board().addArticle("lineagem", "trade", "Selling a sword", "bob");
        Board board = openBoard("lineagem");
        assertFalse(board.screen.get().findViewById(com.sybenex.nctpurple.R.id.btn_net_error_veiw_refresh).isShown());
        board.screen.pause().stop().destroy();

        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Board offline = openBoard("lineagem");
        View refresh = offline.screen.get().findViewById(com.sybenex.nctpurple.R.id.btn_net_error_veiw_refresh);
        assertTrue(refresh.isShown() && refresh.getHeight() > 0);
        shadowOf(network).setActiveNetworkInfo(online);
        refresh.performClick();
        MainLooper.await(() -> offline.rows.getAdapter().getItemCount() == 1 && !refresh.isShown());
        offline.screen.pause().stop().destroy();
    }

    private static final class Board {
        ActivityController<CommunityArticleListActivity> screen;
        RecyclerView rows;
    }

    /**
     * The list that a link to the service's trade board opens from the main screen for the user's Lineage M
     * character (Knight, which the editor posts as), shown on a phone once its rows are in (or it shows none).
     */
    private Board openBoard(String serviceAlias) throws Exception {
        if (main == null) {
            user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'c-1', characterName:'Knight', selected:true}");
            main = user.openMain().get();
        }
        // the launcher drops a tap within 500 ms of the last one, and of the device's start
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UriRouter.openUri(main, CharacterCache.getInstance().getCharacterByCharacterId("c-1"), Uri.parse("https://community.example/board/trade?serviceAlias=" + serviceAlias), null);
        Board board = new Board();
        board.screen = Robolectric.buildActivity(CommunityArticleListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        for (int i = 0; i < 20 && (board.rows == null || board.rows.getAdapter() == null
                || board.rows.getAdapter().getItemCount() == 0 && board.rows.getVisibility() == View.VISIBLE); i++) {
            CommunityUITestEnv.idle();
            board.rows = board.screen.get().findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        }
        CommunityUITestEnv.showOnPhone(board.screen.get());
        return board;
    }
}
