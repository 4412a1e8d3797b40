package com.sybenex.community.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.sybenex.community.CommunityApp;
import com.sybenex.community.callback.VoiceEventHolder;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.live.media.room.MediaRoom;

import app.chat.notification.GroupNotification;
import app.chat.response.ResponseCreateOneOnOne;
import lime.api.ChatApi;
import lime.api.LimeError;
import lime.api.PacketListener2;

/**
 * The voice chat state of this device: a voice chat is live while the channel that
 * VoiceChatService started it in is stored in AppPreferences; resetting clears that channel.
 */
public final class VoiceChatUtils {

    private static final String TAG = "VoiceChatUtils";

    /** What the voice notification's buttons or the service just did. */
    public enum VoiceNotiAction {
        VOICE_START, VOICE_STOP, MIC_ON, MIC_OFF, LISTEN_ON, LISTEN_OFF
    }

    private VoiceChatUtils() {
    }

    private static Context appContext() {
        return CommunityApp.getInstance();
    }

    /** True while this device is in a voice chat. */
    public static boolean isVoiceLive() {
        return !TextUtils.isEmpty(AppPreferences.getVoiceChannelId(appContext()));
    }

    public static boolean isVoiceActive() {
        return isVoiceLive();
    }

    public static boolean isVoiceChatting() {
        return isVoiceLive();
    }

    public static boolean isVoiceEnabled() {
        return isVoiceLive();
    }

    /** Forgets the voice chat's channel, group and mic state. */
    public static void reset() {
        Context context = appContext();
        AppPreferences.setVoiceChannelId(context, null);
        AppPreferences.setVoiceGameUserId(context, null);
        AppPreferences.setVoiceGroupUserId(context, null);
        AppPreferences.setVoiceGroupId(context, null);
        AppPreferences.setVoiceMic(context, false);
        AppPreferences.setVoiceBanMic(context, false);
    }

    public static void clearVoiceState() {
        reset();
    }

    /**
     * Forgets the voice chat and stops its own media room (not a live stream's, watched since), whose stop ends
     * VoiceChatService and its notification.
     */
    public static void resetNoti() {
        reset();
        MediaRoom room = MediaRoomManager.get().getVoiceChatRoom();
        if (room != null) {
            room.stop();
        }
    }

    /** True when the voice event was sent by this channel's own group user. */
    public static boolean isOwnEvent(LimeChannel channel, VoiceEventHolder holder) {
        GroupNotification event = holder == null ? null : holder.getVoiceEvent();
        return channel != null && event != null && event.groupUserInfo != null
                && TextUtils.equals(channel.getGroupUserId(), event.groupUserInfo.groupUserId);
    }

    /** True when this user started the voice chat of the channel on another device. */
    public static boolean isDoubleStart(Context context, LimeChannel channel, VoiceEventHolder holder, String deviceId) {
        if (!isOwnEvent(channel, holder)) {
            return false;
        }
        String eventDeviceId = holder.getVoiceEvent().deviceId;
        return !TextUtils.isEmpty(eventDeviceId) && !TextUtils.equals(eventDeviceId, deviceId);
    }

    /** The push switch of the settings screen. */
    public static boolean isPushEnabled() {
        return PrefsUtils.getBooleanWithDefault(appContext(), "NC Community", "push_on_off", true);
    }

    /** True when the channel's push is on. */
    public static boolean isChannelPushEnabled(Context context, LimeChannel channel) {
        return channel != null && channel.isPushStatus();
    }

    public static void sendNotiAction(Context context, VoiceNotiAction action) {
        Logger.d(TAG, "voice notification action " + action);
    }

    /**
     * Opens the one-on-one channel of the two characters and starts its voice chat through
     * VoiceChatService.
     */
    public static void startVoiceChat(final Activity activity, String gameUserId, String targetGameUserId, final boolean start) {
        ChatApi.createOneOnOneChannel(gameUserId, targetGameUserId, new PacketListener2<ResponseCreateOneOnOne>() {
            @Override
            public void onError(ResponseCreateOneOnOne response, LimeError limeError) {
                if (limeError != null || response == null || response.groupUserInfo == null) {
                    Logger.d(TAG, "one-on-one channel not opened: " + limeError);
                    return;
                }
                LimeChannel channel = new LimeChannel();
                channel.setGroupId(response.groupId);
                channel.setGroupUserId(response.groupUserInfo.groupUserId);
                channel.setGameUserId(response.groupUserInfo.gameUserId);
                channel.setChannelId(response.channelId);
                channel.setTitle(response.name);
                Intent intent = new Intent();
                intent.setClassName(activity, "com.sybenex.community.service.VoiceChatService");
                intent.setAction("NCT_VOICE_PUSH_ACTION");
                intent.putExtra("VOICE_PUSH_ACTION_COMMAND", start ? "VOICE_START_CHAT" : "VOICE_PUSH_REFRESH");
                intent.putExtra("VOICE_CHAT_NOTI_CHANNEL", channel);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent);
                } else {
                    activity.startService(intent);
                }
            }
        });
    }
}
