package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.spectator.SpectatorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CommunityBoardServer;

/** nc2://livelist: the live login with the player's authn token, then the rooms on air, each opened to watch. */
@RunWith(RobolectricTestRunner.class)
public class BLiveListTest {

    @After
    public void close() throws Exception {
        LiveUI.close();
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void liveListShowsTheRoomsOnAirAndOpensOneToWatch() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        CommunityTestEnvironment.startLive().setSignInUrl(board.getUrl() + "login/sso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String roomId = CommunityTestEnvironment.liveSocket().openStreamingRoom("streamer-1", "Raid night", "PUBLIC");

        BContentsView list = CommunityUITestEnv.open("nc2://livelist");
        assertTrue(String.valueOf(list), list instanceof BLiveList);
        CommunityTestEnvironment.await(() -> LimeSocketClient.get().isConnected() ? true : null);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(list);
        assertTrue(CommunityUITestEnv.texts(list).toString(), CommunityUITestEnv.texts(list).contains("Raid night"));

        RecyclerView rooms = list.findViewById(R.id.liveResult);
        rooms.getChildAt(0).performClick();
        SpectatorView watching = CommunityTestEnvironment.await(SpectatorView::getInstance);
        CommunityTestEnvironment.await(() -> CommunityTestEnvironment.liveSocket().getRooms().stream()
                .filter(room -> room.get("roomId").getAsString().equals(roomId) && room.getAsJsonArray("members").size() == 2)
                .findFirst().orElse(null));
        assertTrue(watching != null);
    }
}
