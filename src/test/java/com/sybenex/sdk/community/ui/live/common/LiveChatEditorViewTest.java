package com.sybenex.sdk.community.ui.live.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.live.api.http.NemoHttpClient;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.spectator.SpectatorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CommunityBoardServer;
import standin.LiveApiServer;

/**
 * The live chat's sticker editor: the emoticon button opens the player's sticker book from the
 * live API, a sticker picked is previewed, and sent it comes back from the room as a sticker line.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatEditorViewTest {

    @After
    public void close() throws Exception {
        // LiveUI closes first, then CommunityUI, and idle() drains the work they posted.
        LiveUI.close();
        CommunityUI.close();
        CommunityUITestEnv.idle();
        // Resetting the game info means a later test in this class starts with no character set.
        BSession.get().updateGameInfo(null);
    }

    @Test
    public void spectatorSendsAStickerFromTheBook() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        // the sticker book is the game character's
        BSession.get().updateGameInfo("account-1", 1, "character-1", "Aria", "guild-7", 10);
        // startLive() returns the live API server. Its sign-in URL points at the board server's
        // SSO path, so the live login completes against the board.
        LiveApiServer live = CommunityTestEnvironment.startLive();
        live.setSignInUrl(board.getUrl() + "login/sso");
        // The sheet is filed under the game key the runtime uses, so the book loaded for this game
        // finds it. One sticker, "wave", is added to it as a GIF.
        String sheet = live.addSheet(RuntimeEnvironment.GAMEDATA_GAME_KEY, NemoHttpClient.SERVICES, "Cats");
        live.addSticker(sheet, "wave", 1, NemoHttpClient.Format.GIF);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String roomId = CommunityTestEnvironment.liveSocket().openStreamingRoom("streamer-1", "Raid night", "PUBLIC");
        CommunityUITestEnv.open("nc2://liveplayer?roomId=" + roomId);
        // await keeps calling the supplier until it returns a non-null value. That is why the
        // waits in this class are written as "condition ? true : null".
        SpectatorView view = CommunityTestEnvironment.await(SpectatorView::getInstance);

        // the book's sheet becomes a page of its stickers
        view.findViewById(R.id.emoticon_btn).performClick();
        CommunityUITestEnv.idle();
        View editor = IUWindowPanel.get().getPanelDecorView();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.liveChatEmoticon).getVisibility());
        ViewPager pager = editor.findViewById(R.id.emoticons_pager);
        // The adapter may still be null before the book loads, so it is checked first. One sheet
        // gives a count of 1.
        CommunityTestEnvironment.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1 ? true : null);
        // Item views are only found after a layout pass, so layout is repeated on each poll until
        // the sticker cell exists.
        View sticker = CommunityTestEnvironment.await(() -> {
            CommunityUITestEnv.layout(editor);
            return pager.findViewById(R.id.item);
        });

        // picked, it is previewed and can be sent alone
        sticker.performClick();
        // Picking a sticker shows its preview and enables send even though no text was typed.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selectedEmoticonView).getVisibility());
        assertTrue(editor.findViewById(R.id.editorSendImageView).isEnabled());
        editor.findViewById(R.id.editorSendImageView).performClick();

        // the room sends it back as a sticker line, its image loading from the sticker's media
        ViewGroup chat = view.findViewById(R.id.chat_recyclerview_list);
        // The line appears only after the room echoes it back and its image has loaded. So each
        // poll checks presence, visibility and a non-null drawable together.
        CommunityTestEnvironment.await(() -> {
            CommunityUITestEnv.layout(view);
            ImageView image = chat.findViewById(R.id.selectedStickerImageView);
            return image != null && image.getVisibility() == View.VISIBLE && image.getDrawable() != null ? true : null;
        });
    }

    @Test
    public void spectatorWhispersToAUserWithBracketsInTheName() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        CommunityTestEnvironment.startLive().setSignInUrl(board.getUrl() + "login/sso");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The streamer's display name contains a space and parentheses. This lets the whisper
        // prefix be checked for passing them through unchanged as "@Mia (GM) ".
        CommunityTestEnvironment.liveSocket().nameUser("streamer-gm", "Mia (GM)");
        String roomId = CommunityTestEnvironment.liveSocket().openStreamingRoom("streamer-gm", "Raid night", "PUBLIC");
        CommunityUITestEnv.open("nc2://liveplayer?roomId=" + roomId);
        SpectatorView view = CommunityTestEnvironment.await(SpectatorView::getInstance);

        // the spectator list's streamer row offers a whisper, which opens the editor on "@name "
        view.findViewById(R.id.spectator_chat_more).performClick();
        CommunityUITestEnv.idle();
        view.findViewById(R.id.spectator_list_view).performClick();
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(view);
        RecyclerView users = view.findViewById(R.id.settingChatListRecyclerView);
        // Only rows that were laid out are children of the RecyclerView, so the layout call above
        // is what makes the streamer's row findable. Rows are matched by their text.
        for (int i = 0; i < users.getChildCount(); i++) {
            if (CommunityUITestEnv.texts(users.getChildAt(i)).toString().contains("Mia (GM)")) {
                users.getChildAt(i).performClick();
            }
        }
        // The user menu appears after the row click. Its first entry is clicked, and the assertion
        // below shows that it starts the whisper.
        RecyclerView menu = CommunityTestEnvironment.await(() -> {
            CommunityUITestEnv.layout(view);
            RecyclerView m = view.findViewById(R.id.menu_list_recyclerview);
            return m != null && m.getChildCount() > 0 ? m : null;
        });
        menu.getChildAt(0).performClick();
        CommunityUITestEnv.idle();
        TextView editor = IUWindowPanel.get().getPanelDecorView().findViewById(R.id.chatCustomEditText);
        // The trailing space keeps the name apart from whatever is typed next.
        assertEquals("@Mia (GM) ", editor.getText().toString());

        // typed text follows the name once in the chat field
        editor.append("hi there");
        CommunityUITestEnv.idle();
        assertEquals("@Mia (GM) hi there", ((TextView) view.findViewById(R.id.chat_edit_txt)).getText().toString());
        // back closes the editor
        editor.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        CommunityUITestEnv.idle();
    }
}
