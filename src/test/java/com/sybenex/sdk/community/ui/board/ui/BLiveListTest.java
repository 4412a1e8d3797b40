package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertTrue;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CommunityBoardServer;
import standin.LiveApiServer;

/** nc2://livelist: the live login with the player's authn token, then the rooms the live API lists. */
@RunWith(RobolectricTestRunner.class)
public class BLiveListTest {

    @After
    public void close() throws Exception {
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void liveListShowsTheRoomsAfterTheLiveLogin() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        LiveApiServer live = CommunityTestEnvironment.startLive();
        live.setSignInUrl(board.getUrl() + "login/sso");
        live.openRoom("community", "PUBLIC", "Raid night", "Streamer");

        BContentsView list = CommunityUITestEnv.open("nc2://livelist");
        assertTrue(String.valueOf(list), list instanceof BLiveList);
        CommunityTestEnvironment.await(() -> LimeSocketClient.get().isConnected() ? true : null);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(list);
        assertTrue(CommunityUITestEnv.texts(list).toString(), CommunityUITestEnv.texts(list).contains("Raid night"));
    }
}
