package com.sybenex.community.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.bobJoins;
import static server.LimeCalls.call;
import static server.LimeCalls.guildGroup;
import static server.MainLooper.await;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.channel.VoiceChatUtils;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.live.media.room.MediaRoom;
import com.sybenex.sdk.community.live.media.room.VoiceChatRoom;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BContentsView;
import com.sybenex.sdk.community.ui.live.spectator.SpectatorView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseVoiceChatUserList;
import lime.api.ChatApi;
import server.NewUserRule;
import server.ShadowThreadSleep;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class VoiceChatServiceTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @After
    public void leaveTheVoiceRoom() {
        CommunityTestEnvironment.stopVoice();
    }

    /** The voice push's start command for the group's channel, given to a new service. */
    private static ServiceController<VoiceChatService> startVoiceChat(ResponseCreateGroup group) {
        LimeChannel channel = new LimeChannel();
        channel.setGroupId(group.groupId);
        channel.setGroupUserId(group.groupUserInfo.groupUserId);
        channel.setChannelId(group.channelId);
        channel.setTitle("guild");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceChatService.class).setAction("NCT_VOICE_PUSH_ACTION")
                .putExtra("VOICE_PUSH_ACTION_COMMAND", "VOICE_START_CHAT")
                .putExtra("VOICE_CHAT_NOTI_CHANNEL", channel);
        return Robolectric.buildService(VoiceChatService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The voice push's start command joins the channel's voice chat on the chat server, keeps it as the live one
     * and joins the voice room on the media signal server that the chat server hands out; signed in to Lime by the
     * app's own login, the service hears over the chat socket that another member joined the voice chat and counts
     * them in the voice push.
     */
    @Test
    public void startCommandJoinsTheChannelsVoiceChatWhereAnotherMemberIsCounted() throws Exception {
        CommunityTestEnvironment.startVoice();
        MediaRoom earlier = MediaRoomManager.get().getCurrentRoom();
        user.openMain();
        ResponseCreateGroup group = guildGroup();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<VoiceChatService> controller = startVoiceChat(group);

        await(() -> group.channelId.equals(AppPreferences.getVoiceChannelId(app)));
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        ResponseVoiceChatUserList users = call(cb -> ChatApi.getVoiceChatUserList(group.groupUserInfo.groupUserId, group.channelId, cb));
        assertTrue(users.rawData.contains(group.groupUserInfo.groupUserId));
        await(() -> MediaRoomManager.get().getCurrentRoom() != earlier && MediaRoomManager.get().getCurrentRoom().isStarted());
        assertTrue(MediaRoomManager.get().getCurrentRoom() instanceof VoiceChatRoom);

        String[] bob = bobJoins(user.lime(), group);
        call(cb -> ChatApi.startVoiceChat(bob[0], bob[1], group.channelId, cb));
        await(() -> controller.get().getMVoiceCount() == 1);
        controller.destroy();
    }

    /**
     * Leaving voice from the voice push while a live stream plays stops the voice chat's own room, which ends the
     * service, and leaves the stream playing.
     */
    @Test
    public void leavingVoiceWhileAStreamPlaysStopsTheVoiceRoomAndLeavesTheStream() throws Exception {
        CommunityTestEnvironment.startVoice();
        user.openMain();
        ServiceController<VoiceChatService> service = startVoiceChat(guildGroup());
        await(() -> VoiceChatUtils.isVoiceLive() && MediaRoomManager.get().getCurrentRoom().isStarted());
        MediaRoom voice = MediaRoomManager.get().getCurrentRoom();
        MediaRoom stream = watchAStream(voice);

        tapDisconnect(service);
        await(() -> !voice.isStarted() && shadowOf(service.get()).isStoppedBySelf());
        assertTrue(stream.isStarted());
        service.destroy();
    }

    /**
     * Leaving voice from the voice push after a watched stream was closed takes the user out of the voice chat on
     * the chat server and stops the voice chat's room, which ends the service.
     */
    @Test
    public void leavingVoiceAfterAClosedStreamLeavesTheVoiceChat() throws Exception {
        CommunityTestEnvironment.startVoice();
        user.openMain();
        ResponseCreateGroup group = guildGroup();
        ServiceController<VoiceChatService> service = startVoiceChat(group);
        await(() -> VoiceChatUtils.isVoiceLive() && MediaRoomManager.get().getCurrentRoom().isStarted());
        MediaRoom voice = MediaRoomManager.get().getCurrentRoom();
        MediaRoom stream = watchAStream(voice);
        SpectatorView.getInstance().findViewById(R.id.button_close).performClick();
        await(() -> !stream.isStarted());

        tapDisconnect(service);
        await(() -> !voice.isStarted() && shadowOf(service.get()).isStoppedBySelf());
        ResponseVoiceChatUserList users = call(cb -> ChatApi.getVoiceChatUserList(group.groupUserInfo.groupUserId, group.channelId, cb));
        assertEquals(0, (int) users.channelInfoList.get(group.channelId).count);
        service.destroy();
    }

    /** The first stream of the live list, tapped while the voice room runs: its started room. */
    private MediaRoom watchAStream(MediaRoom voice) throws Exception {
        CommunityTestEnvironment.startLive().setSignInUrl(user.board().getUrl() + "login/sso");
        CommunityTestEnvironment.liveSocket().openStreamingRoom("streamer-1", "Raid night", "PUBLIC");
        BContentsView list = CommunityUITestEnv.open("nc2://livelist");
        RecyclerView rooms = list.findViewById(R.id.liveResult);
        await(() -> {
            CommunityUITestEnv.layout(list);
            return rooms.getChildCount() > 0;
        });
        rooms.getChildAt(0).performClick();
        await(() -> MediaRoomManager.get().getCurrentRoom() != voice && MediaRoomManager.get().getCurrentRoom().isStarted());
        return MediaRoomManager.get().getCurrentRoom();
    }

    /** The voice push's disconnect. */
    private static void tapDisconnect(ServiceController<VoiceChatService> service) {
        Notification push = shadowOf(service.get()).getLastForegroundNotification();
        service.withIntent(shadowOf(push.actions[2].actionIntent).getSavedIntent()).startCommand(0, 2);
    }
}
