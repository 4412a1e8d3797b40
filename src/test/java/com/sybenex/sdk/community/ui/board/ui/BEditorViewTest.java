/*
 * Drives the board's editor screen through the community window, with each test starting the board
 * server and adding the board "free" under the test app id. One test opens the editor from a deep
 * link and checks the address its web view loaded. The other reaches the editor from the board's
 * write button, then follows the attach request through the image picker and the upload back into
 * the page. It then answers the page's data callbacks by hand and checks the toast, the board list
 * and the server's article list. Each test closes the window and idles so the next one starts with
 * no window open.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerView;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.CommunityBoardServer;

/** Writing an article: a player who may write gets the web editor for the board, and posts into it. */
@RunWith(RobolectricTestRunner.class)
public class BEditorViewTest {

    @Test
    public void writeFormOpensTheWebEditorForTheBoard() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        // The alias in the writeform link must match the one given to addBoard, or the editor has
        // no board to open.
        CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "nc2://writeform/free");
        // Lets queued work, such as loading the board and switching the contents, run before the
        // view is inspected.
        CommunityUITestEnv.idle();

        BContentsView editor = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(editor), editor instanceof BEditorView);
        EditorViewCore web = editor.findViewById(R.id.nc2_webview);
        // Robolectric's web view shadow records the last address passed to loadUrl, so no page
        // actually loads.
        String url = shadowOf(web).getLastLoadedUrl();
        // Checks both the server prefix and the editor page with this app's id, so a page from
        // another host or one missing the appId fails.
        assertTrue(url, url.startsWith(server.getUrl() + "web/") && url.contains("/editor.html?&appId=" + CommunityTestEnvironment.APP_ID));
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void postsAnArticleWithTwoPhotosThatTheBoardLists() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        BImagePickerViewTest.Gallery.installPhotos("Loot", "sword.png", "shield.png");

        // the board's write button opens the editor on that board
        CommunityUITestEnv.open("nc2://board/free");
        BCommunityView.get().findViewById(R.id.boardFloatingWrite).performClick();
        CommunityUITestEnv.idle();
        BContentsView editor = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(editor), editor instanceof BEditorView);
        // The navigation title is the name given to addBoard, which shows the editor was opened
        // for that board.
        assertEquals("Free board", BCommunityView.get().getNavigationView().getTitle());

        // the page's attach button: two photos picked and uploaded into the article
        EditorViewCore web = editor.findViewById(R.id.nc2_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the client directly, as the page would when its attach button is tapped, with
        // imageCount=0 because the article has no image yet.
        client.shouldOverrideUrlLoading(web, "nc2://api/editor/attach/image?imageCount=0");
        CommunityUITestEnv.idle();
        // The picker is looked for under the dialog root, not under the current contents.
        BImagePickerView picker = CommunityUITestEnv.find(BCommunityView.get().dialogRootView(), BImagePickerView.class);
        CommunityUITestEnv.layout(picker);
        CommunityUITestEnv.idle();
        // The idle between the two layouts lets queued work run, so the second pass lays out the
        // rows that getChildAt reads.
        CommunityUITestEnv.layout(picker);
        RecyclerView grid = CommunityUITestEnv.find(picker, RecyclerView.class);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.action_bar_confirm).performClick();
        // Idles at most ten times until the page receives setRowDataImages; String.valueOf turns a
        // null address into "null" so the check cannot throw before any load.
        for (int i = 0; i < 10 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("setRowDataImages"); i++) {
            CommunityUITestEnv.idle();
        }
        List<String> images = new ArrayList<>();
        // Decodes the address first so that encoded file addresses still match the server's files/
        // prefix followed by hex digits.
        Matcher uploaded = Pattern.compile(Pattern.quote(server.getUrl() + "files/") + "[0-9a-f]+")
                .matcher(URLDecoder.decode(shadowOf(web).getLastLoadedUrl(), "UTF-8"));
        while (uploaded.find()) {
            // An address can appear more than once in the script, so only distinct ones are kept;
            // two photos must give exactly two.
            if (!images.contains(uploaded.group())) {
                images.add(uploaded.group());
            }
        }
        assertEquals(images.toString(), 2, images.size());

        // posting: the page hands back the title, the first photo as the thumbnail and the contents
        editor.onClickDone();
        web.getDataTitle("Loot of the night");
        web.getDataOnlyImage(images.get(0));
        web.getDataContents("<p>Both dropped</p><img src=\"" + images.get(0) + "\"><img src=\"" + images.get(1) + "\">");
        CommunityUITestEnv.idle();
        // The toast is the one shown once the article is written.
        assertEquals(editor.getContext().getString(R.string.nc2_done_write_article), ShadowToast.getTextOfLatestToast());

        // After posting, the window is back on the board, whose list should now show the new
        // title.
        BContentsView board = BCommunityView.get().getCurrentContents();
        CommunityUITestEnv.layout(board);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(board);
        assertTrue(CommunityUITestEnv.texts(board).toString(), CommunityUITestEnv.texts(board).contains("Loot of the night"));
        final List<Nc2ApiResponse<Nc2Article[]>> listed = new ArrayList<>();
        Nc2Article.getAll("free", 0, 10, 0, listed::add);
        // await polls until the callback has added a response; result[0] is the only article on
        // this board.
        Nc2Article posted = CommunityTestEnvironment.await(() -> listed.isEmpty() ? null : listed.get(0)).result[0];
        assertTrue(posted.contents, posted.contents.contains(images.get(0)) && posted.contents.contains(images.get(1)));
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
