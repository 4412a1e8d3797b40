/*
 * Builds and posts the app's status-bar notifications: chat messages from plain strings, chat
 * messages from LimeChannel and LimeMessage data, a plain text notification with optional JSON
 * extras, and an ongoing voice-chat notification that is returned to the caller rather than
 * posted. On Android O and later, createNotificationChannels must run before anything is posted,
 * because every builder here targets the "message" or "voice" channel by ID. Chat notifications
 * use an ID derived from the channel, so a newer message in the same channel replaces the older
 * one. The text and voice notifications use fixed IDs. When a sender image URL is present, posting
 * is deferred until the asynchronous image load calls back.
 */
package com.sybenex.community.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sybenex.android.log.NcLog;
import com.sybenex.community.AppConstants;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.db.CharacterDbManager;
import com.sybenex.community.channel.CharacterMapper;
import com.sybenex.community.prefs.AppPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class NotificationHelper {

    /**
     * Tag passed to every log call in this class.
     */
    private static final String LOG_TAG = "r0";
    /**
     * Fixed ID used by showPurpleNotification both as the notification ID and as its PendingIntent
     * request code. Each new post therefore replaces the previous one, and
     * cancelDefaultNotification removes it.
     */
    private static final int DEFAULT_NOTIFICATION_ID = 10000;

    public static void cancelDefaultNotification(Context context) {
        getNotificationManager(context).cancel(DEFAULT_NOTIFICATION_ID);
    }

    public static void cancelAllNotifications(Context context) {
        getNotificationManager(context).cancelAll();

    }

    public static void cancelNotification(Context context, int notificationId) {
        getNotificationManager(context).cancel(notificationId);
    }

    /**
     * Creates the two channel groups before the channels, because each channel's setGroup refers
     * to a group ID that must already exist. Group IDs come from ChannelType and are separate from
     * the channel IDs in ChannelIds. Only CHAT and VOICE get a group here; COMMUNITY is not
     * registered.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static void createNotificationChannels(Context context){
        NotificationChannelGroup groupChat = new NotificationChannelGroup(ChannelType.CHAT.getChannelId(), context.getString(ChannelType.CHAT.getNameResId()));
        NotificationChannelGroup groupVoicechat = new NotificationChannelGroup(ChannelType.VOICE.getChannelId(), context.getString(ChannelType.VOICE.getNameResId()));

        NotificationManager mgr = getNotificationManager(context);

        mgr.createNotificationChannelGroups(Arrays.asList(groupChat, groupVoicechat));

        // Message Channels
        // 기본
        NotificationChannel channelMessage = new NotificationChannel(ChannelIds.MESSAGE_CHANNEL_ID, context.getString(R.string.noti_channel_message_name), NotificationManager.IMPORTANCE_DEFAULT);
        // Default importance lets message notifications play a sound. VISIBILITY_PRIVATE, set on
        // both channels, hides their content on a secure lock screen.
        channelMessage.setDescription(context.getString(R.string.noti_channel_message_description));
        channelMessage.setGroup(ChannelType.CHAT.getChannelId());
        channelMessage.setLightColor(Color.GREEN);
        channelMessage.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        // Voicechat Channels
        // 보이스채팅
        NotificationChannel channelVoicechat = new NotificationChannel(ChannelIds.VOICE_CHANNEL_ID, context.getString(R.string.noti_channel_voice_name), NotificationManager.IMPORTANCE_LOW);
        channelVoicechat.setGroup(ChannelType.VOICE.getChannelId());
        channelVoicechat.setLightColor(Color.RED);
        channelVoicechat.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // This pattern is only an initial delay of 0 ms with no on-duration. Vibration is
        // therefore enabled but has nothing to play.
        channelVoicechat.setVibrationPattern(new long[]{0});
        channelVoicechat.setSound(null, null);
        channelVoicechat.enableVibration(true);

        // Once a channel exists on a device, the app cannot change its importance, sound or
        // vibration by recreating it. Only the name and description are updated. Other changes
        // take effect only after deleteNotificationChannel removes the channel.
        mgr.createNotificationChannels(Arrays.asList(channelMessage, channelVoicechat));
    }

    /**
     * Takes a channel ID from ChannelIds, not a group ID from ChannelType. After deletion,
     * createNotificationChannels can register the channel again with new settings.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static void deleteNotificationChannel(Context context, String channelId){
        NotificationManager mgr = getNotificationManager(context);
        mgr.deleteNotificationChannel(channelId);
    }

    /**
     * Holds only constants. These IDs must match the channels registered in
     * createNotificationChannels, or builders on Android O and later post to a channel that does
     * not exist.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ChannelIds{
        String MESSAGE_CHANNEL_ID = "message";
        String VOICE_CHANNEL_ID = "voice";
    }

    /**
     * Builds a button whose PendingIntent starts a service with the custom action, a disconnect
     * command and the channel as extras. All three voice actions share the same intent action, and
     * PendingIntent matching ignores extras. Their distinct request codes (1 here, 2 for mic, 3
     * for listen) therefore keep them separate, so FLAG_UPDATE_CURRENT on one cannot overwrite
     * another's command.
     */
    private static NotificationCompat.Action disconnectAction(Context context, LimeChannel channel) {
        NcLog.logDebug(LOG_TAG, "disconnectAction");
        Intent iDisconnect = new Intent("NCT_VOICE_PUSH_ACTION");
        iDisconnect.putExtra("VOICE_PUSH_ACTION_COMMAND", "VOICE_PUSH_DISCONNECT");
        iDisconnect.putExtra("VOICE_CHAT_NOTI_CHANNEL", channel);
        return new NotificationCompat.Action.Builder(0, context.getString(R.string.voice_push_disconnect), PendingIntent.getService(context, 1, iDisconnect, PendingIntent.FLAG_UPDATE_CURRENT)).build();
    }

    /**
     * 지정된 ID 를 제외한 활성 Notification 들의 개수를 뺀 배지 카운트값을 계산한다.
     *
     * @param context Context 객체
     * @param notificationId 개수 계산에서 제외할 Notification ID
     * @param isLimeMessage false 인 경우 Lime 배지 카운트를 더한다
     * @return 배지 카운트 갯수
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static int getBadgeCount(Context context, int notificationId, boolean isLimeMessage) {
        // Reads the stored badge count from the preference file and key shown, and floors a
        // negative value to 0 so it cannot eat into the Lime count added next.
        int purpleBadgeCount = PrefsUtils.getInt(context, "NC Community", "badge_count");
        if (purpleBadgeCount < 0) {
            purpleBadgeCount = 0;
        }
        if (!isLimeMessage) {
            purpleBadgeCount += AppPreferences.getLimeBadgeCount(context);
        }
        // Lists this app's notifications still showing. The given ID is skipped so a notification
        // being updated is not subtracted from its own count.
        StatusBarNotification[] actNotis = getNotificationManager(context).getActiveNotifications();
        int existNotiCnt = 0;
        for(StatusBarNotification noti : actNotis){
            if(notificationId == noti.getId())
                continue;
            existNotiCnt += noti.getNotification().number;
        }
        // Example: a stored count of 7, for a non-Lime message with a Lime count of 3, gives 10.
        // Two other active notifications, each with number 1 as every builder here sets on O and
        // later, make 10 − 2 = 8. Any result below zero returns 0.
        purpleBadgeCount -= existNotiCnt;
        if(purpleBadgeCount < 0) return 0;
        return purpleBadgeCount;
    }

    /**
     * Decodes a new bitmap from the app icon resource on each call. It is the default large icon
     * and the fallback when a sender image cannot be used.
     */
    private static Bitmap createLargeIcon(Context context){
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The label and command follow the stored listen state read at build time. If listening is on,
     * the button offers "off" and sends the OFF command; otherwise it offers and sends ON. The
     * button only changes when the notification is rebuilt.
     */
    private static NotificationCompat.Action listenOnOffAction(Context context, LimeChannel channel) {
        NcLog.logDebug(LOG_TAG, "listenOnOffAction");
        Intent iListen = new Intent("NCT_VOICE_PUSH_ACTION");
        iListen.putExtra("VOICE_CHAT_NOTI_CHANNEL", channel);
        boolean isVoiceListen = AppPreferences.isVoiceListen(context);
        iListen.putExtra("VOICE_PUSH_ACTION_COMMAND", isVoiceListen ? "VOICE_PUSH_LISTEN_OFF" : "VOICE_PUSH_LISTEN_ON");
        return new NotificationCompat.Action.Builder(0, context.getString(isVoiceListen ? R.string.voice_push_listen_off : R.string.voice_push_listen_on),
                PendingIntent.getService(context, 3, iListen, PendingIntent.FLAG_UPDATE_CURRENT)).build();
    }

    /**
     * Uses the same toggle scheme as listenOnOffAction, keyed on the stored mic state, with
     * request code 2.
     */
    private static NotificationCompat.Action micOnOffAction(Context context, LimeChannel channel) {
        NcLog.logDebug(LOG_TAG, "micOnOffAction");
        Intent iMic = new Intent("NCT_VOICE_PUSH_ACTION");
        iMic.putExtra("VOICE_CHAT_NOTI_CHANNEL", channel);
        boolean isVoiceMic = AppPreferences.isVoiceMic(context);
        iMic.putExtra("VOICE_PUSH_ACTION_COMMAND", isVoiceMic ? "VOICE_PUSH_MIC_OFF" : "VOICE_PUSH_MIC_ON");
        return new NotificationCompat.Action.Builder(0, context.getString(isVoiceMic ? R.string.voice_push_mic_off : R.string.voice_push_mic_on),
                PendingIntent.getService(context, 2, iMic, PendingIntent.FLAG_UPDATE_CURRENT)).build();
    }

    /**
     * Maps each channel group to its group ID and display-name string resource. A channel joins a
     * group by passing this ID to setGroup.
     */
    private enum ChannelType{
        CHAT("group_chat", R.string.noti_group_chat_name),
        VOICE("voice_chat", R.string.noti_group_voice_name),
        COMMUNITY("group_coummunity", R.string.noti_group_community_name);

        private String channelId;
        private int nameResId;

        ChannelType(String channelId, int nameResId){
            this.channelId = channelId;
            this.nameResId = nameResId;
        }

        public String getChannelId() {
            return channelId;
        }

        public int getNameResId() {
            return nameResId;
        }
    }

    /**
     * Posts one notification per chat channel and returns early on an empty channel ID. The ID's
     * hashCode is both the notification ID and the PendingIntent request code, so a newer message
     * in the same channel replaces both the notification and its tap intent.
     */
    public static void showMessageNotification(@NonNull Context context,
                                               @NonNull String channelId,
                                               boolean isGroupChatMenu,
                                               @Nullable String sender,
                                               @NonNull String message,
                                               @Nullable String senderProfileImageUri) {
        if(TextUtils.isEmpty(channelId))
            return;

        final int notificationId = channelId.hashCode();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelIds.MESSAGE_CHANNEL_ID);
        builder.setAutoCancel(true)
                .setTicker(message)
                .setLargeIcon(createLargeIcon(context))
                .setSmallIcon(getSmallIcon())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(sender != null ? sender : context.getString(R.string.noti_default_title))
                .setContentText(message);
        // setNumber(1) on O and later makes each notification count as one item. getBadgeCount
        // sums these numbers across active notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setNumber(1);
        }

        // Splits the message into 20-character lines for the inbox style. Example: a 45-character
        // message yields [0,20), then [20,40), and then [40,45), since 45 <= 60. A message of
        // exactly 20 characters yields one line, and an empty message yields one empty line.
        int start = 0;
        int end = 20;
        boolean hasMessage = true;

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // The sender is used as is, so the expanded title gets no default-title fallback, unlike
        // setContentTitle above.
        inboxStyle.setBigContentTitle(sender);

        while (hasMessage) {
            if (message != null && message.length() <= end) {
                inboxStyle.addLine(message.substring(start, message.length()));
                hasMessage = false;
            } else {
                inboxStyle.addLine(message.substring(start, end));
                start = start + 20;
                end = end + 20;
            }
        }
        builder.setStyle(inboxStyle);
        // A tap opens the push view intent, carrying the channel ID and group flag as extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nctpurple://push"));
        intent.putExtra("type", "talk");
        intent.putExtra("channelId", channelId);
        intent.putExtra("is_group", isGroupChatMenu);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
        // intent, so the tap always carries the latest message's extras.
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pi);

        // With a profile image URL, posting waits for the download callback. The bitmap is turned
        // into a circle; if that throws, the app icon is restored. A null bitmap still posts,
        // keeping the app icon set earlier.
        if(!TextUtils.isEmpty(senderProfileImageUri)){
            ImageUtils.downloadBitmap(senderProfileImageUri, (bitmap) -> {
                if(bitmap != null){
                    try{
                        builder.setLargeIcon(ImageUtils.toCircleBitmap(bitmap));
                    }catch(Exception e){
                        Logger.debugWithThrowable(LOG_TAG, "Exception : ", e);
                        builder.setLargeIcon(createLargeIcon(context));
                    }
                }
                getNotificationManager(context).notify(notificationId, builder.build());
            });
        }else{
            getNotificationManager(context).notify(notificationId, builder.build());
        }
    }

    /**
     * Follows the same flow as showMessageNotification, but the ID comes from
     * AppUtils.getChannelHash and the tap intent carries the LimeChannel object itself. A null
     * channel or empty channel ID is logged and nothing is posted. NEMO and IMAGE message types
     * are replaced by fixed string resources.
     */
    public static void showLimeChatNotification(@NonNull Context context, @Nullable LimeChannel limeChannel, @NonNull LimeMessage limeMessage) {
        if(limeChannel == null || TextUtils.isEmpty(limeChannel.getChannelId())){
            Logger.verbose(LOG_TAG, "notifyLimeChatMessage : limeChannel null");
            return;
        }


        int notificationId = AppUtils.getChannelHash(limeChannel);
        String message;
        if (TextUtils.equals(limeMessage.getType(), "NEMO")) {
            message = context.getString(R.string.noti_message_nemo);
        } else if (TextUtils.equals(limeMessage.getType(), "IMAGE")) {
            message = context.getString(R.string.noti_message_image);
        } else {
            message = limeMessage.getMessage();
        }

        // 해당 게임의 캐릭터 정보 설정
        // 1. 인메모리 캐쉬에서 캐릭터 정보를 읽는다
        // 2. DB 의 캐릭터 정보를 읽는다
        UserProfile owner = CharacterCache.getInstance().getCharacterByGameUserId(limeMessage.getReceiverGameUserId());
        // On a cache miss the database is read instead. The resulting owner profile is what
        // getSenderCharacterName uses to resolve the sender's name.
        if (owner == null) {
            owner = CharacterMapper.toCharacterData(CharacterDbManager.getInstance(context).getOwnerCharacterByGameUserId(limeMessage.getReceiverGameUserId()));
        }

        String sender = limeMessage.getSenderCharacterName(owner);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelIds.MESSAGE_CHANNEL_ID);
        builder.setAutoCancel(true)
                .setTicker(message)
                .setLargeIcon(createLargeIcon(context))
                .setSmallIcon(getSmallIcon())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(sender == null ? context.getString(R.string.noti_default_title) : sender)
                .setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setNumber(1);
        }

        int start = 0;
        int end = 20;
        boolean hasMessage = true;

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // Calls getSenderCharacterName again rather than reusing sender, so a null name gets no
        // default-title fallback here.
        inboxStyle.setBigContentTitle(limeMessage.getSenderCharacterName(owner));

        // Splits the text into 20-character lines, the same way as in showMessageNotification.
        while (hasMessage) {
            if (message != null && message.length() <= end) {
                inboxStyle.addLine(message.substring(start, message.length()));
                hasMessage = false;
            } else {
                inboxStyle.addLine(message.substring(start, end));
                start = start + 20;
                end = end + 20;
            }
        }
        builder.setStyle(inboxStyle);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nctpurple://push"));
        intent.putExtra("type", "talk");
        intent.putExtra("com.sybenex.nctpurple.intent.is_lime_msg_noti", true);
        intent.putExtra("com.sybenex.nctpurple.intent.data_channel", limeChannel);
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pi);

        String senderProfileImageUri = limeMessage.getSenderProfileImageUrl();
        if (!TextUtils.isEmpty(senderProfileImageUri)) {
            // Loading through the application context ties the request to the application
            // lifecycle rather than to a screen. circleCrop does here what toCircleBitmap does in
            // showMessageNotification. onLoadFailed posts with the app icon restored, and
            // onResourceReady posts with the cropped image.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(senderProfileImageUri)
                    .apply(new RequestOptions().circleCrop())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onDestroy() {
                            super.onDestroy();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            builder.setLargeIcon(createLargeIcon(context.getApplicationContext()));
                            getNotificationManager(context.getApplicationContext()).notify(notificationId, builder.build());
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            builder.setLargeIcon(resource);
                            getNotificationManager(context.getApplicationContext()).notify(notificationId, builder.build());
                        }
                    });
        } else {
            getNotificationManager(context).notify(notificationId, builder.build());
        }
    }

    /**
     * 보이스채팅 상태바 Notification 을 생성한다.
     *
     * @param context Context 객체
     * @param limeChannel LimeChannel
     * @param newMessageCount 알림 문구에 표시할 새 메시지 갯수
     * @return 보이스채팅 Notification, 채널이 없으면 null
     */
    public static Notification buildVoiceChatNotification(@NonNull final Context context, @Nullable LimeChannel limeChannel, int newMessageCount) {
        if(limeChannel == null || TextUtils.isEmpty(limeChannel.getChannelId())) {
            NcLog.logError(LOG_TAG, "notifyLimeVoiceChat : limeChannel null");
            return null;
        }

        // This fixed ID lets removeVoicePushNotification cancel the notification, and it also
        // serves as the tap PendingIntent's request code.
        int notificationId = AppConstants.VoiceChatPush.VOICE_CHAT_NOTI_ID; // Voice Chat 전용 NotificationID

        // The format string receives newMessageCount as its only argument.
        String message = String.format(context.getString(R.string.noti_voice_chat_message), newMessageCount);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelIds.VOICE_CHANNEL_ID);
        // Not auto-cancelled and marked ongoing, so a tap or swipe does not dismiss it; it stays
        // until cancelled by ID. Actions appear in the order added: mic, listen, disconnect. On O
        // and later the voice channel's null sound overrides setSound here.
        builder.setAutoCancel(false)
                .setTicker(message) // 새 메시지 오면 나오는 말풍선
                .setLargeIcon(createLargeIcon(context))
                .setSmallIcon(getSmallIcon())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(limeChannel.getTitle())
                .setContentText(message)
                .setOngoing(true)
                .addAction(micOnOffAction(context, limeChannel))
                .addAction(listenOnOffAction(context, limeChannel))
                .addAction(disconnectAction(context, limeChannel));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setNumber(1);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nctpurple://push"));
        intent.putExtra("type", "talk");
        intent.putExtra("com.sybenex.nctpurple.intent.is_lime_msg_noti", true);
        intent.putExtra("com.sybenex.nctpurple.intent.data_channel", limeChannel);
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pi);

        return builder.build();
    }

    /**
     * Posts under DEFAULT_NOTIFICATION_ID, so each call replaces the previous one. A null title
     * falls back to the default string, and BigTextStyle shows the full message when expanded.
     */
    public static void showPurpleNotification(@NonNull Context context,
                                         String title,
                                         @NonNull String message,
                                         @Nullable String extraDataJson) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelIds.MESSAGE_CHANNEL_ID);
        builder.setAutoCancel(true)
                .setTicker(message)
                .setLargeIcon(createLargeIcon(context))
                .setSmallIcon(getSmallIcon())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(title == null ? context.getString(R.string.noti_default_title) : title)
                .setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setNumber(1);
        }
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nctpurple://push"));
        // The type extra differs from the chat notifications' "talk". extraDataJson is passed
        // through unparsed and only when non-null.
        intent.putExtra("type", "purple_on");
        if(extraDataJson != null)
            intent.putExtra("yeti_extra_data", extraDataJson);
        PendingIntent pi = PendingIntent.getActivity(context, DEFAULT_NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pi);

        getNotificationManager(context).notify(DEFAULT_NOTIFICATION_ID, builder.build());
    }

    /**
     * Cancels by the same fixed ID that buildVoiceChatNotification gives its tap intent.
     */
    public static void removeVoicePushNotification(@NonNull Context context) {
        NcLog.logDebug(LOG_TAG, "removeVoicePushMsg");
        cancelNotification(context, AppConstants.VoiceChatPush.VOICE_CHAT_NOTI_ID);
    }

    /**
     * Supplies the small icon for all four builders in this class.
     */
    private static int getSmallIcon(){
        return R.drawable.noti_small_icon;
    }
}
