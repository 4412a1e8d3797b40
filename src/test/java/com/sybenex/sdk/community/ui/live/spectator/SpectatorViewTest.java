package com.sybenex.sdk.community.ui.live.spectator;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.live.LiveUI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CommunityBoardServer;

/** nc2://liveplayer: a signed-in player watches a streaming room, joining it on the live socket. */
@RunWith(RobolectricTestRunner.class)
public class SpectatorViewTest {

    @After
    public void close() throws Exception {
        LiveUI.close();
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void spectatorWatchesTheRoom() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        CommunityTestEnvironment.startLive().setSignInUrl(board.getUrl() + "login/sso");
        String roomId = CommunityTestEnvironment.liveSocket().openStreamingRoom("streamer-1", "Raid night");

        CommunityUITestEnv.open("nc2://liveplayer?roomId=" + roomId);
        // it joins the room and shows it by its name
        CommunityTestEnvironment.await(() -> {
            SpectatorView view = SpectatorView.getInstance();
            return view != null && CommunityUITestEnv.texts(view).contains("Raid night") ? view : null;
        });
    }
}
