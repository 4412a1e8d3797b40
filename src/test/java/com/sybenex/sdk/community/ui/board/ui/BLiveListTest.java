package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.spectator.SpectatorView;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CommunityBoardServer;

/**
 * nc2://livelist: the live login with the player's authn token, then the rooms on air with their watchers and
 * views, each opened to watch; closing live closes the live socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BLiveListTest {

    /**
     * Runs after each test, even a failing one, so no live socket or window is left open for the
     * next.
     */
    @After
    public void close() throws Exception {
        LiveUI.close();
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void liveListShowsTheRoomsOnAirWithTheirWatchersAndOpensOneToWatch() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        // Points the live login at the board server's sign-in address.
        CommunityTestEnvironment.startLive().setSignInUrl(board.getUrl() + "login/sso");
        // Granted before the list opens, so a check for it finds the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The returned id is how members later finds this room.
        String roomId = CommunityTestEnvironment.liveSocket().openStreamingRoom("streamer-1", "Raid night", "PUBLIC");

        BContentsView list = CommunityUITestEnv.open("nc2://livelist");
        assertTrue(String.valueOf(list), list instanceof BLiveList);
        // await polls until the supplier returns non-null, here until the socket reports
        // connected.
        CommunityTestEnvironment.await(() -> LimeSocketClient.get().isConnected() ? true : null);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(list);
        assertTrue(CommunityUITestEnv.texts(list).toString(), CommunityUITestEnv.texts(list).contains("Raid night"));

        RecyclerView rooms = list.findViewById(R.id.liveResult);
        // The room just opened is the only one on air, so it is row 0.
        rooms.getChildAt(0).performClick();
        SpectatorView watching = CommunityTestEnvironment.await(SpectatorView::getInstance);
        // Waits until the server lists two members in the room, then below waits for one once
        // close is pressed, so the counts are read after the server changed.
        CommunityTestEnvironment.await(() -> members(roomId) == 2 ? true : null);
        // the list, sorted again, counts the player watching and the view; once the player leaves, the view alone
        assertEquals("1 / Live total watching count 1", counts(list));
        watching.findViewById(R.id.button_close).performClick();
        CommunityTestEnvironment.await(() -> members(roomId) == 1 ? true : null);
        assertEquals("0 / Live total watching count 1", counts(list));
    }

    /**
     * Finds the room by id among the socket's JSON rooms and returns its member count; get()
     * throws if no room has that id.
     */
    private static int members(String roomId) {
        return CommunityTestEnvironment.liveSocket().getRooms().stream().filter(room -> room.get("roomId").getAsString().equals(roomId))
                .findFirst().get().getAsJsonArray("members").size();
    }

    /** The first row's watchers and views as the list shows them once its sort is tapped again. */
    private static String counts(BContentsView list) throws Exception {
        RecyclerView rooms = list.findViewById(R.id.liveResult);
        RecyclerView.Adapter<?> shown = rooms.getAdapter();
        // Tapping the sort replaces the adapter, so waiting for a different adapter object proves
        // the rows were rebuilt from fresh data.
        list.findViewById(R.id.viewType).performClick();
        CommunityTestEnvironment.await(() -> rooms.getAdapter() != shown ? true : null);
        // Lays out so that row 0 exists before its two text views are read.
        CommunityUITestEnv.layout(list);
        return ((TextView) rooms.getChildAt(0).findViewById(R.id.liveCount)).getText() + " / "
                + ((TextView) rooms.getChildAt(0).findViewById(R.id.totalCont)).getText();
    }

    /** Closing live closes the live socket as a normal close, once the broker has received its DISCONNECT. */
    @Test
    public void closingLiveClosesTheSocketNormally() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        CommunityTestEnvironment.startLive().setSignInUrl(board.getUrl() + "login/sso");
        CommunityUITestEnv.open("nc2://livelist");
        CommunityTestEnvironment.await(() -> LimeSocketClient.get().isConnected() ? true : null);
        // The listener may add while the await poll reads, so a concurrent list is used.
        List<String> states = new CopyOnWriteArrayList<>();
        // A normal close adds "closed", an error adds its kind and message, so the first entry
        // tells which happened.
        WebSocketStateListener listener = new WebSocketStateListener() {
            @Override
            public void onClose() {
                states.add("closed");
            }

            @Override
            public void onError(WebSocketError.Error error, String message) {
                states.add(error + ": " + message);
            }

            @Override
            public void onOpen() {
            }
        };
        // Added after the connect and just before the close, so only the close's events are
        // recorded.
        LimeSocketClient.get().addWebSocketStateListener(listener);
        LiveUI.close();
        String state = CommunityTestEnvironment.await(() -> states.isEmpty() ? null : states.get(0));
        // Removed so the listener does not outlive the test.
        LimeSocketClient.get().removeWebSocketStateListener(listener);
        assertEquals("closed", state);
    }
}
