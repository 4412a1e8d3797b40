package com.sybenex.community.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.bobJoins;
import static server.LimeCalls.call;
import static server.LimeCalls.signInAsTheApp;
import static server.LimeCalls.signedInGroup;
import static server.MainLooper.await;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.live.media.room.MediaRoom;
import com.sybenex.sdk.community.live.media.room.VoiceChatRoom;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseVoiceChatUserList;
import lime.api.ChatApi;
import com.sybenex.yeti.addon.AddonTestServers;
import server.LimeServerRule;
import standin.ApiGateServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatServiceTest {
    @Rule
    public final LimeServerRule lime = new LimeServerRule();

    @After
    public void leaveTheVoiceRoom() {
        CommunityTestEnvironment.stopVoice();
    }


    /**
     * The voice push's start command joins the channel's voice chat on the chat server, keeps it as the live one
     * and joins the voice room on the media signal server that the chat server hands out.
     */
    @Test
    public void startCommandJoinsTheChannelsVoiceChat() throws Exception {
        // the voice room runs on the community SDK, which the host starts (the app doesn't)
        CommunityTestEnvironment.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MediaRoom earlier = MediaRoomManager.get().getCurrentRoom();
        ResponseCreateGroup group = signedInGroup();
        LimeChannel channel = new LimeChannel();
        channel.setGroupId(group.groupId);
        channel.setGroupUserId(group.groupUserInfo.groupUserId);
        channel.setChannelId(group.channelId);
        channel.setTitle("guild");

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VoiceChatService.class).setAction("NCT_VOICE_PUSH_ACTION")
                .putExtra("VOICE_PUSH_ACTION_COMMAND", "VOICE_START_CHAT")
                .putExtra("VOICE_CHAT_NOTI_CHANNEL", channel);
        ServiceController<VoiceChatService> controller = Robolectric.buildService(VoiceChatService.class, intent).create().startCommand(0, 1);

        await(() -> group.channelId.equals(AppPreferences.getVoiceChannelId(app)));
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        ResponseVoiceChatUserList users = call(cb -> ChatApi.getVoiceChatUserList(group.groupUserInfo.groupUserId, group.channelId, cb));
        assertTrue(users.rawData.contains(group.groupUserInfo.groupUserId));
        await(() -> MediaRoomManager.get().getCurrentRoom() != earlier && MediaRoomManager.get().getCurrentRoom().isStarted());
        assertTrue(MediaRoomManager.get().getCurrentRoom() instanceof VoiceChatRoom);
        controller.destroy();
    }

    /**
     * Signed in to Lime as the app signs in, the service, live in a channel's voice chat, hears over the chat socket
     * that another member joined it and counts them in the voice push.
     */
    @Test
    public void anotherMemberJoiningTheVoiceChatReachesTheService() throws Exception {
        CommunityTestEnvironment.startVoice();
        Application app = RuntimeEnvironment.getApplication();
        ApiGateServer gate = AddonTestServers.signIn();
        try {
            signInAsTheApp();
            ResponseCreateGroup group = call(cb -> ChatApi.createGroup("ngp", "alice", "guild", "", "GUILD", "CHARACTER", null, null, 10, "hi", true, null, cb));
            LimeChannel channel = new LimeChannel();
            channel.setGroupId(group.groupId);
            channel.setGroupUserId(group.groupUserInfo.groupUserId);
            channel.setChannelId(group.channelId);
            Intent intent = new Intent(app, VoiceChatService.class).setAction("NCT_VOICE_PUSH_ACTION")
                    .putExtra("VOICE_PUSH_ACTION_COMMAND", "VOICE_START_CHAT")
                    .putExtra("VOICE_CHAT_NOTI_CHANNEL", channel);
            ServiceController<VoiceChatService> controller = Robolectric.buildService(VoiceChatService.class, intent).create().startCommand(0, 1);
            await(() -> group.channelId.equals(AppPreferences.getVoiceChannelId(app)));

            String[] bob = bobJoins(lime.server(), group);
            call(cb -> ChatApi.startVoiceChat(bob[0], bob[1], group.channelId, cb));
            await(() -> controller.get().getMVoiceCount() == 1);
            controller.destroy();
        } finally {
            gate.stop();
        }
    }
}
