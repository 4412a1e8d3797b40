/*
 * Keeps the app's chat state in static fields: a connection to the Nc2Chat server, an in-memory
 * map from character id to that character's channels backed by ORMLite DAOs, and a popup and
 * notification path for incoming talks. init has to run before the other methods, because it sets
 * the context, the main handler, channelMap and the DAOs they read. ConnectThread polls every two
 * seconds and calls connect while not connected. A successful connect installs channelListener and
 * starts ChannelLoadThread, which fills channelMap from the database or from the server. Incoming
 * talks go from channelListener through handleTalk to channel updates, message rows saved on
 * worker threads, local broadcasts and notifications. The other methods wrap Nc2Chat requests with
 * parameter maps built from a UserProfile and a Channel.
 */
package com.sybenex.community;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.android.log.NcLog;
import com.sybenex.community.activity.CommunityBaseActivity;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ActionCallback;
import com.sybenex.community.callback.UserLogoutEvent;
import com.sybenex.community.channel.ActivatedMemberMapper;
import com.sybenex.community.channel.ChannelMemberMapper;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.constants.ChatConstants;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMemberDB;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.preview.LinkPreview;
import com.sybenex.community.utils.KoreanTextUtils;
import com.sybenex.community.utils.ChannelFactory;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.ImageCompressTask;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.JoinParams;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.MessageConverter;
import com.sybenex.community.utils.NotificationHelper;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.community.AppSettings.FeatureToggles;
import com.sybenex.community.utils.SessionChecker;
import com.sybenex.community.utils.MessageTextUtils;
import com.sybenex.community.utils.UrlExtractor;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.MediaExtension;
import com.sybenex.nc2sdk.channel.api.Member;
import com.sybenex.nc2sdk.channel.api.Message;
import com.sybenex.nc2sdk.channel.api.Nc2ChatActivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatAddPartyMembers;
import com.sybenex.nc2sdk.channel.api.Nc2ChatApi;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatConnect;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDeactivateChannelMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatDisablePush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileUploadUrl;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoin;
import com.sybenex.nc2sdk.channel.api.Nc2ChatJoinGroup;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLeave;
import com.sybenex.nc2sdk.channel.api.Nc2ChatLogout;
import com.sybenex.nc2sdk.channel.api.Nc2ChatMember;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPush;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationAddVoiceTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationAnnounce;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationDeleteVoiceTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationGeneralWhisper;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationInvited;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationPartyJoined;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationPresenceUserLogout;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationTalk;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationUserInfo;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationWhisper;
import com.sybenex.nc2sdk.channel.api.PartyMember;

import kotlin.Unit;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is held in static fields, so the object from getInstance carries none of its own.
 * These fields are read and written from the main thread, the connect thread, the load and join
 * threads and SDK callbacks; only the methods marked synchronized take a lock.
 */
public class ChannelManager2 {
    private static ChannelManager2 instance;
    /**
     * Set in init from the database helper; they stay null if init has not run or its DAO lookup
     * threw. queryChannelsById checks for that case before querying.
     */
    private static Dao<Channel, Integer> channelDao;
    static Dao<ChannelMessage, Integer> messageDao;
    private static Dao<ChannelMemberDB, Integer> channelMemberDao;
    /**
     * Activity that hosts the message popup and is passed to SessionChecker; when it is null,
     * showPopup skips building a new popup view.
     */
    private static CommunityBaseActivity currentActivity;
    private static CommunityDatabase databaseHelper;
    static Context appContext;
    private static BadgeManager badgeManager;
    private static CommunitySession userManager;
    private static final String TAG = "s0";

    /**
     * Popup views are inflated again on every showPopup call that has an activity. dismissPopup
     * and hidePopupTask act on whichever popupWindow was built last.
     */
    private static View popupView;
    private static TextView popupSenderName;
    private static TextView popupContent;

    private static ImageView popupThumb;
    private static ImageView popupEmoji;
    private static PopupWindow popupWindow;

    /**
     * Only one connect loop exists at a time: startConnectThread creates one only while this is
     * null, and stopConnectThread and reset clear it so a later start can make a new one.
     */
    private static ConnectThread connectThread;
    private static boolean postLogoutPending;
    /**
     * Token returned by requestAuthKey for the current connection. It is cleared by disconnectChat
     * and by a failed connect, so the next attempt requests a fresh one.
     */
    private static String authKey;
    /**
     * Location id that the chat server returned with the last successful connect.
     */
    private static String locationId;

    /**
     * Action names for local broadcasts to the app's screens. Several methods below build their
     * intents from the same literal strings rather than from these constants, so renaming a
     * constant does not change what those methods send.
     */
    public static final String ACTION_CONNECT = "community.channel.connect";
    public static final String ACTION_JOIN = "community.channel.join";
    public static final String ACTION_LOAD_FINISH = "community.channel.load.finish";
    public static final String ACTION_LOADING_POPUP_SHOW = "community.channel.load.loading.popup.show";
    public static final String ACTION_LOADING_POPUP_DISMISS = "community.channel.load.loading.popup.dismiss";
    public static final String ACTION_LOGOUT = "community.channel.logout";
    public static final String ACTION_DISCONNECT = "community.channel.disconnect";
    public static final String ACTION_MESSAGE_SEND = "community.channel.message.send";
    public static final String ACTION_MESSAGE_SYNC = "community.channel.message.sync";
    public static final String ACTION_MESSAGE_UPDATE = "community.channel.message.update";
    public static final String ACTION_MESSAGE_BLOCK = "community.channel.message.block";
    public static final String ACTION_BADGE = "community.channel.badge";
    public static final String ACTION_PRESENCE = "community.channel.presence";
    public static final String ACTION_INVITE_JOIN = "community.channel.invite.join";
    public static final String ACTION_USER_LEAVE = "community.channel.user.leave";
    public static final String ACTION_NOTI_GO_CHAT_VIEW = "community.channel.noti.go.chat.view";
    public static final String ACTION_MY_CHANNEL_REFRESH = "community.channel.my.channel.refresh";
    public static final String ACTION_MY_CHARACTER_REFRESH = "community.channel.my.character.refresh";
    public static final String ACTION_MEMBER_STATUS_CHANGE = "community.channel.member.status.change";
    public static final String ACTION_SERVER_DISCONNECTED = "community.channel.server.disconnected";

    public static final int CODE_3 = 3;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    /**
     * Character id to that character's channels. The same chat channel can appear in the lists of
     * several characters, each as its own Channel object. Because a ConcurrentHashMap holds no
     * null values, get returning null means the character has no entry yet.
     */
    private static ConcurrentHashMap<String, List<Channel>> channelMap;
    private static LinkedHashMap<String,List<Channel>> channelLinkedMap;
    /**
     * Created in init with the no-argument Handler constructor, which binds to the looper of the
     * calling thread. init therefore has to run on a thread with a looper, and popup work posted
     * here runs on that thread.
     */
    private static Handler mainHandler;
    /**
     * True from startChannelLoad until a load ends without selected characters or disconnectChat
     * clears it; while true, further load requests are dropped.
     */
    public static boolean channelLoading;
    public static boolean connected;
    /**
     * True between the start of Nc2Chat.connect and its result; connect counts repeated calls made
     * in this window instead of starting a second handshake.
     */
    public static boolean connecting;
    /**
     * Number of connect calls seen while a handshake was in flight. At the poll rate of
     * ConnectThread, ten calls take about twenty seconds before the connection is reset.
     */
    private static int connectRetries;
    private static int loadRetryCount;
    private static int reconnectCount;
    /**
     * True while the auth token request is outstanding; connect returns at once during that time.
     */
    private static boolean connectPending;
    /**
     * Makes the processLogout listener fire once, whichever comes first of the timeout and the end
     * of the join threads. Both paths run on mainHandler, so they check and set this flag one
     * after the other.
     */
    private static boolean logoutComplete;

    public ChannelManager2() {
    }

    /**
     * Replaces the whole map. Callers that already hold the old map from getChannelMap keep seeing
     * the old contents.
     */
    public static void setChannelMap(ConcurrentHashMap<String, List<Channel>> channelMap) {
        ChannelManager2.channelMap = channelMap;
    }

    // Runs the task on the main thread, after the work already posted there.
    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static ConcurrentHashMap<String, List<Channel>> getChannelMap() {
        return channelMap;
    }

    /**
     * The context argument is not used. The instance is created lazily without locking, and since
     * it holds no fields, every state change goes through the static members anyway.
     */
    public static ChannelManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager2();
        }

        return instance;
    }

    public static void setActivity(CommunityBaseActivity activity) {
        currentActivity = activity;
    }

    /**
     * Calling this again replaces channelMap with an empty map, which drops every cached channel
     * list, and creates a new handler and badge manager.
     */
    public static void init(Context context) {
        appContext = context;
        channelMap = new ConcurrentHashMap<>();
        userManager = CommunitySession.getInstance();
        databaseHelper = CommunityDatabase.getInstance(context);
        mainHandler = new Handler();

        // On SQLException only the stack trace is printed, and the DAOs keep their previous
        // values, which are null on the first call.
        try {
            channelDao = databaseHelper.getChannelDao();
            messageDao = databaseHelper.getChannelMessageDao();
            channelMemberDao = databaseHelper.getChannelMemberDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        badgeManager = new BadgeManager(context);
    }

    /**
     * Clearing mainStarted makes a later popup click open IntroActivity instead of MainActivity.
     * The connect loop is stopped only by its flag, without an interrupt, so it ends after its
     * current sleep.
     */
    public static void reset() {
        AppState.mainStarted = false;
        disconnectChat();
        if (connectThread != null) {
            connectThread.running = false;
            connectThread = null;
        }
    }

    /**
     * The thread name is a random number from 0 to 99. connectPending is reset here so a token
     * request left over from an earlier loop cannot block the new loop's first connect call.
     */
    public static void startConnectThread() {
        if (connectThread == null) {
            connectThread = new ConnectThread();
            connectThread.setName("" + (new Random()).nextInt(100));
            connectThread.running = true;
            connectPending = false;
            connectThread.start();
        }
    }

    /**
     * SystemClock.sleep keeps sleeping when interrupted, so the loop ends at its next check of
     * running, up to two seconds later; it makes no further connect call after that check.
     */
    public static void stopConnectThread() {
        if (connectThread != null) {
            connectThread.running = false;
            connectThread.interrupt();
            connectThread = null;
        }
    }

    /**
     * The checks run in order: a global block, a pending token request, a handshake in flight, and
     * an existing connection. Only when all four are clear does it fetch a token and call
     * Nc2Chat.connect. The result updates the shared flags and then goes to connectListener, which
     * ConnectThread passes as null.
     */
    private static void connect(final ConnectListener connectListener) {
        if (AppState.connectBlocked) return;
        if (connectPending) return;
        if (connecting) {
            // Each poll during a handshake counts one retry. On the tenth, disconnectChat clears
            // connecting and the counter, so the following poll starts over with a new token.
            ++connectRetries;
            if (connectRetries == 10) {
                disconnectChat();
                connectRetries = 0;
            }

            Logger.error("NC Community", connecting + "   connecting");
        } else {
            if (connected) {
                Logger.error("NC Community", connected + "   connected");
            } else {
                requestAuthKey(new CommunitySession.AuthTokenCallback() {
                    @Override
                    public void onToken(String key) {
                        // A null token leaves connecting false, so the next poll of ConnectThread
                        // tries again.
                        if (key == null) return;
                        authKey = key;
                        // connecting is set before the SDK call, so polls that arrive during the
                        // handshake go to the retry counter instead of opening a second
                        // connection.
                        connecting = true;
                        Nc2Chat.initalizeBizServerURL(appContext.getString(R.string.nc2_biz_url));
                        Nc2Chat.connect("YOUR_CHAT_APP_ID", 2885, key, "np", new Nc2ChatCallback<Nc2ChatConnect>() {
                            @Override
                            public void onResult(Nc2ChatResponse<Nc2ChatConnect> nc2ChatResponse) {
                                // The handshake is over whatever its outcome, so both the
                                // in-flight flag and the retry counter are reset before the result
                                // is examined.
                                connecting = false;
                                connectRetries = 0;
                                if (nc2ChatResponse.isSuccess()) {
                                    connected = true;
                                    locationId = nc2ChatResponse.result.locationId;
                                    ChannelManager2.badgeManager.update();
                                    // The notification listener is installed only after a
                                    // successful connect; before that, no talks, announcements or
                                    // member events reach this class.
                                    Nc2Chat.setOnChannelListener(ChannelManager2.channelListener);
                                    // a first load before the connection could not take the channels from the chat server
                                    loadChannels();
                                    // Once the session check completes, the session is verified
                                    // again if the session object reports that the user is not
                                    // logged in; the lambda returns Unit because the callback is a
                                    // Kotlin function type.
                                    SessionChecker.check(currentActivity, result -> {
                                        if (!ChannelManager2.userManager.isLoggedIn(currentActivity)) {
                                            ChannelManager2.userManager.verifySession(currentActivity, null);
                                        }

                                        return Unit.INSTANCE;
                                    });
                                } else {
                                    // One server error code only goes to the error dialog helper
                                    // and leaves connected and authKey as they were. Any other
                                    // code, or a response with no result, clears both, so the next
                                    // poll requests a new token.
                                    Nc2ChatConnect result = nc2ChatResponse.result;
                                    if (result != null) {
                                        int err = result.error;
                                        switch(err) {
                                            case 102004:
                                                DialogHelper.isGeneralError(err);
                                                break;
                                            default:
                                                connected = false;
                                                authKey = null;
                                        }
                                    } else {
                                        connected = false;
                                        authKey = null;
                                    }
                                }

                                // The listener gets only the success flag; error details stay in
                                // the response handled above.
                                if (connectListener != null) {
                                    connectListener.onConnectResult(nc2ChatResponse.isSuccess());
                                }

                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * A talk that the chat server refused for the connection drops the connection; the connect
     * thread then makes a new one.
     */
    public static void handleTalkError() {
        disconnectChat();
        startConnectThread();
    }

    /**
     * Resets every connection flag, including channelLoading, so a load can start after the next
     * connect. It does not stop ConnectThread, which reconnects on its next poll.
     */
    public static void disconnectChat() {
        connected = false;
        connectRetries = 0;
        connecting = false;
        channelLoading = false;
        authKey = null;
        Nc2Chat.disconnect();
    }

    /**
     * connectPending stays true from this call until the token callback runs, and connect returns
     * early in that time. The caller's callback receives the key even when it is null.
     */
    private static void requestAuthKey(final CommunitySession.AuthTokenCallback callback) {
        connectPending = true;
        userManager.requestAuthnToken(appContext, "YOUR_CHAT_APP_ID", new CommunitySession.AuthTokenCallback() {
            @Override
            public void onToken(String key) {
                connectPending = false;
                if(callback != null)
                    callback.onToken(key);
            }
        });
    }

    /**
     * Sends the common launcher badge broadcast with a count of 0, naming this package and its
     * launcher activity; if no launcher activity is found, nothing is sent.
     */
    public static void updateBadgeCount() {
        String name = getLauncherActivityName();
        if(name == null) return;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", appContext.getPackageName());
        intent.putExtra("badge_count_class_name", name);
        appContext.sendBroadcast(intent);
    }

    /**
     * Walks every activity that answers MAIN with the LAUNCHER category and returns the first one
     * whose application package matches this app's package, compared without case. It returns null
     * when the list runs out without a match.
     */
    public static String getLauncherActivityName() {
        PackageManager packageManager = appContext.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        Iterator<ResolveInfo> resolveInfoIterator = resolveInfoList.iterator();

        ResolveInfo resolveInfo;
        do {
            if (!resolveInfoIterator.hasNext()) {
                return null;
            }

            resolveInfo = resolveInfoIterator.next();
        } while(!resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(appContext.getPackageName()));

        return resolveInfo.activityInfo.name;
    }

    /**
     * Only a popup that is showing is dismissed. An IllegalArgumentException from dismiss is
     * logged rather than thrown, so a timer or click that fires late does not crash the app.
     */
    public static void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.debugWithThrowable(TAG, "IllegalArgumentException  : ", e);
            }
        }

    }

    /**
     * Two chained requests: push is disabled for the channel first, then the channel is logged out
     * whatever the push result was. The logout callback sets the channel's logout flag, which
     * JoinChannelThread waits on, and it does so whatever the logout response says.
     */
    public static void disablePushAndLogout(final Channel channel) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("LocationId", channel.getLocationId());
        Nc2Chat.disablePush(channel.getChannelId(), channel.getChannelCenter(), parameter, new Nc2ChatCallback<Nc2ChatDisablePush>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatDisablePush> nc2ChatResponse) {
                Nc2Chat.logoutChannel(channel.getChannelId(), channel.getChannelCenter(), parameter, new Nc2ChatCallback<Nc2ChatLogout>() {
                    @Override
                    public void onResult(Nc2ChatResponse<Nc2ChatLogout> logoutResponse) {
                        channel.setLogoutFlag(true);
                        postLogoutPending = false;
                    }
                });
            }
        });
    }

    /**
     * Sends a channel logout and ignores the response.
     */
    public static void logoutChannel(Channel channel) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("LocationId", channel.getLocationId());
        Nc2Chat.logoutChannel(channel.getChannelId(), channel.getChannelCenter(), parameter, response -> {});
    }

    /**
     * Looks only at the list of the given character id and returns the first non-null channel with
     * the given channel id. It returns null when the character has no entry or the channel is not
     * in its list.
     */
    public static Channel findChannelInMap(String channelId, String characterId) {
        Iterator<String> keyIterator = channelMap.keySet().iterator();

        while(keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (TextUtils.equals(key, characterId)) {
                Iterator<Channel> channelIterator = channelMap.get(key).iterator();

                while(channelIterator.hasNext()) {
                    Channel channel = channelIterator.next();
                    if (channel != null && TextUtils.equals(channelId, channel.getChannelId())) {
                        return channel;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Every character's copy of the talk's channel is updated and written back to the database.
     * The break leaves only the inner loop, so each character list still gets its first matching
     * copy. isOwnCharacter is true when the sender's member key belongs to a cached character of
     * this account. An exception on one copy is logged and the other copies are still processed.
     */
    private static void updateChannelFromTalk(Nc2NotificationTalk talk) {
        try {
            Iterator<String> keyIterator = channelMap.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                Iterator<Channel> channelIterator = channelMap.get(key).iterator();

                while(channelIterator.hasNext()) {
                    Channel channel = channelIterator.next();
                    if (TextUtils.equals(channel.getChannelId(), talk.channelId)) {
                        try {
                            boolean isOwnCharacter = CharacterCache.getInstance().getCharacterByCharacterId(talk.memberKey) != null;
                            Channel updatedChannel = ChannelFactory.getInstance().updateWithMessage(appContext, talk, channel, isOwnCharacter);
                            channelDao.update(updatedChannel);
                        } catch (Exception e) {
                            Logger.debug(TAG, "Exception" + e);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "Exception" + e);
        }

    }

    /**
     * With no character, no request is sent and the callback is never called. The callback runs
     * only on success, so a failed add gives the caller no result at all.
     */
    public static void addPartyMembers(final UserProfile character, final Channel channel, List<PartyMember> list, final Nc2ChatCallback<Nc2ChatAddPartyMembers> callback) {
        if (character == null) {
            return;
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("SaveChannelMessages", 1);
        parameter.put("AllowEmptyChannel", 1);
        parameter.put("AllowOfflineUser", 1);
        parameter.put("GroupOwner", character.getServerId());
        if (list != null && list.size() > 0) {
            parameter.put("PartyMembers", list);
        }

        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        Nc2Chat.addPartyMembers(channel.getChannelId(), channel.getChannelCenter(), list, parameter, new Nc2ChatCallback<Nc2ChatAddPartyMembers>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatAddPartyMembers> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * Channel options and the request parameters go in separate maps. One party member makes a
     * OneToOne channel and more than one a Normal channel, and the name records the creator. For
     * example, three members and creator "Kai" with id "c1" give "Normal_by_Kai(c1)_count_3". A
     * null or empty list sends no request and never calls the callback.
     */
    public static void createChannel(UserProfile character, List<PartyMember> list, Nc2ChatCallback<Nc2ChatCreate> callback) {
        HashMap parameter = new HashMap<>();
        HashMap options = new HashMap<>();
        Integer enabled = 1;
        options.put("SaveChannelMessages", enabled);
        options.put("AllowEmptyChannel", enabled);
        options.put("AllowOfflineUser", enabled);
        options.put("PushEnabled", enabled);
        options.put("GroupOwner", character.getServerId());
        if (list != null && list.size() > 0) {
            if (character == null) {
                return;
            }
            parameter.put("PartyMembers", list);
            String channelType;
            String channelName;
            if (list.size() == 1) {
                channelName = String.format("%s_by_%s(%s)", "OneToOne", character.getName(), character.getCharacterId());
                channelType = "OneToOne";
            } else {
                channelType = "Normal";
                channelName = String.format("%s_by_%s(%s)_count_%d", "Normal", character.getName(), character.getCharacterId(), Integer.valueOf(list.size()));
            }
            parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
            Nc2Chat.createAndJoinChannel(CommunitySession.getInstance().getSessionId(), channelType, channelName, ChatConstants.ChannelCreate.CHANNEL_KEY, character.getName(), options, parameter, response -> {
                if (callback != null) {
                    callback.onResult(response);
                }
            });
        }
    }

    /**
     * The leave request identifies the member as an external member, keyed by character id with
     * its validation app id and server id. A channel with no stored type is left as a Normal
     * channel.
     */
    public static void leaveChannel(UserProfile character, Channel channel, final Nc2ChatCallback<Nc2ChatLeave> callback) {
        if (character == null) {
            return;
        }

        String appId = GameCodeUtils.getValidateAppId(character.getGameCode());
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("MemberType", "External");
        parameter.put("MemberKey", character.getCharacterId());
        parameter.put("MemberValidateAppId", appId);
        parameter.put("MemberOwner", character.getServerId());
        parameter.put("LocationId", channel.getLocationId());
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        String channelType = channel.getChannelType();
        channelType = TextUtils.isEmpty(channelType) ? "Normal" : channelType;
        Nc2Chat.leaveChannel(CommunitySession.getInstance().getSessionId(), channelType, channel.getChannelId(), channel.getChannelCenter(), parameter, new Nc2ChatCallback<Nc2ChatLeave>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatLeave> nc2ChatResponse) {
                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * Asks for one page of ten messages starting at offset, in the direction given by reverse.
     */
    @Deprecated
    public static void getChannelMessages(UserProfile character, Channel channel, int offset, String reverse, Nc2ChatCallback<Nc2ChatGetMessages> callback) {
        if (character == null) {
            return;
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("LocationId", channel.getLocationId());
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        int defaultMessageCount = 10;
        Nc2Chat.getChannelMessages(channel.getChannelId(), channel.getChannelCenter(), offset, defaultMessageCount, reverse, channel.getChannelKey(), parameter, callback);
    }

    /**
     * Pages forward ten messages at a time, adding each page to the caller's list and recursing
     * with offset plus ten. For example, 25 stored messages are fetched at offsets 0, 10 and 20,
     * and the request at 30 returns no list, so the callback gets that final response while the
     * messages are in the list. On failure the callback gets the failed response, and the pages
     * fetched before it stay in the list.
     */
    @Deprecated
    public static void fetchAllMessages(final ArrayList<Message> messages, final UserProfile character, final Channel channel, final int offset, final Nc2ChatCallback<Nc2ChatGetMessages> callback) {
        if (character == null) {
            return;
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("LocationId", channel.getLocationId());
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        Nc2Chat.getChannelMessages(channel.getChannelId(), channel.getChannelCenter(), offset, 10, "forward", channel.getChannelKey(), parameter, new Nc2ChatCallback<Nc2ChatGetMessages>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatGetMessages> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    Nc2ChatGetMessages result = nc2ChatResponse.result;
                    if (result.messages != null) {
                        // keeps paging forward until no more messages are returned
                        messages.addAll(result.messages);
                        ChannelManager2.fetchAllMessages(messages, character, channel, offset + 10, callback);
                    } else {
                        if (callback != null) {
                            callback.onResult(nc2ChatResponse);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(nc2ChatResponse);
                    }
                }
            }
        });
    }

    /**
     * The sequence number is narrowed to int for the SDK call; reverse and the acting character go
     * in the parameter map.
     */
    public static void getMessages(UserProfile character, Channel channel, long msgSeq, boolean reverse, int count, Nc2ChatCallback<Nc2ChatGetMessages> callback) {
        if (character == null) {
            return;
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("Reverse", reverse);
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        Nc2Chat.getBizMessages(CommunitySession.getInstance().getSessionId(), channel.getChannelId()
                , channel.getChannelCenter(), (int) msgSeq, count, parameter, callback);
    }

    /**
     * Both push payloads are attached so the server can notify other devices. A OneToOne channel
     * with exactly two members is sent as a one-to-one talk addressed to the member who is not the
     * sender; any other channel uses a plain channel talk.
     */
    public static void sendTalk(final UserProfile character, Channel channel, Map<String, Object> mediaExtensionList, final ChannelMessage message, final Nc2ChatCallback<Nc2ChatTalk> callback) {
        if (character == null) {
            return;
        }

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("LocationId", channel.getLocationId());
        parameter.put("MediaExtensions", mediaExtensionList);
        parameter.put("PushApns", buildApnsPayload(message, channel.getChannelCenter()));
        parameter.put("PushGcm", buildGcmPayload(character, channel, message));
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        UserProfile partner = null;
        if (TextUtils.equals("OneToOne", channel.getChannelType()) && channel.getMemberList().size() == 2) {
            String appId = GameCodeUtils.getValidateAppId(character.getGameCode());
            Iterator memberIterator = channel.getMemberList().iterator();
            while(memberIterator.hasNext()) {
                UserProfile member = (UserProfile) memberIterator.next();
                if (!TextUtils.equals(member.getCharacterId(), character.getCharacterId())) {
                    partner = member;
                    break;
                }
            }

            Nc2Chat.oneToOneTalk(CommunitySession.getInstance().getSessionId(), character.getName(), "External", partner.getCharacterId(), appId, "" + partner.getServerId(), partner.getName(), message.getMessage(), parameter, new Nc2ChatCallback<Nc2ChatTalk>() {
                @Override
                public void onResult(Nc2ChatResponse<Nc2ChatTalk> nc2ChatResponse) {
                    // When the server reports its fakeResult field as "success", a toast is shown
                    // and the callback receives a new response built with a null result instead of
                    // the server's response.
                    if (nc2ChatResponse.isSuccess()) {
                        if (TextUtils.equals(nc2ChatResponse.result.fakeResult, "success")) {
                            if (appContext != null) {
                                Toast.makeText(appContext, appContext.getString(R.string.n2), Toast.LENGTH_SHORT).show();
                            }

                            callback.onResult(new Nc2ChatResponse<>(null));
                        } else {
                            callback.onResult(nc2ChatResponse);
                        }
                    } else {
                        callback.onResult(nc2ChatResponse);
                    }

                }
            });
        } else {
            Nc2Chat.talk(channel.getChannelId(), channel.getChannelCenter(), message.getMessage(), parameter, callback);
        }

    }

    /**
     * The link is the first web URL that Linkify finds in the text, or otherwise what UrlExtractor
     * returns. Links under the community webview path are rewritten to the board article page. For
     * example, ".../webview/?boardAlias=free&articleId=42" becomes
     * ".../board/free/view?articleId=42". With no link, the callback receives null at once.
     */
    public static void fetchLinkPreview(String content, final LinkPreview.Callback callback) {
        TextView textView = new TextView(appContext);
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setText(content);
        URLSpan[] urls = textView.getUrls();
        String link = null;
        if (urls.length > 0) {
            link = urls[0].getURL();
        } else {
            link = UrlExtractor.extract(content);
        }

        if (link != null && link.length() > 0) {
            if(link.startsWith("https://community.example/webview/")){
                // A missing query, a pair without "=", or an articleId that is not a number throws
                // here; the catch then previews the original link instead.
                try{
                    Map<String, String> params = parseQuery(new URL(link));
                    final String url = "https://community.example/board/" + params.get("boardAlias") +"/view?articleId=" + Long.parseLong(params.get("articleId"));
                    final LinkPreview linkFetcher = new LinkPreview(appContext, false);
                    linkFetcher.loadPreview(url, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    final LinkPreview linkFetcher = new LinkPreview(appContext, false);
                    linkFetcher.loadPreview(link, callback);
                }
            } else{
                final LinkPreview linkFetcher = new LinkPreview(appContext, false);
                linkFetcher.loadPreview(link, callback);
            }
        } else if (callback != null) {
            callback.onResult(null);
        }

    }

    /**
     * The alert text is "name : message" unless the message carries an emoticon or a content URL,
     * in which case a fixed string replaces it. When both are present, the content URL string is
     * set last and wins. A JSONException is printed, and whatever was built up to that point is
     * returned.
     */
    private static String buildApnsPayload(ChannelMessage message, int channelCenter) {
        JSONObject root = new JSONObject();
        JSONObject aps = new JSONObject();

        try {
            root.put("channelCenter", channelCenter);
            root.put("text", message.getMessage());
            root.put("userAlias", message.getName());
            root.put("channelId", message.getChannelId());
            root.put("memberValidateAppId", message.getMemberValidateAppId());
            aps.put("alert", message.getName() + " : " + message.getMessage());
            aps.put("content-available", 1);
            aps.put("badge", 1);
            if (message.getEmoticon().length() > 0 && appContext != null) {
                aps.put("alert", appContext.getString(R.string.Lm));
            }

            if (message.getContentsUrl().length() > 0 && appContext != null) {
                aps.put("alert", appContext.getString(R.string.Jm));
            }

            aps.put("sound", "default");
            root.put("aps", aps);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * Each upload runs on its own new thread in ImageUploadTask, which gets the upload URL, the
     * file paths and the talk to send.
     */
    private static void sendTalkAsync(final UserProfile character, final Channel channel, final String uploadUrl, final ChannelMessage message, final Nc2ChatCallback<Nc2ChatTalk> callback, String... params) {
        new Thread(new ImageUploadTask(uploadUrl, params, message, character, channel, callback)).start();
    }

    /**
     * Like sendTalk, but it adds a sticker media extension when the message has an emoticon and
     * escapes the text as XML for one game code. A OneToOne channel with exactly two members whose
     * other member cannot be found returns without calling the callback.
     */
    public static void sendMessage(final UserProfile character, final Channel channel, final ChannelMessage message, final Nc2ChatCallback<Nc2ChatTalk> callback) {
        if (character == null) {
            return;
        }

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("LocationId", channel.getLocationId());
        if (message.getEmoticon() != null && message.getEmoticon().length() > 0) {
            parameter.put("MediaExtensionType", "Sticker");
            parameter.put("MediaExtensionValue", message.getEmoticon());
        }
        parameter.put("PushApns", buildApnsPayload(message, channel.getChannelCenter()));
        parameter.put("PushGcm", buildGcmPayload(character, channel, message));
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        String talkMsg = message.getMessage();
        // Only characters of the BNS game code send escaped text; the push payloads above still
        // carry the raw message text.
        if(TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE))) {
            talkMsg = MessageTextUtils.escapeXml(message.getMessage());
        }
        UserProfile partner = null;
        if (TextUtils.equals("OneToOne", channel.getChannelType()) && channel.getMemberList().size() == 2) {
            String appId = GameCodeUtils.getValidateAppId(character.getGameCode());
            Iterator memberIterator = channel.getMemberList().iterator();
            while(memberIterator.hasNext()) {
                UserProfile member = (UserProfile) memberIterator.next();
                if (!TextUtils.equals(member.getCharacterId(), character.getCharacterId())) {
                    partner = member;
                    break;
                }
            }

            if (partner == null) {
                return;
            }

            Nc2Chat.oneToOneTalk(CommunitySession.getInstance().getSessionId(), character.getName(), "External", partner.getCharacterId(), appId, "" + partner.getServerId(), partner.getName(), talkMsg, parameter, new Nc2ChatCallback<Nc2ChatTalk>() {
                @Override
                public void onResult(Nc2ChatResponse<Nc2ChatTalk> nc2ChatResponse) {
                    if (nc2ChatResponse.isSuccess()) {
                        if (TextUtils.equals(nc2ChatResponse.result.fakeResult, "success")) {
                            if (appContext != null) {
                                Toast.makeText(appContext, appContext.getString(R.string.n2), Toast.LENGTH_SHORT).show();
                            }

                            callback.onResult(new Nc2ChatResponse<>(null));
                        } else {
                            callback.onResult(nc2ChatResponse);
                        }
                    } else {
                        callback.onResult(nc2ChatResponse);
                    }

                }
            });
        } else {
            Nc2Chat.talk(channel.getChannelId(), channel.getChannelCenter(), talkMsg, parameter, callback);
        }

    }

    /**
     * Looks only in the given character's list. A character with no entry makes the loop throw,
     * and the empty catch turns that into a null return.
     */
    public static Channel findChannel(UserProfile character, String channelId) {
        List<Channel> channels = channelMap.get(character.getCharacterId());
        try {
            for (Channel channel : channels) {
                if (channel.getChannelId().equals(channelId)) {
                    return channel;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Only one-to-one and normal channels get a derived title and thumbnails; clan and world
     * channels keep theirs. The title joins the names of members other than the channel's own
     * character, up to min(4, stored member count). For example, members Me, Ann and Bo give "Ann,
     * Bo". With stored members but no one else listed, a fixed string is used. With no stored
     * members, the current title stays and the thumbnail list is empty.
     */
    public static void updateChannelTitle(Channel channel) {
        if (channel == null) {
            return;
        }

        if (!channel.isClan() && !channel.isWorldChannel()) {
            int memberSize = channel.getChannelMemberDBList().size();
            int maxCount = Math.min(4, memberSize);
            final ArrayList<String> thumbUrls = new ArrayList<>();
            int count = 0;
            String title;
            if (memberSize != 0) {
                StringBuilder builder = new StringBuilder();

                for (final UserProfile member : channel.getMemberList()) {
                    if (TextUtils.equals(channel.getCharId(), member.getCharacterId())) {
                        continue;
                    }
                    builder.append(member.getName() + ", ");
                    // The profile image URL for each listed member is chosen by that member's game
                    // code; a code that matches none of the three callbacks adds no thumbnail.
                    GameChannelUtils.dispatchByLegacyCode(member.getGameCode(), new ChannelCallback() {
                        @Override
                        public void onLinm() {
                            thumbUrls.add(ImageUtils.buildProfileUrl(GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE), member));
                        }

                        @Override
                        public void onAion() {
                            thumbUrls.add(ImageUtils.buildProfileUrl(GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE), member));
                        }

                        @Override
                        public void onBns() {
                            thumbUrls.add(ImageUtils.buildProfileUrl(GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE), member));
                        }
                    });
                    if (++count == maxCount) {
                        break;
                    }
                }

                if (builder.length() > 0) {
                    // Removes the trailing ", " left by the last appended name.
                    builder.setLength(builder.length() - 2);
                    title = builder.toString();
                } else {
                    title = appContext.getString(R.string.Z1);
                }
            } else {
                title = channel.getChannelTitle();
            }

            channel.setChannelTitle(title);
            channel.setChannelThumbUrls(thumbUrls.toArray(new String[thumbUrls.size()]));
        }

    }

    /**
     * The SDK callback only starts a new thread, where the members are converted and synced into
     * storage and the listener is called. A failed request does nothing, and characterListener is
     * never called.
     */
    public static void fetchMembers(Channel channel, final UserProfile character, final ActionCallback characterListener) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        String userId = CommunitySession.getInstance().getSessionId();
        String channelId = channel.getChannelId();
        Integer channelCenter = channel.getChannelCenter();
        Nc2Chat.members(userId, channelId, channelCenter, -1, -1, parameter, new Nc2ChatCallback<Nc2ChatMember>() {
            @Override
            public void onResult(final Nc2ChatResponse<Nc2ChatMember> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    final Nc2ChatMember result = nc2ChatResponse.result;
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean synced = false;
                            ArrayList<UserProfile> members = ChannelMemberMapper.convertChannelMembers(channel, result.members, character.getGameCode());
                            if (members != null) {
                                CharacterSync.syncChannelMembers(ChannelManager2.appContext, channel, members, character.getCharacterId(), synced, characterListener);
                            }
                        }
                    })).start();
                }
            }
        });
    }

    /**
     * Thin wrapper that joins the character's guild chat group and passes the response through
     * unchanged.
     */
    public static void joinGroupChannel(UserProfile character, Channel channel, final Nc2ChatCallback<Nc2ChatJoinGroup> callback) {
        if (character == null) {
            return;
        }
        String appId = GameCodeUtils.getValidateAppId(character.getGameCode());
        Nc2Chat.joinGroupChannel(GameChannelUtils.getGuildChatPath(character), appId, character.getName(), JoinParams.build(character, channel), new Nc2ChatCallback<Nc2ChatJoinGroup>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatJoinGroup> nc2ChatResponse) {
                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * On success it records the character's own message sequence from the member list as the
     * channel's join sequence, and stores the returned location id. Neither change is written to
     * the database here.
     */
    public static void joinGroupChannelChat(final Channel channel, final UserProfile character, final Nc2ChatCallback<Nc2ChatJoinGroup> callback) {
        if (character == null) {
            return;
        }
        String appId = GameCodeUtils.getValidateAppId(character.getGameCode());
        Nc2Chat.joinGroupChannel(GameChannelUtils.getGuildChatPath(character), appId, character.getName(), JoinParams.build(character, channel), new Nc2ChatCallback<Nc2ChatJoinGroup>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatJoinGroup> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    Nc2ChatJoin response = (Nc2ChatJoin) nc2ChatResponse.result;
                    if (response != null && response.members != null) {
                        Iterator<Member> memberIterator = response.members.iterator();

                        while(memberIterator.hasNext()) {
                            Member member = memberIterator.next();
                            if (TextUtils.equals(member.memberKey, character.getCharacterId())) {
                                channel.setJoinChannelMsgSeq(member.msgSeq);
                                break;
                            }
                        }
                    }

                    channel.setLocationId(nc2ChatResponse.result.locationId);
                }

                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * After a successful group join it sets the location id and the join sequence, then recomputes
     * unread state. With channels already loaded, a message not sent by one of the selected
     * characters marks one unread: msgSeq 57 with minMsgSeq 50 gives count 1 and last read 56.
     * Otherwise the count is msgSeq minus the last read sequence, clamped at 0: last read 40 and
     * msgSeq 45 give 5. A msgSeq at or below the delete-all sequence forces 0. Screens are told
     * through the join broadcast, and the channel row is saved.
     */
    public static void joinGroupChannelAndUpdate(final UserProfile character, final Channel channel, final Nc2ChatCallback<Nc2ChatJoinGroup> callback, final boolean hasLoadedChannels, final boolean initialSync, final int minMsgSeq) {
        if (character == null) {
            return;
        }
        String appId = GameCodeUtils.getValidateAppId(character.getGameCode());
        Nc2Chat.joinGroupChannel(GameChannelUtils.getGuildChatPath(character), appId, character.getName(), JoinParams.build(character, channel), new Nc2ChatCallback<Nc2ChatJoinGroup>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatJoinGroup> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    Nc2ChatJoinGroup response = nc2ChatResponse.result;
                    channel.setLocationId(response.locationId);
                    for (Member member : response.members) {
                        if (TextUtils.equals(member.memberKey, character.getCharacterId())) {
                            channel.setJoinChannelMsgSeq(member.msgSeq);
                            break;
                        }
                    }

                    int msgSeq = nc2ChatResponse.result.msgSeq;
                    if (hasLoadedChannels) {
                        boolean isSenderCharacter = false;
                        List<UserProfile> characterList = CharacterCache.getInstance().getSelectedCharacters();
                        if (characterList != null && characterList.size() > 0) {
                            for (UserProfile currentCharacter : characterList) {
                                if (TextUtils.equals(currentCharacter.getCharacterId(), channel.getLastMsgCharId())) {
                                    isSenderCharacter = true;
                                    break;
                                }
                            }
                        }

                        if (!isSenderCharacter && msgSeq != 0 && initialSync && msgSeq >= minMsgSeq) {
                            channel.setNewMessageCount(1);
                            channel.setLastReadMsgSeq(msgSeq - 1);
                        }
                    } else {
                        // A last read sequence of -1 means none is recorded, so the count is 0
                        // instead of a difference.
                        if (channel.getLastReadMsgSeq() != -1 && initialSync) {
                            int newMessageCount = msgSeq - channel.getLastReadMsgSeq();
                            channel.setNewMessageCount(newMessageCount < 0 ? 0 : newMessageCount);
                        } else {
                            channel.setNewMessageCount(0);
                        }

                        if (msgSeq <= channel.getDeleteAllMegSeq()) {
                            channel.setNewMessageCount(0);
                        }
                    }

                    Intent intent = new Intent("community.channel.join");
                    intent.putExtra("channelId", channel.getChannelId());
                    intent.putExtra("charId", character.getCharacterId());
                    LocalBroadcastManager.getInstance(ChannelManager2.appContext).sendBroadcast(intent);

                    try {
                        ChannelManager2.channelDao.update(channel);
                    } catch (SQLException e) {
                        Logger.debugWithThrowable(ChannelManager2.TAG, "SQLException : ", e);
                    }
                }

                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }
            }
        });
    }

    /**
     * Joins the world chat group with the world app id and the world join parameters; the response
     * reaches the callback unchanged.
     */
    public static void joinDefaultGroup(UserProfile character, final Nc2ChatCallback<Nc2ChatJoinGroup> callback) {
        if (character == null) {
            return;
        }

        Nc2Chat.joinGroupChannel(GameChannelUtils.getWorldPath(character), "YOUR_WORLD_CHAT_APP_ID", character.getName(), JoinParams.buildWorld(character), new Nc2ChatCallback<Nc2ChatJoinGroup>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatJoinGroup> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    Nc2ChatInfo chatInfo = (Nc2ChatInfo) nc2ChatResponse.result;
                }

                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * World channels are skipped and the callback is not called for them. For other channels the
     * steps after the join match joinGroupChannelAndUpdate: location id, join sequence, the same
     * unread rules, the join broadcast and the database update.
     */
    public static void joinChannel(final UserProfile character, final Channel channel, final Nc2ChatCallback<Nc2ChatJoin> callback, final boolean hasLoadedChannels, final boolean initialSync, final int minMsgSeq) {
        if (channel != null && channel.isWorldChannel()) {
            return;
        }
        if (character == null) {
            return;
        }

        Nc2Chat.joinChannel(channel.getChannelId(), channel.getChannelCenter(), character.getName(), (String)null, (String)null, JoinParams.build(character, channel), new Nc2ChatCallback<Nc2ChatJoin>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatJoin> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    Nc2ChatJoin response = nc2ChatResponse.result;
                    channel.setLocationId(response.locationId);
                    int msgSeq = nc2ChatResponse.result.msgSeq;
                    if (response.members != null) {
                        Iterator<Member> memberIterator = response.members.iterator();

                        while(memberIterator.hasNext()) {
                            Member member = memberIterator.next();
                            if (TextUtils.equals(member.memberKey, character.getCharacterId())) {
                                channel.setJoinChannelMsgSeq(member.msgSeq);
                                break;
                            }
                        }
                    }

                    if (hasLoadedChannels) {
                        boolean isSenderCharacter = false;
                        List<UserProfile> characterList = CharacterCache.getInstance().getSelectedCharacters();
                        if (characterList != null && characterList.size() > 0) {
                            Iterator<UserProfile> characterIterator = characterList.iterator();

                            while(characterIterator.hasNext()) {
                                UserProfile currentCharacter = characterIterator.next();
                                if (TextUtils.equals(currentCharacter.getCharacterId(), channel.getLastMsgCharId())) {
                                    isSenderCharacter = true;
                                    break;
                                }
                            }
                        }

                        if (!isSenderCharacter && msgSeq != 0 && initialSync && msgSeq >= minMsgSeq) {
                            channel.setNewMessageCount(1);
                            channel.setLastReadMsgSeq(msgSeq - 1);
                        }
                    } else {
                        if (channel.getLastReadMsgSeq() != -1 && initialSync) {
                            int newMessageCount = msgSeq - channel.getLastReadMsgSeq();
                            if (newMessageCount < 0) {
                                newMessageCount = 0;
                            }

                            channel.setNewMessageCount(newMessageCount);
                        } else {
                            channel.setNewMessageCount(0);
                        }

                        if (msgSeq <= channel.getDeleteAllMegSeq()) {
                            channel.setNewMessageCount(0);
                        }
                    }

                    Intent intent = new Intent("community.channel.join");
                    intent.putExtra("channelId", channel.getChannelId());
                    intent.putExtra("charId", character.getCharacterId());
                    LocalBroadcastManager.getInstance(ChannelManager2.appContext).sendBroadcast(intent);

                    try {
                        ChannelManager2.channelDao.update(channel);
                    } catch (SQLException e) {
                        Logger.debugWithThrowable(ChannelManager2.TAG, "SQLException : ", e);
                    }
                }

                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * Joins a non-world channel and passes the raw response on, without changing the channel.
     */
    public static void joinChannelWithCallback(final UserProfile character, final Channel channel, final Nc2ChatCallback<Nc2ChatJoin> callback) {
        if (channel != null && channel.isWorldChannel()) {
            return;
        }
        if (character == null) {
            return;
        }

        Nc2Chat.joinChannel(channel.getChannelId(), channel.getChannelCenter(), character.getName(), (String)null, (String)null, JoinParams.build(character, channel), new Nc2ChatCallback<Nc2ChatJoin>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatJoin> nc2ChatResponse) {
                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * Like joinGroupChannelChat for non-world channels: on success it sets the join sequence and
     * location id in memory only, then calls the callback.
     */
    public static void joinChannelChat(final UserProfile character, final Channel channel, final Nc2ChatCallback<Nc2ChatJoin> callback) {
        if (channel != null && channel.isWorldChannel()) {
            return;
        }
        if (character == null) {
            return;
        }
        Nc2Chat.joinChannel(channel.getChannelId(), channel.getChannelCenter(), character.getName(), (String)null, (String)null, JoinParams.build(character, channel), new Nc2ChatCallback<Nc2ChatJoin>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatJoin> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    Nc2ChatJoin response = nc2ChatResponse.result;
                    if (response != null && response.members != null) {
                        Iterator<Member> memberIterator = response.members.iterator();

                        while(memberIterator.hasNext()) {
                            Member member = memberIterator.next();
                            if (TextUtils.equals(member.memberKey, character.getCharacterId())) {
                                channel.setJoinChannelMsgSeq(member.msgSeq);
                                break;
                            }
                        }
                    }

                    channel.setLocationId(nc2ChatResponse.result.locationId);
                }

                if (callback != null) {
                    callback.onResult(nc2ChatResponse);
                }

            }
        });
    }

    /**
     * Turns server push on or off for this character in the channel; a null channel or character
     * sends nothing and never calls the callback.
     */
    public static void channelPush(Channel channel, UserProfile character, boolean pushEnabled, final Nc2ChatCallback<Nc2ChatPush> callback) {
        if (channel != null) {
            if (character == null) {
                return;
            }
            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("LocationId", channel.getLocationId());
            parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
            Nc2Chat.channelPush(CommunitySession.getInstance().getSessionId(), channel.getChannelId(), channel.getChannelCenter(), pushEnabled, parameter, callback);
        }
    }

    /**
     * Activation and deactivation send the same member identity fields: external member type,
     * character id, validation app id, server id and location id.
     */
    public static void activateMember(Channel channel, UserProfile character, final Nc2ChatCallback<Nc2ChatActivateChannelMember> callback) {
        if (channel != null) {
            if (character == null) {
                return;
            }
            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("MemberType", "External");
            parameter.put("MemberKey", character.getCharacterId());
            parameter.put("MemberValidateAppId", GameCodeUtils.getValidateAppId(character.getGameCode()));
            parameter.put("MemberOwner", character.getServerId());
            parameter.put("LocationId", channel.getLocationId());
            parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
            Nc2Chat.activateChannelMember(channel.getChannelId(), channel.getChannelCenter(), parameter, callback);
        }
    }

    public static void deactivateMember(Channel channel, UserProfile character, final Nc2ChatCallback<Nc2ChatDeactivateChannelMember> callback) {
        if (channel != null) {
            if (character == null) {
                return;
            }
            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("MemberType", "External");
            parameter.put("MemberKey", character.getCharacterId());
            parameter.put("MemberValidateAppId", GameCodeUtils.getValidateAppId(character.getGameCode()));
            parameter.put("MemberOwner", character.getServerId());
            parameter.put("LocationId", channel.getLocationId());
            parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
            Nc2Chat.deactivateChannelMember(channel.getChannelId(), channel.getChannelCenter(), parameter, callback);
        }
    }

    /**
     * Asks the server for an upload URL, then sends the files through resolveUrlThenTalk. If the
     * URL request fails, nothing is uploaded and the callback is never called.
     */
    public static void uploadFileAndTalk(final UserProfile character, final Channel channel, final ChannelMessage message, final Nc2ChatCallback<Nc2ChatTalk> callback, final String... params) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("LocationId", channel.getLocationId());
        parameter.put("ActivatedMember", ActivatedMemberMapper.toActivatedMember(character));
        Nc2Chat.getFileUploadUrl(channel.getChannelId(), channel.getChannelCenter(), parameter, new Nc2ChatCallback<Nc2ChatFileUploadUrl>() {
            @Override
            public void onResult(Nc2ChatResponse<Nc2ChatFileUploadUrl> nc2ChatResponse) {
                if (nc2ChatResponse.isSuccess()) {
                    Nc2ChatFileUploadUrl urlResponse = nc2ChatResponse.result;
                    ChannelManager2.resolveUrlThenTalk(character, channel, urlResponse.uploadUrl, message, callback, params);
                }

            }
        });
    }

    /**
     * Only the first path is checked. When it starts with "http", every path goes straight to the
     * upload; otherwise all of them go through ImageCompressTask first. A compression result that
     * is null or empty sends nothing.
     */
    private static void resolveUrlThenTalk(final UserProfile character, final Channel channel, final String uploadUrl, final ChannelMessage message, final Nc2ChatCallback<Nc2ChatTalk> callback, String... params) {
        // paths that are not URLs go through ImageCompressTask before the upload
        if (!params[0].startsWith("http")) {
            new ImageCompressTask(appContext) {
                @Override
                protected void onPostExecute(String[] results) {
                    if (results != null && results.length >= 1) {
                        ChannelManager2.sendTalkAsync(character, channel, uploadUrl, message, callback, results);
                    }
                }
            }.execute(params);
        } else {
            sendTalkAsync(character, channel, uploadUrl, message, callback, params);
        }
    }

    private void updateChannelDb(Channel channel) {
        if (channel != null) {
            try {
                channelDao.update(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true as soon as any selected character has a non-empty channel list. Characters
     * without an entry and characters with empty lists are skipped. For example, A missing, B with
     * [] and C with two channels gives true. The character list is cloned so the iteration does
     * not run over a list that may change meanwhile.
     */
    private static boolean hasLoadedChannels() {
        ArrayList<UserProfile> characters = (ArrayList) CharacterCache.getInstance().getSelectedCharacters();
        if (characters != null) {
            Iterator characterIterator = ((ArrayList)characters.clone()).iterator();

            while(true) {
                UserProfile character;
                List<Channel> channels;
                do {
                    if (!characterIterator.hasNext()) {
                        return false;
                    }

                    character = (UserProfile)characterIterator.next();
                    channels = channelMap.get(character.getCharacterId());
                } while(channels == null);

                if (channels.size() > 0) {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * A second request while a load runs is dropped. keepAlive is handed to the load thread, where
     * it skips the badge update.
     */
    public static void startChannelLoad(boolean keepAlive) {
        if (channelLoading) {
            Logger.verbose("channelLoadRestrict", "isChannelLoading true!!");
            return;
        }

        channelLoading = true;
        Logger.verbose("channelLoadRestrict", "isChannelLoading start!!");
        (new ChannelLoadThread(keepAlive)).start();
    }

    private void insertChannel(Channel channel) {
        if (channel != null) {
            try {
                channelDao.create(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void loadChannels() {
        startChannelLoad(false);
    }

    /**
     * Each character's channels are joined and then logged out on a worker thread, one character
     * at a time: the JoinChannelThread constructor starts the thread and join waits for it. The
     * listener fires once, after five seconds or when all characters finish, whichever comes
     * first. Both paths run on mainHandler and share logoutComplete.
     */
    public static void processLogout(LogoutListener listener) {
        logoutComplete = false;
        mainHandler.postDelayed(() -> {
            if (listener != null && !logoutComplete) {
                Logger.verbose("channellisttunning", "LOGOUT Complete! timeout!");
                logoutComplete = true;
                listener.onLogoutComplete();
            }

        }, 5000L);
        (new Thread() {
            @Override
            public void run() {
                List<UserProfile> characterList = CharacterCache.getInstance().getCharacters();
                ChannelManager2.JoinChannelThread joinChannelThread;
                if (characterList != null && characterList.size() > 0) {
                    Iterator<UserProfile> iterator = characterList.iterator();

                    while(iterator.hasNext()) {
                        UserProfile character = iterator.next();
                        if (character != null) {
                            joinChannelThread = new ChannelManager2.JoinChannelThread(character);

                            try {
                                joinChannelThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                ChannelManager2.mainHandler.post(() -> {
                    if (listener != null && !logoutComplete) {
                        Logger.verbose("channellisttunning", "LOGOUT Complete!");
                        logoutComplete = true;
                        listener.onLogoutComplete();
                    }

                });
            }
        }).start();
    }

    /**
     * Like processLogout but with no timeout and no once-only guard. Only CharacterInfo2,
     * CharacterInfo and CharacterDetail profiles are processed, and the listener is called on the
     * main handler when all of them have finished.
     */
    public static void joinChannels(final ArrayList<UserProfile> list, final LogoutListener listener) {
        (new Thread() {
            @Override
            public void run() {
                Iterator<UserProfile> iterator = list.iterator();

                while(iterator.hasNext()) {
                    UserProfile character = iterator.next();
                    // Only these three character types are processed; any other UserProfile is
                    // skipped.
                    if (character instanceof CharacterInfo2 || character instanceof CharacterInfo || character instanceof CharacterDetail) {
                        ChannelManager2.JoinChannelThread joinChannelThread = new ChannelManager2.JoinChannelThread(character);

                        try {
                            joinChannelThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLogoutComplete();
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * A thumbnail is built only when the talk names its validation app id, member key and member
     * owner; otherwise the notification has no image. The game found for the app id decides the
     * rest. Two games load a profile image, and one of them also converts the text to plain text.
     * The third shows no image and drops the notification when the converted text is empty and the
     * talk has no media extensions. memberOwner must parse as an int.
     */
    private static void showPushNotification(final Nc2NotificationTalk message) {
        if (!TextUtils.isEmpty(message.memberValidateAppId) && !TextUtils.isEmpty(message.memberKey) && !TextUtils.isEmpty(message.memberOwner)) {
            GameChannelUtils.dispatchByGameCode(message.memberValidateAppId, new ChannelCallback() {
                @Override
                public void onLinm() {
                    String thumbUrl = ImageUtils.buildProfileUrl(GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE), GameChannelUtils.createChannel(Integer.parseInt(message.memberOwner), message.memberKey));
                    ChannelManager2.showNotification(thumbUrl, message);
                }

                @Override
                public void onAion() {
                    String thumbUrl = ImageUtils.buildProfileUrl(GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE), GameChannelUtils.createChannel(Integer.parseInt(message.memberOwner), message.memberKey));
                    message.text = MessageTextUtils.toPlainText(message.text, false);
                    ChannelManager2.showNotification(thumbUrl, message);
                }

                @Override
                public void onBns() {
                    String plainText = MessageTextUtils.toDisplayMessage(message.text, false);
                    if (!TextUtils.isEmpty(plainText) || message.mediaExtensions != null && message.mediaExtensions.size() != 0) {
                        message.text = plainText;
                        ChannelManager2.showNotification("", message);
                    }
                }
            });
        } else {
            showNotification("", message);
        }

    }

    /**
     * msg_seq is always empty because the message has no server sequence yet. is_group is the
     * string form of the clan flag, "true" or "false". media_extensions holds a Sticker entry for
     * an emoticon and an Image entry for a content URL, and may be empty.
     */
    private static String buildGcmPayload(UserProfile character, Channel channel, ChannelMessage message) {
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray mediaExtensions = new JSONArray();

        try {
            data.put("text", message.getMessage());
            data.put("user_alias", message.getName());
            data.put("msg_seq", "");
            data.put("channel_id", message.getChannelId());
            data.put("member_key", character.getCharacterId());
            data.put("member_owner", character.getServerId());
            data.put("is_group", "" + channel.isClan());
            data.put("member_validate_app_id", message.getMemberValidateAppId());
            JSONObject mediaExtension;
            if (message.getEmoticon() != null && message.getEmoticon().length() > 0) {
                mediaExtension = new JSONObject();
                mediaExtension.put("type", "Sticker");
                mediaExtension.put("value", message.getEmoticon());
                mediaExtensions.put(mediaExtension);
            }

            if (!TextUtils.isEmpty(message.getContentsUrl())) {
                mediaExtension = new JSONObject();
                mediaExtension.put("type", "Image");
                mediaExtension.put("value", message.getContentsUrl());
                mediaExtensions.put(mediaExtension);
            }

            data.put("media_extensions", mediaExtensions);
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * Without an image URL the popup is shown at once. Otherwise the bitmap is loaded first and
     * the popup is posted to the main handler when it arrives. The system notification is sent in
     * either case, after the popup request.
     */
    private static void showNotification(String url, final Nc2NotificationTalk message) {
        if (TextUtils.isEmpty(url)) {
            showPopup(message, null);
        } else {
            ImageUtils.loadBitmap(url, bitmap -> mainHandler.post(() -> showPopup(message, bitmap)));
        }

        // Undoes the quote doubling done in onTalkingMessage, so "it''s" is shown as "it's".
        String content = message.text.replaceAll("''", "'");
        boolean isClan = false;
        if (message.mediaExtensions != null && message.mediaExtensions.size() > 0) {
            Iterator<MediaExtension> extensionIterator = message.mediaExtensions.iterator();

            while(extensionIterator.hasNext()) {
                MediaExtension mediaExtension = extensionIterator.next();
                // When there are several extensions, the last Sticker or Image one decides the
                // text.
                if (mediaExtension.type.equals("Sticker")) {
                    content = appContext.getString(R.string.Lm);
                } else if (mediaExtension.type.equals("Image")) {
                    content = appContext.getString(R.string.Jm);
                }
            }
        }

        Iterator<String> keyIterator = channelMap.keySet().iterator();

        while(keyIterator.hasNext()) {
            List<Channel> channelList = channelMap.get(keyIterator.next());
            Iterator<Channel> iterator = channelList.iterator();

            while(iterator.hasNext()) {
                // The break leaves only one character's list, so when several characters hold the
                // channel, the clan flag of the last list scanned is used.
                Channel channel = iterator.next();
                if (TextUtils.equals(channel.getChannelId(), message.channelId)) {
                    isClan = channel.isClan();
                    break;
                }
            }
        }

        NotificationHelper.showMessageNotification(appContext, message.channelId, isClan, message.userAlias, content, url);
    }

    /**
     * When an activity is set, the popup view and window are rebuilt and the sender name is filled
     * in. The content text, the sticker image, the click handler and the thumbnail are then
     * applied to whichever views are current. The popup is shown at the top of the screen and
     * hidden three seconds later.
     */
    private static void showPopup(final Nc2NotificationTalk message, Bitmap bitmap) {
        if (currentActivity != null) {
            if (popupWindow != null) {
                dismissPopup();
            }

            popupView = View.inflate(currentActivity, R.layout.J5, null);
            popupSenderName = (TextView) popupView.findViewById(com.sybenex.nctpurple.R.id.tv_popup_sender_name);
            popupContent = (TextView) popupView.findViewById(com.sybenex.nctpurple.R.id.tv_popup_sender_content);
            popupThumb = (ImageView) popupView.findViewById(com.sybenex.nctpurple.R.id.iv_popup_sender_thumb);
            popupEmoji = (ImageView) popupView.findViewById(com.sybenex.nctpurple.R.id.iv_popup_sender_emoji);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and
            // is as tall as its content.
            popupWindow = new PopupWindow(popupView, -1, -2);
            popupSenderName.setText(message.userAlias);
        }

        String content = message.text;
        if (message.mediaExtensions != null) {
            Iterator<MediaExtension> iterator = message.mediaExtensions.iterator();

            while(iterator.hasNext()) {
                MediaExtension mediaExtension = iterator.next();
                if (appContext != null) {
                    if (TextUtils.equals(mediaExtension.type, "Sticker")) {
                        // Sticker thumbnails are read from the app's assets, with a file name
                        // built from the extension value.
                        String url = "file:///android_asset/stickers/thumbnail/mtalk_emoji_thumb_" + mediaExtension.getValue() + ".png";
                        if (currentActivity != null) {
                            popupEmoji.setVisibility(View.VISIBLE);
                            ImageLoader.loadUri(Glide.with(currentActivity), popupEmoji, Uri.parse(url));
                        } else {
                            popupEmoji.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(mediaExtension.type, "Image")) {
                        content = appContext.getString(R.string.Jm);
                        popupEmoji.setVisibility(View.GONE);
                    } else {
                        popupEmoji.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            popupEmoji.setVisibility(View.GONE);
        }

        popupContent.setText(content.replaceAll("''", "'"));
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelManager2.dismissPopup();
                Intent intent;
                // The click opens MainActivity once the main screen has started and IntroActivity
                // otherwise, passing the channel and sender so the chat can be opened. is_group
                // comes from the first cached copy of the channel, or false when none is cached.
                if (AppState.mainStarted) {
                    intent = new Intent(currentActivity, MainActivity.class);
                } else {
                    intent = new Intent(currentActivity, IntroActivity.class);
                }

                intent.putExtra("type", "talk");
                intent.putExtra("channelId", message.channelId);
                intent.putExtra("member_key", message.memberKey);
                List<Channel> channels = getChannelsById(message.channelId);
                if (channels != null && channels.size() != 0) {
                    intent.putExtra("is_group", channels.get(0).isClan());
                } else {
                    intent.putExtra("is_group", false);
                }

                currentActivity.startActivity(intent);
            }
        });
        // A missing bitmap falls back to a bundled default image; both are cut to a round shape.
        if (bitmap != null) {
            popupThumb.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
        } else {
            Bitmap defaultThumb = BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.a);
            popupThumb.setImageBitmap(ImageUtils.toRoundBitmap(defaultThumb));
        }

        if (currentActivity != null && !currentActivity.isFinishing()) {
            // Removing the pending hide before posting a new one restarts the three-second timer
            // for each new popup.
            mainHandler.removeCallbacks(hidePopupTask);
            mainHandler.postDelayed(hidePopupTask, 3000L);

            try {
                // 48 is Gravity.TOP. A BadTokenException, thrown when the activity's window token
                // is no longer valid, is ignored, and the popup is simply not shown.
                popupWindow.showAtLocation(popupView, 48, 0, 0);
            } catch (WindowManager.BadTokenException e) {
            }

        }
    }

    private static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * Steps run in this order: update the cached channels, save the message on a worker thread,
     * then decide whether to notify. Talks from the character id in lastPushData or from any
     * selected character end there. So does a channel held in the database by a known character as
     * a world channel. An unknown channel triggers a reload. The global push preference and each
     * copy's push status must all allow the notification.
     */
    private static void handleTalk(final Nc2NotificationTalk talk) {
        try {
            updateChannelFromTalk(talk);
            dispatchTalkToMembers(talk);
            String currentCharacterId = AppConstants.lastPushData;
            // With no character id in lastPushData, a send broadcast carrying only the channel id
            // tells screens to refresh.
            if (TextUtils.isEmpty(currentCharacterId)) {
                Intent intent = new Intent();
                intent.setAction("community.channel.message.send");
                intent.putExtra("channelId", talk.channelId);
                sendLocalBroadcast(intent);
            }

            String senderId = talk.memberKey;
            if (TextUtils.equals(AppConstants.lastPushData, senderId)) {
                return;
            }

            List<UserProfile> characterList = CharacterCache.getInstance().getSelectedCharacters();
            if (characterList != null && characterList.size() > 0) {
                Iterator<UserProfile> characterIterator = characterList.iterator();

                while(characterIterator.hasNext()) {
                    UserProfile character = characterIterator.next();
                    if (TextUtils.equals(character.getCharacterId(), senderId)) {
                        return;
                    }
                }
            }

            List<Channel> queryChannels = queryChannelsById(talk.channelId);
            if (queryChannels != null && queryChannels.size() > 0) {
                Iterator<Channel> queryChannelIterator = queryChannels.iterator();

                while(queryChannelIterator.hasNext()) {
                    Channel queryChannel = queryChannelIterator.next();
                    if (CharacterCache.getInstance().getCharacterByCharacterId(queryChannel.getCharId()) != null && queryChannel.isWorldChannel()) {
                        return;
                    }
                }
            }

            List<Channel> channels = getChannelsById(talk.channelId);
            if (channels == null || channels.size() == 0) {
                // A channel with no cached copy triggers a full reload, so a channel this device
                // has not seen yet shows up in the list.
                loadChannels();
            }

            boolean pushOn = PrefsUtils.getBooleanWithDefault(appContext, "NC Community", "push_on_off", true);
            if (!pushOn) {
                return;
            }

            boolean pushEnabled = true;
            // Every cached copy of the channel must have push on; a single copy with push off
            // suppresses the notification.
            for(Channel channel : channels) {
                if (!channel.getPushStatus()) {
                    pushEnabled = false;
                }
            }

            // The notification is skipped only when AppConstants.loggedIn is set and
            // AppConstants.lastMessage equals this channel id.
            if (pushEnabled && (!AppConstants.loggedIn || !AppConstants.lastMessage.equals(talk.channelId))) {
                showPushNotification(talk);
            }
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
        }

    }

    /**
     * Finds a stored row for this character by channel and server sequence, so a talk seen again
     * updates the row instead of adding one; a query error returns null.
     */
    private static ChannelMessage findMessage(String characterId, String channelId, long msgSeq) {
        try {
            QueryBuilder<ChannelMessage, Integer> builder = messageDao.queryBuilder();
            builder.where().eq("channelId", channelId).and().gt("id", 0).and().eq("messageSeq", msgSeq).and().eq("charFlag", characterId);
            return builder.queryForFirst();
        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "SQLException : ", e);
            return null;
        }
    }

    /**
     * Looks for the newest local row of this character that the server has not numbered yet: not
     * deleted, not failed, with messageSeq 0 and the same app id. That row is the local copy of a
     * message being sent. Talks with the three listed app ids never match. The condition in the
     * third check compares two fixed strings, so the second id is the one tested.
     */
    private static synchronized ChannelMessage findDuplicateMessage(UserProfile character, Nc2NotificationTalk talk) {
        if (TextUtils.equals("YOUR_WORLD_CHAT_APP_ID", talk.appId)) {
            return null;
        }
        if (TextUtils.equals("YOUR_SECOND_APP_ID", talk.appId)) {
            return null;
        }
        if (TextUtils.equals(TextUtils.equals("live", "sb") ? "YOUR_SB_APP_ID" : "YOUR_LIVE_APP_ID", talk.appId)) {
            return null;
        }

        try {
            QueryBuilder<ChannelMessage, Integer> builder = messageDao.queryBuilder();
            builder.where().eq("channelId", talk.channelId).and().eq("isDelete", Boolean.FALSE).and().eq("name", character.getName()).and().eq("charFlag", character.getCharacterId()).and().eq("appId", talk.appId).and().not().eq("successType", "fail").and().eq("messageSeq", 0);
            builder.orderBy("id", false);
            return builder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits the query on "&" and each pair at its first "=", URL-decoding both sides; later
     * duplicates overwrite earlier ones. For example, "a=1&b=x%20y" gives {a=1, b=x y}. A pair
     * without "=" or a URL with no query throws, and fetchLinkPreview catches it.
     */
    private static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> parameters = new LinkedHashMap<>();
        String query = url.getQuery();
        String[] pairs = query.split("&");

        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            parameters.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }

        return parameters;
    }

    /**
     * A single shared Runnable, so showPopup can cancel a pending hide with removeCallbacks before
     * posting a new one.
     */
    private static Runnable hidePopupTask = new Runnable() {
        @Override
        public void run() {
            ChannelManager2.dismissPopup();
        }
    };

    /**
     * Announcements are stored only under the current user's character and are skipped when there
     * is none. A failed insert is ignored, and the message is broadcast either way.
     */
    private static synchronized void handleAnnounce(Nc2NotificationAnnounce announce) {
        if (AppConstants.currentUser == null) return;
        ChannelMessage message = MessageConverter.getInstance().fromAnnouncement(announce, AppConstants.currentUser.getCharacterId());
        try {
            messageDao.create(message);
        } catch (Exception e) {
        }
        broadcastMessage(message);
    }

    /**
     * Sends the message itself and its channel id, so an open chat screen can add or replace the
     * row without reading the database.
     */
    private static void broadcastMessage(ChannelMessage message) {
        try {
            Intent intent = new Intent();
            intent.setAction("community.channel.message.send");
            intent.putExtra("message", message);
            intent.putExtra("channelId", message.getChannelId());
            sendLocalBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The work runs on a new thread. The reference character is the current user, or the character
     * named by lastPushData. For a talk sent by that character with a matching local row, the save
     * waits 500 ms on the main handler and updates that row. Other talks update the row with the
     * same sequence or create one, and broadcast it. Every other character holding the channel
     * then gets its own row without a broadcast. With no reference character, each holder gets a
     * row and nothing is broadcast.
     */
    private static synchronized void dispatchTalkToMembers(final Nc2NotificationTalk message) throws SQLException {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                UserProfile sender = AppConstants.currentUser;
                if (sender == null) {
                    sender = null;
                }

                if(sender == null) {
                    String name = AppConstants.lastPushData;
                    if(!TextUtils.isEmpty(name))
                        sender = CharacterCache.getInstance().getCharacterByCharacterId(name);
                }

                if(sender != null) {
                    if (TextUtils.equals(message.memberKey, sender.getCharacterId())) {
                        ChannelMessage duplicateMessage = ChannelManager2.findDuplicateMessage(sender, message);
                        if (duplicateMessage != null) {
                            // a locally sent message is matched after a short delay
                            final UserProfile finalSender = sender;
                            ChannelManager2.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ChannelManager2.saveTalkMessage(finalSender, message, duplicateMessage, true);
                                }
                            }, 500L);
                        } else {
                            ChannelManager2.saveTalkMessage(sender, message, ChannelManager2.findMessage(sender.getCharacterId(), message.channelId, message.msgSeq), true);
                        }

                    } else {
                        ChannelManager2.saveTalkMessage(sender, message, ChannelManager2.findMessage(sender.getCharacterId(), message.channelId, message.msgSeq), true);
                    }

                    List<Channel> channelList = ChannelManager2.getChannelsById(message.channelId);
                    Iterator<Channel> channelIterator = channelList.iterator();
                    String characterId = sender.getCharacterId();

                    while(channelIterator.hasNext()) {
                        Channel channel = channelIterator.next();
                        String fetchedCharId = channel.getCharId();
                        if (!TextUtils.equals(fetchedCharId, characterId)) {
                            UserProfile fetchedCharacter = CharacterCache.getInstance().getCharacterByCharacterId(fetchedCharId);
                            if (fetchedCharacter != null) {
                                ChannelManager2.saveTalkMessage(fetchedCharacter, message, ChannelManager2.findMessage(fetchedCharacter.getCharacterId(), message.channelId, message.msgSeq), false);
                            }
                        }
                    }
                } else {
                    List<Channel> channelList = ChannelManager2.getChannelsById(message.channelId);
                    Iterator<Channel> channelIterator = channelList.iterator();

                    while(channelIterator.hasNext()) {
                        Channel channel = channelIterator.next();
                        String fetchedCharId = channel.getCharId();
                        UserProfile fetchedCharacter = CharacterCache.getInstance().getCharacterByCharacterId(fetchedCharId);
                        if(fetchedCharacter != null) {
                            ChannelManager2.saveTalkMessage(fetchedCharacter, message, ChannelManager2.findMessage(fetchedCharacter.getCharacterId(), message.channelId, message.msgSeq), false);
                        }
                    }
                }
            }
        })).start();
    }

    /**
     * Collects every character's copy of the channel; the result is empty, never null, when no
     * copy exists.
     */
    public static List<Channel> getChannelsById(String channelId) {
        List<Channel> channelList = new ArrayList<>();
        Iterator<String> keyIterator = channelMap.keySet().iterator();

        while(keyIterator.hasNext()) {
            String key = keyIterator.next();
            Iterator<Channel> channelIterator = channelMap.get(key).iterator();

            while(channelIterator.hasNext()) {
                Channel channel = channelIterator.next();
                if (channel != null && TextUtils.equals(channelId, channel.getChannelId())) {
                    channelList.add(channel);
                }
            }
        }

        return channelList;
    }

    /**
     * Reads from the database, not from the map; it returns null when the DAO is missing or the
     * query throws.
     */
    public static List<Channel> queryChannelsById(String channelId) {
        if (channelDao == null) {
            return null;
        } else {
            QueryBuilder<Channel, Integer> builder = channelDao.queryBuilder();
            List<Channel> channels = null;

            try {
                builder.where().eq("channelId", channelId);
                channels = builder.query();
            } catch (SQLException e) {
                Logger.debug(TAG, "SQLException : " + e);
            }

            return channels;
        }
    }

    /**
     * The channel is removed from the character's cached list and its row deleted; a failed delete
     * is logged and the map change stays.
     */
    public static void removeChannel(String characterId, String channelId) {
        Iterator<String> characterIterator = channelMap.keySet().iterator();

        while(characterIterator.hasNext()) {
            String fetchedCharacterId = characterIterator.next();
            if (TextUtils.equals(characterId, fetchedCharacterId)) {
                List<Channel> channelList = channelMap.get(fetchedCharacterId);
                Channel removeChannel = null;
                Iterator<Channel> channelIterator = channelList.iterator();

                while(channelIterator.hasNext()) {
                    Channel fetchedChannel = channelIterator.next();
                    if (TextUtils.equals(channelId, fetchedChannel.getChannelId())) {
                        removeChannel = fetchedChannel;
                        break;
                    }
                }

                if (removeChannel != null) {
                    channelList.remove(removeChannel);
                    try {
                        channelDao.delete(removeChannel);
                    } catch (SQLException e) {
                        Logger.debugWithThrowable(TAG, "SQLException : ", e);
                    }
                }
            }
        }

    }

    /**
     * Returns the live list held in the map, so changes to it change the cache; null when the
     * character has no entry.
     */
    public static List<Channel> getChannelsForMember(UserProfile character) {
        return channelMap.get(character.getCharacterId());
    }

    /**
     * Skips keys until one equals the character id, then searches that list. If the channel is not
     * there, the scan goes on through the remaining keys, none of which can match, and ends with
     * null.
     */
    public static Channel findChannelById(String characterId, String channelId) {
        Iterator<String> characterIterator = channelMap.keySet().iterator();

        while(true) {
            String fetchedCharacterId;
            List<Channel> channelList;
            do {
                if (!characterIterator.hasNext()) {
                    return null;
                }

                fetchedCharacterId = characterIterator.next();
            } while(!TextUtils.equals(fetchedCharacterId, characterId));

            channelList = channelMap.get(fetchedCharacterId);

            try {
                Iterator<Channel> channelIterator = channelList.iterator();

                while(channelIterator.hasNext()) {
                    Channel channel = channelIterator.next();
                    if (channel.getChannelId().equals(channelId)) {
                        return channel;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null stored row means a new row is created; otherwise the stored row is updated with the
     * talk's fields. The row is written only inside the link preview callback, after any preview
     * title, description, URLs and image have been copied onto it. When updateUI is set, the saved
     * message is broadcast so an open chat can show it.
     */
    private static synchronized void saveTalkMessage(UserProfile character, Nc2NotificationTalk message, ChannelMessage channelMessage, boolean updateUI) {
        boolean isNew = channelMessage == null;
        if(TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE))) {
            message.userAlias = KoreanTextUtils.stripEmailDomain(message.userAlias);
        }
        final ChannelMessage updatedMessage = MessageConverter.getInstance().updateFromTalk(channelMessage, message, character.getCharacterId());
        fetchLinkPreview(updatedMessage.getMessage(), preview -> {
            if (preview != null) {
                updatedMessage.setLinkTitle(preview.getTitle());
                updatedMessage.setLinkDescrition(preview.getDescription());
                updatedMessage.setLinkMainUrl(preview.getMainUrl());
                updatedMessage.setLinkRealUrl(preview.getRealUrl());
                updatedMessage.setLinkImageUrl(preview.getImageUrl());
            }

            try {
                if (isNew) {
                    messageDao.create(updatedMessage);
                } else {
                    messageDao.update(updatedMessage);
                }
            } catch (Exception e) {
            }

            if (updateUI) {
                ChannelManager2.broadcastMessage(updatedMessage);
            }
        });
    }

    /**
     * Receives every server notification once connect has installed it.
     */
    private static Nc2Chat.OnChannelListener channelListener = new Nc2Chat.OnChannelListener() {
        @Override
        public void onAnnounceMessage(Nc2ChatResponse<Nc2NotificationAnnounce> nc2ChatResponse) {
            ChannelManager2.handleAnnounce(nc2ChatResponse.result);
        }

        @Override
        public void onInvitationMessage(Nc2ChatResponse<Nc2NotificationInvited> nc2ChatResponse) {
            if (nc2ChatResponse.isSuccess()) {
                ChannelManager2.loadChannels();
            }

        }

        @Override
        public void onPartyJoined(Nc2ChatResponse<Nc2NotificationPartyJoined> nc2ChatResponse) {
            if (nc2ChatResponse.isSuccess()) {
                Nc2NotificationPartyJoined response = nc2ChatResponse.result;
                Intent intent = new Intent("community.channel.invite.join");
                intent.putExtra("channelId", response.channelId);
                LocalBroadcastManager.getInstance(ChannelManager2.appContext).sendBroadcast(intent);
            }

        }

        @Override
        public void onPresenceUserLogout(Nc2ChatResponse<Nc2NotificationPresenceUserLogout> nc2ChatResponse) {
            NcLog.logDebug("userLogout", "nc2ChatResponse.result.reason : " + nc2ChatResponse.result.reason);
            EventBus.getDefault().post(new UserLogoutEvent(nc2ChatResponse.result.reason));
        }

        @Override
        public void onSystemError(Nc2ChatResponse<Nc2ChatApi> nc2ChatResponse) {
            // Marks the connection lost and tells screens through a local broadcast; ConnectThread
            // reconnects on its next poll.
            connected = false;
            ChannelManager2.disconnectChat();
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("community.channel.server.disconnected"));
        }

        // Text is never null from here on, and single quotes are doubled; display code turns them
        // back. Talks from games flagged in the session are dropped before any handling. For one
        // game the alias is also cleaned before handleTalk runs.
        @Override
        public void onTalkingMessage(Nc2ChatResponse<Nc2NotificationTalk> nc2ChatResponse) {
            if (nc2ChatResponse.isSuccess()) {
                final Nc2NotificationTalk response = nc2ChatResponse.result;
                String text = response.text;
                if (text == null) {
                    text = "";
                } else {
                    // single quotes are doubled; they are restored for display
                    text = text.replaceAll("'", "''");
                }

                response.text = text;
                if(!TextUtils.isEmpty(response.memberValidateAppId)) {
                    if(CommunitySession.getInstance().isGameFlagged(response.memberValidateAppId))
                        return;
                    GameChannelUtils.dispatchByGameCode(response.memberValidateAppId, new ChannelCallback() {
                        @Override
                        public void onLinm() {
                            handleTalk(response);
                        }

                        @Override
                        public void onBns() {
                            response.userAlias = KoreanTextUtils.stripEmailDomain(response.userAlias);
                            handleTalk(response);
                        }

                        @Override
                        public void onAion() {
                            handleTalk(response);
                        }
                    });
                } else {
                    handleTalk(response);
                }
            }

        }

        // A member who left or was kicked produces a user leave broadcast. An activate or
        // deactivate event sends the member's state, box and sequence, but only when it concerns
        // the channel in AppConstants.lastMessage. Other reasons are ignored.
        @Override
        public void onUserInfo(Nc2ChatResponse<Nc2NotificationUserInfo> nc2ChatResponse) {
            if (nc2ChatResponse.isSuccess()) {
                Nc2NotificationUserInfo response = nc2ChatResponse.result;
                if (!TextUtils.equals(response.reason, "Leave") && !TextUtils.equals(response.reason, "Kick")) {
                    if (TextUtils.equals(response.reason, "Activate") || TextUtils.equals(response.reason, "Deactivate")) {
                        if (TextUtils.equals(AppConstants.lastMessage, response.channelId)) {
                            Intent intent = new Intent("community.channel.member.status.change");
                            intent.putExtra("channelId", response.channelId);
                            intent.putExtra("characterId", response.member.memberKey);
                            intent.putExtra("readStatus", response.member.state);
                            intent.putExtra("memberMBox", response.member.mBox);
                            intent.putExtra("memberMsgSeq", response.member.msgSeq);
                            LocalBroadcastManager.getInstance(ChannelManager2.appContext).sendBroadcast(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent("community.channel.user.leave");
                    intent.putExtra("channelId", response.channelId);
                    intent.putExtra("leaveUser", response.member.memberKey);
                    LocalBroadcastManager.getInstance(ChannelManager2.appContext).sendBroadcast(intent);
                }
            }

        }

        @Override
        public void onWhisperMessage(Nc2ChatResponse<Nc2NotificationWhisper> nc2ChatResponse) {
        }

        @Override
        public void onChannelInfo(Nc2ChatResponse<Nc2NotificationChatInfo> nc2ChatResponse) {
        }

        @Override
        public void onGeneralWhisperMessage(Nc2ChatResponse<Nc2NotificationGeneralWhisper> nc2ChatResponse) {
        }

        @Override
        public void onAddVoiceTalk(Nc2ChatResponse<Nc2NotificationAddVoiceTalk> nc2ChatResponse) {
        }

        @Override
        public void onDeleteVoiceTalk(Nc2ChatResponse<Nc2NotificationDeleteVoiceTalk> nc2ChatResponse) {
        }
    };

    /**
     * Each pass refreshes the feature toggles, calls connect when not connected, and sleeps two
     * seconds; connect decides on its own whether a handshake is already in progress.
     */
    private static class ConnectThread extends Thread {
        boolean running;

        private ConnectThread() {
        }

        @Override
        public void run() {
            while(this.running) {
                Logger.verbose("connectThread", "limeChatServerConnect start in thread..");
                FeatureToggles.Companion.refresh(ChannelManager2.appContext);
                NcLog.logDebug("connectThread", "NPChat Connected : " + ChannelManager2.connected);
                if (!ChannelManager2.connected) {
                    ChannelManager2.connect((ConnectListener)null);
                }

                SystemClock.sleep(2000L);
            }

        }
    }

    /**
     * Starts itself in the constructor when given a member. For each of the member's channels it
     * joins, then has disablePushAndLogout log the channel out; a failed join or a world channel
     * only sets the logout flag. Channels are handled one at a time.
     */
    private static class JoinChannelThread extends Thread {
        UserProfile member;
        boolean joinSucceeded;

        JoinChannelThread(UserProfile member) {
            this.member = member;
            if (member != null) {
                this.start();
            }
        }

        @Override
        public void run() {
            List<Channel> channelList = channelMap.get(member.getCharacterId());
            joinSucceeded = true;
            if (channelList != null && channelList.size() != 0) {
                String appId = GameCodeUtils.getValidateAppId(member.getGameCode());
                String guildChatPath = GameChannelUtils.getGuildChatPath(member);
                Iterator<Channel> channelIterator = channelList.iterator();

                while(channelIterator.hasNext()) {
                    final Channel channel = channelIterator.next();
                    if (channel.isClan()) {
                        Nc2Chat.joinGroupChannel(guildChatPath, appId, member.getName(), JoinParams.build(member, channel), new Nc2ChatCallback<Nc2ChatJoinGroup>() {
                            @Override
                            public void onResult(Nc2ChatResponse<Nc2ChatJoinGroup> nc2ChatResponse) {
                                if (nc2ChatResponse.isSuccess()) {
                                    ChannelManager2.disablePushAndLogout(channel);
                                } else {
                                    joinSucceeded = false;
                                    channel.setLogoutFlag(true);
                                }

                            }
                        });
                    } else if (channel != null && channel.isWorldChannel()) {
                        channel.setLogoutFlag(true);
                        continue;
                    } else {
                        Nc2Chat.joinChannel(channel.getChannelId(), channel.getChannelCenter(), member.getName(), (String)null, (String)null, JoinParams.build(member, channel), new Nc2ChatCallback<Nc2ChatJoin>() {
                            @Override
                            public void onResult(Nc2ChatResponse<Nc2ChatJoin> nc2ChatResponse) {
                                if (nc2ChatResponse.isSuccess()) {
                                    ChannelManager2.disablePushAndLogout(channel);
                                } else {
                                    joinSucceeded = false;
                                    channel.setLogoutFlag(true);
                                }

                            }
                        });
                    }

                    // waits until the channel has been logged out before moving on
                    while(!channel.isLogoutFlag()) {
                        SystemClock.sleep(5L);
                    }
                }

            }
        }
    }

    /**
     * Loads the channel cache. When memory already holds channels, it only announces completion.
     * Otherwise it fills missing characters from the database, excluding world channels; with none
     * stored (a first install) ChannelListSync takes the account's channels from the chat server.
     * It then joins the default group for the current character.
     */
    private static class ChannelLoadThread extends Thread {
        /**
         * When true, the badge count is not refreshed after loading.
         */
        boolean keepAlive;

        public ChannelLoadThread(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        @Override
        public void run() {
            ArrayList currentCharacterList = (ArrayList) CharacterCache.getInstance().getSelectedCharacters();
            if (currentCharacterList != null && currentCharacterList.size() != 0) {
                // Channels already in memory need no database work; screens are only told that
                // loading has finished.
                if (channelMap.size() > 0 && ChannelManager2.hasLoadedChannels()) {
                    ChannelManager2.sendLocalBroadcast(new Intent("community.channel.load.finish"));
                    if (!keepAlive) {
                        ChannelManager2.badgeManager.update();
                    }
                } else {
                    QueryBuilder<Channel, Integer> channelQueryBuilder = ChannelManager2.channelDao.queryBuilder();
                    QueryBuilder<ChannelMemberDB, Integer> channelMemberQueryBuilder = ChannelManager2.channelMemberDao.queryBuilder();
                    // Iterates over a copy, so changes to the cached character list during the
                    // load do not affect this loop.
                    Iterator characterIterator = ((ArrayList)currentCharacterList.clone()).iterator();

                    while(characterIterator.hasNext()) {
                        UserProfile character = (UserProfile)characterIterator.next();

                        try {
                            List<Channel> channelList = channelMap.get(character.getCharacterId());
                            if (channelList == null) {
                                Logger.verbose("channellisttunning", "DB QUERY START");

                                // Characters already in the map keep their lists; others are read
                                // from the database without world channels. where() resets the
                                // builder's clause, so the one builder serves every character.
                                channelQueryBuilder.where().eq("charId", character.getCharacterId()).and().eq("isWorld", Boolean.FALSE);
                                channelList = channelQueryBuilder.query();
                            }

                            if (channelList != null) {
                                Logger.verbose("channellisttunning", "DB QUERY NOT NULL");
                                Iterator<Channel> dataChannelIterator = channelList.iterator();

                                while(dataChannelIterator.hasNext()) {
                                    Channel channel = dataChannelIterator.next();
                                    if (!channel.isClan() && !channel.isWorldChannel()) {
                                        // Only one-to-one and normal channels get their stored
                                        // members attached, which lets updateChannelTitle build
                                        // the title and thumbnails from them.
                                        channelMemberQueryBuilder.where().eq("channelId", channel.getChannelId());
                                        List<ChannelMemberDB> members = channelMemberQueryBuilder.query();
                                        if (members != null && members.size() > 0) {
                                            channel.setChannelMemberDBList((ArrayList)members);
                                            channel.setMemberList(ChannelMemberMapper.convertDbMembers(members, character.getGameCode()));
                                            ChannelManager2.updateChannelTitle(channel);
                                        }
                                    }
                                }

                                // The list is stored even when it is empty, so a character without
                                // channels still counts as loaded but makes no difference to
                                // hasLoadedChannels.
                                channelMap.put(character.getCharacterId(), channelList);
                            }
                        } catch (SQLException e) {
                        }
                    }

                    if (channelMap.size() > 0 && ChannelManager2.hasLoadedChannels()) {
                        ChannelManager2.sendLocalBroadcast(new Intent("community.channel.load.finish"));
                        Logger.verbose("channellisttunning", "디비에서 불러옴");
                        if (!keepAlive) {
                            ChannelManager2.badgeManager.update();
                        }
                    } else {
                        // Nothing usable in memory or the database: screens show a loading popup
                        // while ChannelListSync fetches the account's channels from the chat
                        // server.
                        Logger.verbose("channellisttunning", "최초 설치!");
                        ChannelManager2.sendLocalBroadcast(new Intent("community.channel.load.loading.popup.show"));
                        new ChannelListSync(appContext).loadAccountThenSync();
                        if (!keepAlive) {
                            ChannelManager2.badgeManager.update();
                        }
                    }
                }

                // Both loading paths end by joining the default world group for the current
                // character, if there is one.
                UserProfile currentCharacter = AppConstants.currentUser;
                if (currentCharacter != null) {
                    ChannelManager2.joinDefaultGroup(currentCharacter, null);
                }

            } else {
                // Without selected characters there is nothing to load, so completion is broadcast
                // and this branch clears channelLoading itself.
                ChannelManager2.sendLocalBroadcast(new Intent("community.channel.load.finish"));
                ChannelManager2.channelLoading = false;
            }
        }
    }

    /**
     * Receives whether a connect attempt succeeded; connect calls it after updating the shared
     * connection flags.
     */
    public interface ConnectListener {
        void onConnectResult(boolean connectResult);
    }

    /**
     * Receives one call when logout or channel joining has finished, on the main handler.
     */
    public interface LogoutListener {
        void onLogoutComplete();
    }
}
