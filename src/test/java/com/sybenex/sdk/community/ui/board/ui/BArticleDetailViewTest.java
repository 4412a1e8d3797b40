package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.article.ArticleCoreWebView;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.CommunityBoardServer;

/** The player's own article's page, as its web page calls back: like, keep (scrap), a gone comment's writer, a new comment shown on it, and delete. */
@RunWith(RobolectricTestRunner.class)
public class BArticleDetailViewTest {

    @Test
    public void pageLikesKeepsCommentsAndDeletesTheArticle() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        long id = server.addArticle(CommunityTestEnvironment.APP_ID, "free", "My raid log", CommunityUITestEnv.USER_ID);
        BContentsView page = CommunityUITestEnv.open("nc2://article/free/" + id);
        assertTrue(String.valueOf(page), page instanceof BArticleDetailView);
        // The WebViewClient is taken from the shadow so the test can call shouldOverrideUrlLoading
        // directly, as a link tapped in the page would.
        ArticleCoreWebView web = page.findViewById(R.id.nc2_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String api = "nc2://api/article/free/" + id;
        // The article's own api URL is sent and answered before any of the actions below it.
        client.shouldOverrideUrlLoading(web, api);
        CommunityUITestEnv.idle();

        client.shouldOverrideUrlLoading(web, api + "/like");
        CommunityUITestEnv.idle();
        assertEquals(page.getContext().getString(R.string.nc2_success_like), ShadowToast.getTextOfLatestToast());
        // The like result is returned to the page by loading a javascript: URL, which shows up as
        // the WebView's last loaded URL.
        assertEquals("javascript:BoardSDKArticle.likeResult()", shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, api + "/scrap");
        CommunityUITestEnv.idle();
        assertEquals(page.getContext().getString(R.string.nc2_success_add_bookmark), ShadowToast.getTextOfLatestToast());

        // the page taps the writer of a comment that is no longer there
        client.shouldOverrideUrlLoading(web, "nc2://api/userProfile/article/free/" + id + "?commentId=404");
        CommunityUITestEnv.idle();
        // A comment id that the server does not have gives the generic failure toast.
        assertEquals(page.getContext().getString(R.string.nc2_fail), ShadowToast.getTextOfLatestToast());
        // The failure leaves the window on the same page instead of opening a profile.
        assertSame(page, BCommunityView.get().getCurrentContents());

        // the comment editor's page hands back the typed comment; the new comment goes to the article's page
        client.shouldOverrideUrlLoading(web, "nc2://api/comment/free/" + id + "/write");
        CommunityUITestEnv.idle();
        // The write URL opens a BEditorView as the current contents.
        BContentsView commentEditor = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(commentEditor), commentEditor instanceof BEditorView);
        // onClickDone is called first, and then the editor's WebView hands over the typed text
        // through getDataContents, in that order.
        commentEditor.onClickDone();
        ((EditorViewCore) commentEditor.findViewById(R.id.nc2_webview)).getDataContents("Count me in");
        CommunityUITestEnv.idle();
        assertSame(page, BCommunityView.get().getCurrentContents());
        String written = shadowOf(web).getLastLoadedUrl();
        // The new comment reaches the article page as a BoardSDKComment.write(...) javascript call
        // that carries the typed text.
        assertTrue(written, written.startsWith("javascript:BoardSDKComment.write(") && written.contains("Count me in"));

        client.shouldOverrideUrlLoading(web, api + "/delete");
        // Delete asks for confirmation first, so the dialog's positive button is clicked before
        // idling.
        ShadowDialog.getLatestDialog().findViewById(R.id.nc2_dialog_positive).performClick();
        CommunityUITestEnv.idle();
        assertEquals(page.getContext().getString(R.string.nc2_success_delete_article), ShadowToast.getTextOfLatestToast());
        final List<Nc2ApiResponse<Nc2Article>> read = new ArrayList<>();
        Nc2Article.get("free", id, read::add);
        // await returns the first response from the read, and it must not be a success because the
        // article is gone from the server.
        assertFalse(CommunityTestEnvironment.await(() -> read.isEmpty() ? null : read.get(0)).isSuccess());
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
