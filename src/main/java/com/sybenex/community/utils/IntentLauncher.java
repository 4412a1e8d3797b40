/*
 * Builds and starts the app's screens from anywhere in the code: each public method fills an
 * Intent with extras under fixed string keys and starts it, plainly or for a result with a fixed
 * request code. Most launchers first pass through isThrottled, whose per-tag click-time map is
 * process-wide static state, so quick repeated taps on the same action are dropped. Many then
 * abandon the launch when DialogHelper.checkNetworkAndToast returns true, and a few run an access
 * rule (isProfileBlocked, the group-board check) that shows a toast instead of opening the screen.
 * Article writing is two-step: startArticleWriteWithPermission hands a ChannelPermissionCallback
 * to BPermissionCheckUtil, and the editor is opened later through startArticleWriteActivity. Web
 * links open in InAppBrowserActivity unless their host is listed in AppConstants.YOUTUBE_HOSTS, in
 * which case AppUtils.openUrl takes them.
 */
package com.sybenex.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.AppConstants;
import com.sybenex.community.activity.AlbumPagerActivity;
import com.sybenex.community.activity.ArticleDetailActivity;
import com.sybenex.community.activity.ArticleWriteActivity;
import com.sybenex.community.activity.CharacterProfileActivity;
import com.sybenex.community.activity.CharacterSelectActivity;
import com.sybenex.community.activity.CommunityArticleListActivity;
import com.sybenex.community.activity.CommunityMenuActivity;
import com.sybenex.community.activity.CommunityNoticeActivity;
import com.sybenex.community.activity.CreateChannelActivity;
import com.sybenex.community.activity.GameOrderChangeActivity;
import com.sybenex.community.activity.InAppBrowserActivity;
import com.sybenex.community.activity.IntroActivity;
import com.sybenex.community.activity.IntroductionActivity;
import com.sybenex.community.activity.LimeChannelMemberManagingActivity;
import com.sybenex.community.activity.LimeCreateChannelActivity;
import com.sybenex.community.activity.LimeCreateChatActivity;
import com.sybenex.community.activity.LimeInviteOpenChannelActivity;
import com.sybenex.community.activity.LimeOpenGroupListActivity;
import com.sybenex.community.activity.LobbyDetailTabActivity;
import com.sybenex.community.activity.LoginActivity;
import com.sybenex.community.activity.CommunityTabActivity;
import com.sybenex.community.activity.SearchActivity;
import com.sybenex.community.activity.SearchCharacterActivity;
import com.sybenex.community.activity.SettingActivity;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.ChatMessageInfo;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.CommunityHomeItem;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupUser;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.feature.previouschat.PreviousChatActivity;
import com.sybenex.community.view.chat.lime.LimeChatActivity;
import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.ui.board.common.BPermissionCheckUtil;
import com.sybenex.sdk.community.utils.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All members are static, and the only mutable state is the click-time map further down, so every
 * screen in the process shares one throttle window per tag string.
 */
public class IntentLauncher {
    private static final String LOG_TAG = "f";

    /** Opens the link that a pressed text holds, as a link anywhere else in the app opens. */
    public static void launchAction(Activity activity, String text) {
        UriRouter.openUrl(activity, null, text);
    }

    public static void startLimeCreateChannelActivity(Activity activity, LimeGroup channelGroup) {
        if (isThrottled("startCreateLimeChannelActivity")) {
            return;
        }
        Intent i = new Intent(activity, LimeCreateChannelActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.data_channel_group", channelGroup);
        activity.startActivity(i);
    }

    /**
     * Only the throttle guards this launch; there is no network check, and the screen is started
     * without a result.
     */
    public static void startGameOrderChangeActivity(@NotNull Context context) {
        if (isThrottled("startGameOrderChangeActivity")) {
            return;
        }
        context.startActivity(new Intent(context, GameOrderChangeActivity.class));
    }

    public static void startImageCrop(Activity activity, Uri sourceUri) {
        // The same dimension resource is used for width and height, so the crop is requested at a
        // square size; the library starts its own activity from the given one and reports back to
        // it.
        CropImage.activity(sourceUri)
                .setActivityTitle(activity.getString(R.string.b5))
                .setRequestedSize(activity.getResources().getDimensionPixelSize(R.dimen.e4), activity.getResources().getDimensionPixelSize(R.dimen.e4))
                .start(activity);
    }

    public static void startIntroActivityDefault(Context context) {
        startIntroActivity(context, false);
    }

    /**
     * The logout extra is only added when true, so a normal start leaves the key absent rather
     * than storing false.
     */
    public static void startIntroActivity(Context context, boolean logout) {
        Intent i = new Intent(context, IntroActivity.class);
        if (logout) {
            i.putExtra("com.sybenex.nctpurple.intent.logout", true);
        }
        // NEW_TASK together with CLEAR_TASK finishes every activity already in the task, so the
        // intro becomes the only screen and Back cannot return to earlier ones; there is no
        // throttle, so each call restarts the stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    public static void startIntroductionActivity(Activity activity, UserProfile userProfile) {
        if (isThrottled("startIntroductionActivity")) {
            return;
        }

        // The throttle runs before the network check, so a tap that is rejected here still records
        // its click time and a retry within 500 ms is dropped as well.
        if (DialogHelper.checkNetworkAndToast(activity)) {
            return;
        }

        Intent intent = new Intent(activity, IntroductionActivity.class);
        intent.putExtra("com.sybenex.nctpurple.intent.data", userProfile);
        // The profile is returned to the calling activity's onActivityResult under request code
        // 1001.
        activity.startActivityForResult(intent, 1001);
    }

    public static void startLimeChatActivity(Context context, LimeChannel channel) {
        Intent intent = new Intent(context, LimeChatActivity.class);
        // A null channel starts nothing. Unlike most launchers here there is no throttle or
        // network check, so each call with a channel starts the chat.
        if (channel == null) {
            return;
        }
        intent.putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
        // With CLEAR_TOP, an existing LimeChatActivity in the task has the screens above it
        // closed; because SINGLE_TOP is not set, that instance is recreated with this intent
        // rather than reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startLimeInviteOpenChannelActivity(Context context, String groupUserId) {
        if (isThrottled("startLimeInviteOpenChannelActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(context)) {
            return;
        }

        Intent intent = new Intent(context, LimeInviteOpenChannelActivity.class);
        intent.putExtra("com.sybenex.nctpurple.intent.groupUserId", groupUserId);
        context.startActivity(intent);
    }

    public static void startLimeOpenGroupListActivity(Activity activity, UserProfile userProfile, String type) {
        if (isThrottled("startLimeOpenGroupListActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(activity)) {
            return;
        }

        Intent intent = new Intent(activity, LimeOpenGroupListActivity.class);
        intent.putExtra("com.sybenex.nctpurple.intent.data_character", userProfile);
        intent.putExtra("com.sybenex.nctpurple.intent.type", type);
        activity.startActivity(intent);
    }

    public static void startLobbyDetailTabActivityDefault(Activity activity, UserProfile character) {
        // Passing 0 means the type > 0 check below leaves the tab extra out.
        startLobbyDetailTabActivity(activity, character, 0);
    }

    public static void startLobbyDetailTabActivity(Activity activity, UserProfile character, int type) {
        if (isThrottled("startLobbyDetailTabActivity")) {
            return;
        }

        Intent i = new Intent(activity, LobbyDetailTabActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.data", character);
        // Only positive values are sent: a type of 2 adds the tab extra, while 0 or a negative
        // value leaves the key absent for the receiving screen.
        if (type > 0) {
            i.putExtra("com.sybenex.nctpurple.intent.tab_menu", type);
        }
        activity.startActivityForResult(i, 1003);
    }

    public static void startLobbyWebViewActivity(Context context, String title, String url) {
        // The click time is recorded even when the url turns out to be empty and nothing opens.
        if (isThrottled("startLobbyWebViewActivity")) return;

        // A null or empty url does nothing, with no toast.
        if (!TextUtils.isEmpty(url)) {
            if (DialogHelper.checkNetworkAndToast(context)) {
                return;
            }

            Intent intent = new Intent(context, InAppBrowserActivity.class);
            // Surrounding whitespace is trimmed before the url is passed on. Unlike
            // startInAppBrowser, there is no host check here and single sign-on is always off.
            intent.putExtra("com.sybenex.nctpurple.intent.url", url.trim());
            intent.putExtra("com.sybenex.nctpurple.intent.title", title);
            intent.putExtra("com.sybenex.nctpurple.intent.show_title", true);
            intent.putExtra("com.sybenex.nctpurple.intent.web_with_sso", false);
            intent.putExtra("com.sybenex.nctpurple.intent.hide_bottom_menu", true);
            intent.putExtra("com.sybenex.nctpurple.intent.toolbar_icon", R.drawable.P4);
            context.startActivity(intent);
        }
    }

    /**
     * No throttle; CLEAR_TOP closes any screens above an existing LoginActivity, and the result
     * comes back under request code 1004.
     */
    public static void startLoginActivity(Activity activity) {
        Intent i = new Intent(activity, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(i, 1004);
    }

    public static void startMyArticleActivity(Context context, UserProfile sourceCharacter) {
        if (isThrottled("startMyArticleActivity")) {
            return;
        }

        // Starts CommunityTabActivity, carrying the character under the generic data key.
        Intent i = new Intent(context, CommunityTabActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.data", sourceCharacter);
        context.startActivity(i);
    }

    public static void startPreviousChatActivity(@NotNull Context context, LimeGroup channelGroup) {
        if (isThrottled("startPreviousChatActivity")) {
            return;
        }
        Intent i = new Intent(context, PreviousChatActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.data_channel_group", channelGroup);
        context.startActivity(i);
    }

    public static void startProfileActivityDefault(Context context, UserProfile sourceCharacter, UserProfile targetCharacter) {
        // A null source means the type extra is left out of the intent.
        startProfileActivity(context, sourceCharacter, targetCharacter, null);
    }

    public static void startProfileActivity(Context context, UserProfile sourceCharacter, UserProfile selectedCharacter, CharacterProfileActivity.ProfileSource source) {
        // Checks run in order: throttle, network, null source, then block rule, so any failure
        // skips the later ones.
        if (isThrottled("startProfileActivity")) return;
        if (DialogHelper.checkNetworkAndToast(context)) return;

        // A null source character aborts silently, while a blocked pair shows a toast before
        // returning.
        if (sourceCharacter == null) {
            return;
        } else if (isProfileBlocked(sourceCharacter, selectedCharacter)) {
            ToastUtils.showToast(context, R.string.Ua);
            return;
        }

        Intent i = new Intent(context, CharacterProfileActivity.class);
        // NEW_TASK lets a non-Activity context, such as an application context, start this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("com.sybenex.nctpurple.intent.data", sourceCharacter);
        i.putExtra("com.sybenex.nctpurple.intent.data_second", selectedCharacter);
        if (source != null) {
            i.putExtra("com.sybenex.nctpurple.intent.type", source);
        }
        context.startActivity(i);
    }

    public static void startProfileImageViewer(Activity activity, String clickedImageUrl) {
        if (isThrottled("startProfileImageViewerActivity")) {
            return;
        }
        // The single clicked URL is wrapped in a one-element album list, with the same URL in its
        // name, id and content fields.
        ChatMessageInfo messageInfo = new ChatMessageInfo();
        messageInfo.setSenderName(clickedImageUrl);
        messageInfo.setSenderId(clickedImageUrl);
        messageInfo.setContent(clickedImageUrl);
        ArrayList<ChatMessageInfo> albums = new ArrayList<>();
        albums.add(messageInfo);

        Intent intent = new Intent(activity, AlbumPagerActivity.class);
        // AlbumPagerActivity reads these keys without the package prefix used by most other extras
        // in this class.
        intent.putExtra("albums", albums);
        intent.putExtra("showBottomBar", false);
        intent.putExtra("preActivity", "profile");
        activity.startActivity(intent);
    }

    /**
     * The search type is an enum and travels as a Serializable extra.
     */
    public static void startSearchArticleActivity(Context context, SearchActivity.SearchType type, String boardAlias, UserProfile sourceCharacter, String serviceAlias) {
        if (isThrottled("startSearchArticleActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(context)) {
            return;
        }

        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.type", type);
        i.putExtra("com.sybenex.nctpurple.intent.alias_board", boardAlias);
        i.putExtra("com.sybenex.nctpurple.intent.data_character", sourceCharacter);
        i.putExtra("com.sybenex.nctpurple.intent.alias_service", serviceAlias);
        context.startActivity(i);
    }

    public static void startSearchAllArticleActivity(Context context, String serviceAlias) {
        // This shares the tag "startSearchArticleActivity" with startSearchArticleActivity, so a
        // call to either within 500 ms of an accepted call to the other is dropped.
        if (isThrottled("startSearchArticleActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(context)) {
            return;
        }

        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.type", SearchActivity.SearchType.ALL);
        i.putExtra("com.sybenex.nctpurple.intent.alias_service", serviceAlias);
        context.startActivity(i);
    }

    public static void startSearchCharacterActivity(Activity activity, UserProfile sourceCharacter, String query, HashMap<String, UserProfile> channelMembers, String type) {
        if (isThrottled("startSearchCharacterActivity")) {
            return;
        }

        // The character, query and member map are only added when non-null; the type is always
        // added, even when it is null. The result comes back under request code 1009.
        Intent intent = new Intent(activity, SearchCharacterActivity.class);
        if (sourceCharacter != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.data_character", sourceCharacter);
        }
        if (query != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.data", query);
        }
        if (channelMembers != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.DATA_MEMBERS", channelMembers);
        }
        intent.putExtra("com.sybenex.nctpurple.intent.type", type);
        activity.startActivityForResult(intent, 1009);
    }

    public static void startSettingActivity(Context context) {
        if (isThrottled("startSettingActivity")) {
            return;
        }

        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void startUnitedChatActivity(Context context, String ncTicket, String key, UnitedChatActivity.ChatType type) {
        // No throttle or network check; the ticket is stored under the channelId key and the key
        // string under the characterId key.
        Intent i = new Intent(context, UnitedChatActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.channelId", ncTicket);
        i.putExtra("com.sybenex.nctpurple.intent.characterId", key);
        i.putExtra("com.sybenex.nctpurple.intent.type", type);
        context.startActivity(i);
    }

    public static void startUnitedChatActivityForWorld(Context context, Channel worldChannel, String sDefualtKey) {
        if (isThrottled("startUnitedChatActivityForWorld")) return;

        // Unlike startUnitedChatActivity, the world chat gets the whole Channel object rather than
        // an id string, and its type is always WORLD.
        Intent i = new Intent(context, UnitedChatActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.data_channel", worldChannel);
        i.putExtra("com.sybenex.nctpurple.intent.characterId", sDefualtKey);
        i.putExtra("com.sybenex.nctpurple.intent.type", UnitedChatActivity.ChatType.WORLD);
        context.startActivity(i);
    }

    public static void startWebViewActivity(Context context, String url) {
        // Opens with the title shown and single sign-on on, and with no character attached.
        startWebViewActivityForCharacter(context, url, null);
    }

    public static void startWebViewActivityForCharacter(Context context, String url, UserProfile sourceCharacter) {
        startInAppBrowser(context, url, true, true, sourceCharacter);
    }

    /**
     * The member must be non-null. The result is true when any one condition holds: an empty
     * character id, an empty character name, or a game code equal to the converted PLAYNC, BNSR or
     * AION_CLASSIC code. For example, a member with an id and a name but the BNSR code still
     * returns true.
     */
    public static boolean isRestrictedLimeChannel(LimeGroupUser member) {
        return TextUtils.equals(member.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE)) || TextUtils.isEmpty(member.getCharacterId()) || TextUtils.isEmpty(member.getCharacterName())
                || TextUtils.equals(member.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.BNSR, GameConstants.GAME_CODE))
                || TextUtils.equals(member.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.AION_CLASSIC, GameConstants.GAME_CODE));
    }

    public static void startInAppBrowserSimple(Context context, String url, Boolean showTitle, boolean withSso) {
        // Passes no character, so the character extra is left out of the browser intent.
        startInAppBrowser(context, url, showTitle, withSso, null);
    }

    /**
     * The caller must pass a non-null sourceCharacter, because its game code is read before the
     * null check on the other character.
     */
    private static boolean isProfileBlocked(UserProfile sourceCharacter, UserProfile selectCharacter) {
        final String gameCode = sourceCharacter.getGameCode();
        if (selectCharacter != null) {
            String selectGameCode = selectCharacter.getGameCode();

            // The pair is blocked when any one condition holds: the selected character has the
            // PLAYNC code, the source has no character id, the source has the BNSR code, or the
            // source has the AION code and GameUtils lists the hashed "aionclassic" server for its
            // server id.
            return TextUtils.equals(selectGameCode, GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE))
                    || TextUtils.isEmpty(sourceCharacter.getCharacterId())
                    || TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.BNSR, GameConstants.GAME_CODE))
                    || (TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE))
                    && GameUtils.getChannelNames().containsKey(GameUtils.hashServer("aionclassic", sourceCharacter.getServerId())));
        }
        // A null selected character always counts as blocked, so startProfileActivity shows its
        // toast instead of opening the profile.
        return true;
    }

    public static void startInAppBrowser(Context context, String url, Boolean showTitle, boolean withSso, UserProfile sourceCharacter) {
        // The tag "startWebViewActivity" is shared by every entry point that ends here
        // (startWebViewActivity, startWebViewActivityForCharacter and startInAppBrowserSimple), so
        // they throttle each other.
        if (isThrottled("startWebViewActivity")) return;

        if (!TextUtils.isEmpty(url)) {
            if (DialogHelper.checkNetworkAndToast(context)) {
                return;
            }

            // The parsed host must match a listed host exactly as a string, so any host not in the
            // list falls through to the in-app browser. The network check has already run for both
            // paths.
            if (Arrays.asList(AppConstants.YOUTUBE_HOSTS).contains(Uri.parse(url).getHost())) {
                AppUtils.openUrl(context, url);
                return;
            }

            Intent intent = new Intent(context, InAppBrowserActivity.class);
            intent.putExtra("com.sybenex.nctpurple.intent.url", url.trim());
            intent.putExtra("com.sybenex.nctpurple.intent.show_title", showTitle);
            intent.putExtra("com.sybenex.nctpurple.intent.web_with_sso", withSso);
            if (sourceCharacter != null) {
                intent.putExtra("com.sybenex.nctpurple.intent.data_character", sourceCharacter);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Holds the last accepted click time per tag, in SystemClock.elapsedRealtime milliseconds; it
     * is static, so tags are shared across all callers in the process.
     */
    private static WeakReference<HashMap<String, Long>> clickTimes;
    // Keeps the map strongly reachable so the weak reference above is never cleared.
    private static HashMap<String, Long> clickTimesHolder;

    public static boolean isThrottled(String tag) {
        // The default window is 500 ms.
        return isThrottledWithin(tag, 500L);
    }

    //for checking continuous click
    public static boolean isThrottledWithin(String tag, Long delay) {
        // The map is also held through clickTimesHolder, so the garbage collector does not drop
        // it and every tag keeps its last click time.
        HashMap<String, Long> times = clickTimes == null ? null : clickTimes.get();
        // The map is created on the first call, or again if the reference ever comes back empty,
        // which would forget all earlier click times.
        if (times == null) {
            times = new HashMap<>();
            clickTimesHolder = times;
            clickTimes = new WeakReference<HashMap<String, Long>>(times);
        }
        Long lastClickTime = times.get(tag);
        // A tag never seen before counts as last clicked at 0. For example, with a delay of 500, a
        // last click at 10000 and the clock now at 10300, the difference of 300 is below 500, so
        // the call is throttled; at 10600 the difference is 600, so the call is accepted.
        if ((SystemClock.elapsedRealtime() - (lastClickTime == null ? 0 : lastClickTime)) < delay) {
            return true;
        }
        // The time is stored only for accepted calls, so a burst of rapid taps does not push the
        // window forward. For example, taps at 1000, 1300 and 1600 accept the first and last taps
        // and reject the middle one.
        times.put(tag, SystemClock.elapsedRealtime());
        return false;
    }

    public static void startAlbumPagerForImage(Activity activity, LimeMessage message) {
        // The message must be non-null. The click time is recorded even if no image URL is found
        // below and nothing opens.
        if (isThrottled("startAlbumPagerSingleImgActivity")) return;
        // Only the first image option is shown, even when the message carries several.
        if (message.getImageOptions() != null && message.getImageOptions().size() > 0) {
            String url = message.getImageOptions().get(0).getOriginalUrl();
            // The thumbnail URL is used when the original URL is empty.
            if (TextUtils.isEmpty(url)) {
                url = message.getImageOptions().get(0).getThumbnailUrl();
            }

            // If both URLs are empty, nothing opens and there is no toast.
            if (!TextUtils.isEmpty(url)) {
                ChatMessageInfo messageInfo = new ChatMessageInfo();
                messageInfo.setSenderName(url);
                messageInfo.setSenderId(url);
                messageInfo.setContent(url);
                String name = message.getSenderCharacterName(null);
                messageInfo.setDate(name);
                // SimpleDateFormat formats in the device's default time zone and locale, so the
                // same message can show a different day on different devices.
                messageInfo.setChannelId(new SimpleDateFormat("yyyy.MM.dd").format(message.getDateCreated()));
                ArrayList<ChatMessageInfo> albums = new ArrayList<>();
                albums.add(messageInfo);

                Intent intent = new Intent(activity, AlbumPagerActivity.class);
                intent.putExtra("albums", albums);
                intent.putExtra("showBottomBar", true);
                intent.putExtra("preActivity", "LimeChatActivity");
                // The message sequence goes with the viewer, and its result comes back under
                // request code 1007.
                intent.putExtra("com.sybenex.nctpurple.intent.lime_msg_seq", message.getMessageSeq());
                activity.startActivityForResult(intent, 1007);
            }
        }
    }

    public static void startCommunityMenuActivity(Activity activity, CommunityHomeItem homeItem, UserProfile selectedCharacter) {
        if (isThrottled("startArticleCommunityMenuActivity")) {
            return;
        }

        // A null home item returns here after the throttle has already recorded the click.
        if (homeItem == null) {
            return;
        }

        Intent intent = new Intent(activity, CommunityMenuActivity.class);
        intent.putExtra("com.sybenex.nctpurple.intent.community_contents_key", homeItem.contentsKey);
        intent.putExtra("com.sybenex.nctpurple.intent.alias_service", homeItem.code);
        if (selectedCharacter != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.data", selectedCharacter);
        }
        intent.putExtra("com.sybenex.nctpurple.intent.title", homeItem.icon);
        activity.startActivity(intent);
    }

    public static void startArticleDetailActivity(Activity activity,
                                                  String sourceCharacterId,
                                                  String serviceAlias,
                                                  String accessServiceAlias,
                                                  String boardAlias,
                                                  long articleId,
                                                  LimeChannel limeChannel,
                                                  boolean needPermissionCheck) {
        //user can start ArticleDetailActivity from various sources.
        //So just check if clicked too soon
        if (isThrottled("startArticleDetailActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(activity)) {
            return;
        }

        // Access starts as granted, so a call without the permission flag, an unknown board alias
        // (null board) or a board of any other type proceeds.
        boolean accessGranted = true;
        if (needPermissionCheck) {
            Nc2Board board = Nc2Board.get(boardAlias);
            // board types 10 and 11 are only readable by the matching game character
            if (board != null && (board.boardType == BConstants.BoardType.GROUP_BOARD || board.boardType == BConstants.BoardType.GROUP_NOTICE_BOARD)) {
                final BSession.Nc2GameInfo gameInfo = BSession.get().getGameInfo();
                // Access requires session game info with a non-empty character id that equals
                // sourceCharacterId. For example, an empty session id is denied even when
                // sourceCharacterId is also empty.
                accessGranted = gameInfo != null && !TextUtils.isEmpty(gameInfo.characterId) && TextUtils.equals(gameInfo.characterId, sourceCharacterId);
            }

            if (!accessGranted) {
                ToastUtils.showToast(activity, R.string.G9);
                return;
            }
        }

        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("boardAlias", boardAlias);
        intent.putExtra("serviceAlias", serviceAlias);
        intent.putExtra("writerServiceAlias", accessServiceAlias);
        intent.putExtra("articleId", articleId);
        // The channel extra is added even when limeChannel is null, while charId is only added
        // when the id is non-empty.
        intent.putExtra("com.sybenex.nctpurple.intent.data_channel", limeChannel);
        if (!TextUtils.isEmpty(sourceCharacterId)) {
            intent.putExtra("charId", sourceCharacterId);
        }
        // Results come back under request code 1006.
        activity.startActivityForResult(intent, 1006);
    }

    public static void startArticleWrite(Activity activity, String accessServiceAlias, String boardAlias, String serviceAlias, UserProfile sourceCharacter) {
        // Uses -1 for the category hint, article id and comment id, with no channel and no
        // category string.
        startArticleWriteWithPermission(activity, accessServiceAlias, false, boardAlias, serviceAlias, -1, -1, -1, null, null, sourceCharacter);
    }

    public static void startArticleWriteInChannel(Activity activity, String accessServiceAlias, String boardAlias, String serviceAlias, LimeChannel channel, UserProfile sourceCharacter) {
        startArticleWriteWithPermission(activity, accessServiceAlias, false, boardAlias, serviceAlias, -1, -1, -1, channel, null, sourceCharacter);
    }

    public static void startArticleWriteWithPermission(Activity activity, String accessServiceAlias, boolean isModify, String boardAlias, String serviceAlias, int categoryHint, long articleId, long commentId, LimeChannel lime_channel, String categoriesString, UserProfile sourceCharacter) {
        /* @see startArticleWriteActivity */
        if (isThrottled("startArticleWriteActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(activity)) {
            return;
        }

        // Only modifying needs a character; a new article may pass a null sourceCharacter and
        // still reaches the permission check.
        if (isModify && sourceCharacter == null) {
            ToastUtils.showToast(activity, R.string.F3);

            return;
        }

        // The editor is not opened here but through ChannelPermissionCallback.
        BPermissionCheckUtil.checkPermission(boardAlias, activity,
                BPermissionCheckUtil.ActionType.WRITE_ARTICLE,
                new ChannelPermissionCallback(activity, accessServiceAlias, isModify, serviceAlias, categoryHint, boardAlias, articleId, commentId, lime_channel, categoriesString, sourceCharacter));
    }

    // opens the article editor once the write permission check has passed
    static void startArticleWriteActivity(Activity activity, String type, boolean isModify, String boardAlias, int categoryId, String serviceAlias, long articleId, long commentId, LimeChannel channel, String categories, UserProfile sourceCharacter, boolean granted, BPermissionCheckUtil.AuthType authType) {
        // When granted is false this does nothing and shows nothing, so any refusal message has to
        // come from the caller.
        if (granted) {
            Intent intent = new Intent(activity, ArticleWriteActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("isModify", isModify);
            intent.putExtra("boardAlias", boardAlias);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("serviceAlias", serviceAlias);
            intent.putExtra("articleId", articleId);
            intent.putExtra("commentId", commentId);
            // The channel is only added when non-null and the category string only when non-empty,
            // while charInfo is always added, even when it is null.
            if (channel != null) {
                intent.putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
            }
            if (!TextUtils.isEmpty(categories)) {
                intent.putExtra("categories", categories);
            }
            intent.putExtra("charInfo", sourceCharacter);
            // The editor's result comes back under request code 1005.
            activity.startActivityForResult(intent, 1005);
        }
    }

    public static void startModifyArticle(Activity activity, String accessServiceAlias, boolean isModify, String boardAlias, String serviceAlias, long articleId, long commentId, LimeChannel unitedChatActivity, UserProfile sourceCharacter) {
        // Passes the isModify flag through as given and uses -1 for the category hint, with no
        // category string.
        startArticleWriteWithPermission(activity, accessServiceAlias, isModify, boardAlias, serviceAlias, -1, articleId, commentId, unitedChatActivity, null, sourceCharacter);
    }

    public static void startChannelMemberManagingActivity(Activity context, UserProfile sourceCharacter, LimeChannel channel, LimeGroup group) {
        if (isThrottled("startChannelMemberManagingActivity")) {
            return;
        }
        // The parameter is an Activity despite its name, and the screen is started without a
        // result.
        Intent i = new Intent(context, LimeChannelMemberManagingActivity.class);
        i.putExtra("com.sybenex.nctpurple.intent.data_character", sourceCharacter);
        i.putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
        i.putExtra("com.sybenex.nctpurple.intent.data_channel_group", group);
        context.startActivity(i);
    }

    public static void startCharacterSelectMode(Context context, CharacterSelectActivity.CharacterSelectMode mode, @Nullable String... targetGameCodes) {
        // Passes a null source character, so the game-code default below cannot apply.
        startCharacterSelectForCharacter(context, null, mode, targetGameCodes);
    }

    public static void startCharacterSelectActivity(Context context, UserProfile sourceCharacter, CharacterSelectActivity.CharacterSelectMode mode, int requestCode, @Nullable String... targetGameCodes) {
        if (isThrottled("startCharacterSelectActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(context)) {
            return;
        }

        Intent intent = new Intent(context, CharacterSelectActivity.class);
        intent.putExtra("com.sybenex.nctpurple.intent.mode", mode);
        if (sourceCharacter != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.data", sourceCharacter);
            // Only a null array is replaced. A source character with game code c and a null array
            // sends {c}, while an empty varargs array is sent unchanged as an empty array.
            if (targetGameCodes == null) {
                targetGameCodes = new String[]{sourceCharacter.getGameCode()};
            }
            intent.putExtra("com.sybenex.nctpurple.intent.gameCode", targetGameCodes);
        } else if (targetGameCodes != null && targetGameCodes.length > 0) {
            intent.putExtra("com.sybenex.nctpurple.intent.gameCode", targetGameCodes);
        }
        // SINGLE_TOP with CLEAR_TOP reuses an existing CharacterSelectActivity, closes the screens
        // above it and delivers this intent to it instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // An Activity context gets a result: a negative request code becomes 1002 (the -1 from
        // startCharacterSelectForCharacter gives 1002, while 5 stays 5). Any other context starts
        // the screen with no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode < 0 ?
                    1002 :
                    requestCode);
        } else {
            context.startActivity(intent);
        }

    }

    public static void startCharacterSelectForCharacter(Context context, UserProfile sourceCharacter, CharacterSelectActivity.CharacterSelectMode mode, @Nullable String... targetGameCodes) {
        // The -1 request code is turned into 1002 when the context is an Activity.
        startCharacterSelectActivity(context, sourceCharacter, mode, -1, targetGameCodes);
    }

    public static void startMultiCharacterSelect(Context context, @Nullable String... targetGameCodes) {
        // Multi-choice mode, with no source character.
        startCharacterSelectMode(context, CharacterSelectActivity.CharacterSelectMode.CHOICE_MULTI, targetGameCodes);
    }

    public static void startCommunityArticleListActivity(Context context, String title, String serviceAlias, String boardAlias, int categoryHint, boolean useCategory, String useCategoryString, UserProfile sourceCharacter, Uri externalData) {
        if (isThrottled("startCommunityArticleListActivity")) {
            return;
        }

        Intent intent = new Intent(context, CommunityArticleListActivity.class);
        intent.putExtra("com.sybenex.nctpurple.intent.alias_service", serviceAlias);
        intent.putExtra("com.sybenex.nctpurple.intent.alias_board", boardAlias);
        intent.putExtra("com.sybenex.nctpurple.intent.title", title);
        // The character, a positive category hint and the external Uri are optional; the category
        // string and the enable flag are always added.
        if (sourceCharacter != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.data", sourceCharacter);
        }
        intent.putExtra("com.sybenex.nctpurple.intent.categories", useCategoryString);
        intent.putExtra("com.sybenex.nctpurple.intent.enable_category", useCategory);
        if (categoryHint > 0) {
            intent.putExtra("com.sybenex.nctpurple.intent.category_id", categoryHint);
        }
        if (externalData != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.uri", externalData);
        }
        context.startActivity(intent);
    }

    public static void startCommunityArticleList(Context context, String title, String serviceAlias, String boardAlias, UserProfile sourceCharacter, Uri externalData) {
        // A hint of -1 sends no category id; categories are enabled and the category string is
        // empty.
        startCommunityArticleListActivity(context, title, serviceAlias, boardAlias, -1, true, "", sourceCharacter, externalData);
    }

    public static void startCommunityNoticeListActivity(Activity activity) {
        if (isThrottled("startCommunityNoticeListActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(activity)) {
            return;
        }

        Intent intent = new Intent(activity, CommunityNoticeActivity.class);
        // The result comes back under request code 1010.
        activity.startActivityForResult(intent, 1010);
    }

    public static void startCreateChannel(Context context, UserProfile sourceCharacter) {
        // Create mode with an empty title, an empty original channel id, no members and no group.
        startCreateChannelActivity(context, "", sourceCharacter, null, "", null, CreateChannelActivity.Mode.CREATE);
    }

    public static void startCreateChannelWithMode(Context context, UserProfile sourceCharacter, String originalChannelId, CreateChannelActivity.Mode mode) {
        // Passes an empty title, no members and no group, and forwards the original channel id and
        // mode as given.
        startCreateChannelActivity(context, "", sourceCharacter, null, originalChannelId, null, mode);
    }

    public static void startCreateChannelWithTitle(Context context, String title, UserProfile sourceCharacter) {
        startCreateChannelActivity(context, title, sourceCharacter, null, "", null, CreateChannelActivity.Mode.CREATE);
    }

    public static void startCreateChannelActivity(Context context, String title, UserProfile sourceCharacter, HashMap<String, UserProfile> members, String originalChannelId, LimeGroup group, CreateChannelActivity.Mode mode) {
        if (isThrottled("startCreateChannelActivity")) {
            return;
        }

        Intent intent = new Intent(context, CreateChannelActivity.class);
        intent.putExtra("com.sybenex.nctpurple.intent.title", title);
        intent.putExtra("com.sybenex.nctpurple.intent.data_character", sourceCharacter);

        // The original channel id is always added, and it is the empty string when called from the
        // create wrappers.
        intent.putExtra("com.sybenex.nctpurple.intent.channelId", originalChannelId);

        if (group != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.data_channel_group", group);
        }
        if (members != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.DATA_MEMBERS", members);
        }
        intent.putExtra("com.sybenex.nctpurple.intent.mode", mode);
        // From an Activity, CREATE mode returns under request code 1012 and every other mode under
        // 1013; other contexts start the screen with no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, mode == CreateChannelActivity.Mode.CREATE ? 1012 : 1013);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startCreateChat(Activity activity, final String accessServiceAlias, UserProfile sourceCharacter) {
        // Starts a new chat, so the data extra holding an existing group is left out.
        startCreateChatActivity(activity, accessServiceAlias, sourceCharacter, null);
    }

    public static void startCreateChatActivity(Activity activity, final String accessServiceAlias, UserProfile sourceCharacter, LimeGroup existingChannel) {
        if (isThrottled("startCreateChatActivity")) {
            return;
        }

        if (DialogHelper.checkNetworkAndToast(activity)) {
            return;
        }

        Intent intent = new Intent(activity, LimeCreateChatActivity.class);
        // The access service alias is sent under the type key, and the existing group under the
        // data key only when non-null. The result comes back under request code 1011.
        intent.putExtra("com.sybenex.nctpurple.intent.type", accessServiceAlias);
        intent.putExtra("com.sybenex.nctpurple.intent.data_character", sourceCharacter);
        if (existingChannel != null) {
            intent.putExtra("com.sybenex.nctpurple.intent.data", existingChannel);
        }
        activity.startActivityForResult(intent, 1011);
    }
}
