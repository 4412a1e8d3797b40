/*
 * Receives Firebase Cloud Messaging pushes and turns them into in-app message handling, stored
 * channel messages or system notifications. onMessageReceived stores the instance in the service
 * field, which every helper uses as its Context, then handlePush filters the payload, dropping it
 * when there is no session, pushes are suppressed, the channel is a world channel or the region is
 * flagged. Pushes with a pushType key go to LimeMessageHandler on a worker thread, and one
 * specific push id goes to showDataNotification. The rest are parsed into a ClanDetail, possibly
 * persisted on another thread, and shown when the user's push preference allows.
 */
package com.sybenex.community;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelEventsKt;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ClanDetail;
import com.sybenex.community.data.ClanSummary;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.db.ChannelMessageDBManager;
import com.sybenex.community.db.ChannelRepository;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.JsonMessageParser;
import com.sybenex.community.utils.KoreanTextUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.MessageTextUtils;
import com.sybenex.community.utils.NotificationHelper;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.community.view.chat.lime.LimeMessageHandler;
import com.sybenex.yeti.addon.YetiAddon;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {
    private static final String TAG = FirebaseMessageService.class.getSimpleName();
    /**
     * Helpers, including those run on worker threads, read this as their Context, so it must be
     * assigned before handlePush runs.
     */
    private FirebaseMessageService service;

    /**
     * Runs on a worker thread: deserializes the JSON string under "data" into a LimeMessage with
     * Gson and passes it with the "tid" value to LimeMessageHandler; a missing or empty data entry
     * does nothing.
     */
    private void handleDataMessage(Map map) {
        if (map.containsKey("data")) {
            String data = (String) map.get("data");
            String tid = (String) map.get("tid");
            if (!TextUtils.isEmpty(data)) {
                LimeMessage msg = new Gson().fromJson(data, new TypeToken<LimeMessage>() {
                }.getType());

                LimeMessageHandler.INSTANCE.handleMessage(service, msg, tid);
            }
        }
    }

    /**
     * For each channel, stores the clan detail as a channel message keyed by the channel's char
     * id, then updates that channel's repository record with the same detail.
     */
    private void saveChannelMessages(List channels, ClanDetail clanDetail) {
        for (Channel channel : (List<Channel>) channels) {
            ChannelMessageDBManager.getInstance(service).saveChannelMessage(clanDetail, channel.getCharId());
            ChannelRepository.getInstance(service).updateChannel(channel, clanDetail);
        }
    }

    private void handlePush(Map<String, String> messageData) {
        if (messageData == null || messageData.size() < 1) {
            return;
        }

        /*
         * Refuse message if session is not available or pushes are suppressed.
         */
        String sessionId = CommunitySession.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        if (AppConstants.pushSuppressed) {
            return;
        }

        // containsValue needs the exact token in any value, while the push_id check ignores case;
        // a push carrying the token anywhere stops here even when no notification is shown.
        if (messageData.containsValue("yeti-push-001")) {
            if ("yeti-push-001".equalsIgnoreCase(messageData.get("push_id"))) {
                showDataNotification(messageData);
            }
            return;
        }

        if (messageData.containsKey("pushType")) {
            new Thread(() -> handleDataMessage(messageData)).start();
        } else {
            JSONObject data = new JSONObject(messageData);

            Logger.error(TAG, "sendNotification : data : " + data.toString());

            // pushes for world channels are not shown
            List<Channel> channels = ChannelManager2.queryChannelsById(data.optString("channel_id"));
            // The push is dropped if any channel with this id is a world channel; a null or empty
            // result skips this filter.
            if (channels != null && channels.size() > 0) {
                boolean filtered = false;
                for (Channel channel : channels) {
                    filtered = channel.isWorldChannel();
                    if (filtered) {
                        break;
                    }
                }
                if (filtered) {
                    return;
                }
            }

            ClanDetail clanDetail = JsonMessageParser.fromJson(data);

            // pushes for flagged regions are dropped
            String region = (clanDetail != null) ? clanDetail.getRegion() : "";
            if (!TextUtils.isEmpty(region)) {
                if (CommunitySession.getInstance().isGameFlagged(region)) {
                    return;
                }
            }

            // Starts a channel reload when the channel id is unknown locally; handling continues
            // without waiting for it.
            if ((channels == null || channels.size() == 0) && AppConstants.channelReloadEnabled && ChannelManager2.connected) {
                ChannelManager2.loadChannels();
            }

            // Message Persistance
            maybeSaveChannelMessages(clanDetail, channels);

            /*
             * Check notification flag
             */
            boolean isPushOn = PrefsUtils.getBooleanWithDefault(getApplicationContext(), "NC Community", "push_on_off", true);
            if (!isPushOn) {
                return;
            }
            // A null ClanDetail passes here but showNotification returns on null, so only
            // recruiting details are shown.
            if (clanDetail != null && !clanDetail.isRecruiting()) {
                return;
            }

            /*
             * showing notification
             */
            showNotification(clanDetail);
        }
    }

    /**
     * Picks the text: a first member named "Sticker" gives the Lm string, any other first member
     * gives Jm, and no members gives the status. With an empty region, introduction or emblem URL
     * a plain notification is shown; otherwise the region is used as a game code and the matching
     * callback decides how, or whether, the text is shown.
     */
    private void showNotification(ClanDetail clanDetail) {
        if (clanDetail == null)
            return;

        String emblemUrl = clanDetail.getEmblemUrl();
        String introduction = clanDetail.getIntroduction();
        String region = clanDetail.getRegion();
        String clanId = clanDetail.getClanId();
        boolean open = clanDetail.isOpen();
        String notice = clanDetail.getNotice();

        // message content
        String message;
        ArrayList<ClanSummary> members = clanDetail.getMembers();
        if (members != null && members.size() > 0) {
            ClanSummary member = members.get(0);
            message = (member != null && TextUtils.equals(member.getName(), "Sticker")) ? getString(R.string.Lm) : getString(R.string.Jm);
        } else {
            message = clanDetail.getStatus();
        }

        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(introduction) || TextUtils.isEmpty(emblemUrl)) {
            NotificationHelper.showMessageNotification(service, clanId, open, notice, message, "");
            return;
        }

        String msg = message;
        GameChannelUtils.dispatchByGameCode(region, new ChannelCallback() {
            @Override
            public void onL2m() {
                ChannelEventsKt.onRemoved(this);
            }

            @Override
            public void onBns2() {
                ChannelEventsKt.onClosed(this);
            }

            @Override
            public void onTricksterM() {
                ChannelEventsKt.onOpened(this);
            }

            @Override
            public void onLinm() {
                NotificationHelper.showMessageNotification(service, clanId, open, notice, msg, "");
            }

            @Override
            public void onBns() {
                // An empty display text for this game suppresses the notification.
                String displayMessage = MessageTextUtils.toDisplayMessage(msg, false);
                if (TextUtils.isEmpty(displayMessage)) {
                    return;
                }
                String sender = KoreanTextUtils.stripEmailDomain(notice);
                NotificationHelper.showMessageNotification(service, clanId, open, sender, displayMessage, "");
            }

            @Override
            public void onAion() {
                String plainMessage = MessageTextUtils.toPlainText(msg, false);
                NotificationHelper.showMessageNotification(service, clanId, open, notice, plainMessage, "");
            }
        });
    }

    /**
     * optString yields empty strings for missing keys; the notification is shown, then the raw map
     * is forwarded to YetiAddon, and any exception from these steps is caught and ignored.
     */
    private void showDataNotification(Map<String, String> messageData) {
        try {
            JSONObject data = new JSONObject(messageData);
            String title = data.optString("title");
            String message = data.optString("message");
            String tickerText = data.optString("extra_data");
            NotificationHelper.showPurpleNotification(service, title, message, tickerText);
            YetiAddon.onPushMessage(service, messageData);
        } catch (Exception e) {

        }
    }

    /**
     * Saves only complete details: it needs known channels, a clan id, introduction, notice,
     * leader id, a non-zero member count and either a status or at least one member; the save runs
     * on a new thread.
     */
    private void maybeSaveChannelMessages(ClanDetail clanDetail, List<Channel> channels) {
        if (clanDetail == null) {
            return;
        }

        if (channels == null) {
            return;
        }

        if (channels.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(clanDetail.getClanId())) {
            return;
        }

        if (TextUtils.isEmpty(clanDetail.getIntroduction())) {
            return;
        }

        if (TextUtils.isEmpty(clanDetail.getNotice())) {
            return;
        }

        if (clanDetail.getMemberCount() == 0) {
            return;
        }

        if (TextUtils.isEmpty(clanDetail.getLeaderId())) {
            return;
        }

        ArrayList<ClanSummary> members = clanDetail.getMembers();

        if (TextUtils.isEmpty(clanDetail.getStatus()) && (members == null || members.size() == 0)) {
            return;
        }

        new Thread(() -> saveChannelMessages(channels, clanDetail)).start();
    }

    /**
     * Logs the raw data before any filtering, then sets service before handlePush because every
     * helper reads it.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Logger.error(TAG, "onMessageReceived: " + remoteMessage.getData().toString());
        service = this;
        handlePush(remoteMessage.getData());
    }
}
