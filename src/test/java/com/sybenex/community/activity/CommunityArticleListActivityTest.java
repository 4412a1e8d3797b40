package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.data.UserProfile;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.CommunityBoardServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A board link opens the board's article list, which shows the board's articles from the board
 * server; a tapped row opens the article's page (ArticleDetailActivity), where a comment is posted;
 * an article written from the list is listed on the board.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityArticleListActivityTest {

    @Test
    public void aBoardLinkListsTheBoardsArticles() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "trade", "Trade board");
        server.addArticle(CommunityTestEnvironment.APP_ID, "trade", "Selling a sword", "bob");
        server.addArticle(CommunityTestEnvironment.APP_ID, "trade", "Buying potions", "carol");
        Board board = openBoard();
        List<String> texts = CommunityUITestEnv.texts(board.rows);
        assertTrue(texts.toString(), texts.contains("Selling a sword"));
        assertTrue(texts.toString(), texts.contains("Buying potions"));
        // the event board's Running/Closed choice is not on this board
        List<String> screen = CommunityUITestEnv.texts(board.screen.get().getWindow().getDecorView());
        assertFalse(screen.toString(), screen.contains(board.screen.get().getString(com.sybenex.community.R.string.event_running)));
    }

    @Test
    public void aTappedArticleOpensItsPageWhereACommentIsPosted() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "trade", "Trade board");
        long id = server.addArticle(CommunityTestEnvironment.APP_ID, "trade", "Selling a sword", "bob");
        Board board = openBoard();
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
        Nc2Comment.getAll("trade", id, 0, 10, comments::add);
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
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "trade", "Trade board");
        CommunityUITestEnv.prepareBoard();
        // the signed-in user's character of the board's game, which the editor posts as
        UserProfile me = new UserProfile();
        me.setGameCode(CommunityTestEnvironment.APP_ID);
        me.setCharacterId("c-1");
        me.setName("Knight");
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        Board board = openBoard();
        View write = board.screen.get().findViewById(com.sybenex.nctpurple.R.id.btn_board_write);
        assertEquals(View.VISIBLE, write.getVisibility());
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

        List<String> texts = CommunityUITestEnv.texts(openBoard().rows);
        CharacterCache.getInstance().clear();
        assertTrue(texts.toString(), texts.contains("Selling a shield"));
    }

    private static final class Board {
        ActivityController<CommunityArticleListActivity> screen;
        RecyclerView rows;
    }

    /** The list that a link to the trade board opens from a character's screen, laid out once its rows are in. */
    private static Board openBoard() throws Exception {
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        UserProfile character = new UserProfile();
        character.setGameCode(CommunityTestEnvironment.APP_ID);
        character.setCharacterId("c-1");
        character.setName("Knight");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(home, character, Uri.parse("https://community.example/board/trade?serviceAlias=" + CommunityTestEnvironment.APP_ID), null);
        Board board = new Board();
        board.screen = Robolectric.buildActivity(CommunityArticleListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        for (int i = 0; i < 20 && (board.rows == null || board.rows.getAdapter() == null || board.rows.getAdapter().getItemCount() == 0); i++) {
            CommunityUITestEnv.idle();
            board.rows = board.screen.get().findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        }
        CommunityUITestEnv.layout(board.rows);
        return board;
    }
}
