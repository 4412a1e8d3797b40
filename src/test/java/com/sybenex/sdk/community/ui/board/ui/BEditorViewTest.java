package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CommunityBoardServer;

/** Writing an article: a player who may write gets the web editor for the board. */
@RunWith(RobolectricTestRunner.class)
public class BEditorViewTest {

    @Test
    public void writeFormOpensTheWebEditorForTheBoard() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "nc2://writeform/free");
        CommunityUITestEnv.idle();

        BContentsView editor = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(editor), editor instanceof BEditorView);
        EditorViewCore web = editor.findViewById(R.id.nc2_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "web/") && url.contains("/editor.html?&appId=" + CommunityTestEnvironment.APP_ID));
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
