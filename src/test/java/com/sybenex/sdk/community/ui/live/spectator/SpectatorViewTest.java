package com.sybenex.sdk.community.ui.live.spectator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.live.LiveUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CommunityBoardServer;

/**
 * nc2://liveplayer: a signed-in player watches a streaming room, joining it on the live socket,
 * sees the stream's video, chats in the room and opens its spectator list.
 */
@RunWith(RobolectricTestRunner.class)
public class SpectatorViewTest {

    @After
    public void close() throws Exception {
        LiveUI.close();
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void spectatorWatchesChatsAndListsTheRoom() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        CommunityTestEnvironment.startLive().setSignInUrl(board.getUrl() + "login/sso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String roomId = CommunityTestEnvironment.liveSocket().openStreamingRoom("streamer-1", "Raid night", "PUBLIC");

        CommunityUITestEnv.open("nc2://liveplayer?roomId=" + roomId);
        // it joins the room and shows it by its name
        SpectatorView view = CommunityTestEnvironment.await(() -> {
            SpectatorView v = SpectatorView.getInstance();
            return v != null && CommunityUITestEnv.texts(v).contains("Raid night") ? v : null;
        });
        // the stream's video is placed in the player
        ViewGroup player = view.findViewById(R.id.player);
        CommunityTestEnvironment.await(() -> player.getChildCount() > 0 ? true : null);

        // a chat line typed in the chat field comes back from the room into the chat list, under the player's name
        TextView field = view.findViewById(R.id.chat_edit_txt);
        field.performClick();
        CommunityUITestEnv.idle();
        TextView editor = IUWindowPanel.get().getPanelDecorView().findViewById(R.id.chatCustomEditText);
        editor.setText("hello raid");
        IUWindowPanel.get().getPanelDecorView().findViewById(R.id.editorSendImageView).performClick();
        ViewGroup chat = view.findViewById(R.id.chat_recyclerview_list);
        CommunityTestEnvironment.await(() -> {
            CommunityUITestEnv.layout(view);
            return CommunityUITestEnv.texts(chat).contains("Player  hello raid") ? true : null;
        });

        // the chat's menu leads to the spectator list: the streamer and the player are in it
        view.findViewById(R.id.spectator_chat_more).performClick();
        CommunityUITestEnv.idle();
        view.findViewById(R.id.spectator_list_view).performClick();
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(view);
        String shown = CommunityUITestEnv.texts(view.findViewById(R.id.settingChatListRecyclerView)).toString();
        assertTrue(shown, shown.contains("streamer-1"));
    }
}
