package com.sybenex.sdk.community.ui.live.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.CommunityTestEnvironment.Answer;
import com.sybenex.sdk.community.live.api.http.LimeHttpClient;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomList;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.broadcastersetup.BroadcasterSetupView;
import com.sybenex.sdk.community.ui.live.camera.Camera2View;
import com.sybenex.sdk.community.utils.permission.RequestScreenCaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CommunityBoardServer;
import standin.LiveSocketServer;

/**
 * The live list's on-air button: broadcaster setup (title, camera and mic), then the
 * broadcast itself (a room created on the live socket, the screen shared after consent, the camera
 * overlay) listed among the rooms on air, its chat, and the room settings' title change; ending it
 * closes the room.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcasterViewTest {

    @After
    public void close() throws Exception {
        // the room is closed on the live socket before LiveUI disconnects, even when the test failed
        BroadcasterView.onClose();
        CommunityUITestEnv.idle();
        LiveUI.close();
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void playerSetsUpBroadcastsChatsAndRenamesTheRoom() throws Exception {
        CommunityBoardServer board = CommunityUITestEnv.start();
        CommunityTestEnvironment.startLive().setSignInUrl(board.getUrl() + "login/sso");
        LiveSocketServer socket = CommunityTestEnvironment.liveSocket();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // the window's live login checks the live beta; the live list then shows the on-air button
        CommunityUITestEnv.open("nc2://home");
        CommunityTestEnvironment.await(() -> LimeSocketClient.get().isConnected() ? true : null);
        CommunityUITestEnv.open("nc2://livelist");
        View onAir = BCommunityView.get().findViewById(R.id.boardFloatingOnAir);
        assertEquals(View.VISIBLE, onAir.getVisibility());
        onAir.performClick();
        CommunityTestEnvironment.await(BroadcasterSetupView::getInstance);
        View popup = IUWindowPanel.get().getPanelDecorView();
        ((TextView) popup.findViewById(R.id.titleEditText)).setText("  Speedrun  ");
        popup.findViewById(R.id.startButton).performClick();
        CommunityUITestEnv.idle();

        // the broadcast screen with the camera overlay; starting it now skips the countdown
        BroadcasterView view = BroadcasterView.getInstance();
        assertTrue(((ViewGroup) view.findViewById(R.id.cameraView)).getChildAt(0) instanceof Camera2View);
        // the overlay is dragged 300 px to the left by its preview
        CommunityUITestEnv.layout(view);
        View area = view.findViewById(R.id.cameraView), camera = ((ViewGroup) area).getChildAt(0);
        float x = camera.getX(), touchX = x + camera.getWidth() / 2f, touchY = area.getY() + camera.getY() + camera.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, touchX - 300, touchY, 0));
        assertEquals(x - 300, camera.getX(), 1);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, touchX - 300, touchY, 0));
        view.findViewById(R.id.startStreamingView).performClick();
        Intent consentScreen = CommunityTestEnvironment.await(() -> shadowOf(app).peekNextStartedActivity());
        RequestScreenCaptureActivity consent = Robolectric.buildActivity(RequestScreenCaptureActivity.class, consentScreen).setup().get();
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        JsonObject room = CommunityTestEnvironment.await(() -> socket.getRooms().stream()
                .filter(r -> r.get("name").getAsString().equals("Speedrun") && r.get("streamStatus").getAsString().equals("STREAMING"))
                .findFirst().orElse(null));
        // the room on air is in the live list, under the player's name
        Answer<ResponseGetRoomList> listed = new Answer<>();
        LimeHttpClient.get().getRoomList(new String[]{"GUILD", "PUBLIC"}, null, null, null, null, listed::set);
        assertEquals("Speedrun", listed.ok().streamRoomInfo.get(0).name);
        assertEquals("Player", listed.ok().streamRoomInfo.get(0).ownerUserInfo.name);

        // the broadcaster's chat line comes back from the room
        BroadcasterChatView chat = (BroadcasterChatView) ((ViewGroup) view.findViewById(R.id.chatView)).getChildAt(0);
        chat.findViewById(R.id.chat_edit_txt).performClick();
        CommunityUITestEnv.idle();
        ((TextView) IUWindowPanel.get().getPanelDecorView().findViewById(R.id.chatCustomEditText)).setText("welcome all");
        IUWindowPanel.get().getPanelDecorView().findViewById(R.id.editorSendImageView).performClick();
        CommunityTestEnvironment.await(() -> {
            CommunityUITestEnv.layout(view);
            return CommunityUITestEnv.texts(chat.findViewById(R.id.chat_recyclerview_list)).toString().contains("welcome all") ? true : null;
        });

        // room settings: the info page renames the room
        chat.findViewById(R.id.btn_setting).performClick();
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(view);
        RecyclerView settings = chat.findViewById(R.id.historyListRecyclerView);
        settings.findViewHolderForAdapterPosition(0).itemView.performClick();
        CommunityUITestEnv.idle();
        TextView title = chat.findViewById(R.id.titleEditText);
        assertEquals("Speedrun", title.getText().toString());
        title.setText("Speedrun, any%");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        CommunityTestEnvironment.await(() -> room.get("name").getAsString().equals("Speedrun, any%") ? true : null);

        // ending the broadcast closes the room
        BroadcasterView.onClose();
        CommunityTestEnvironment.await(() -> room.get("streamStatus").getAsString().equals("CLOSED") ? true : null);
    }
}
