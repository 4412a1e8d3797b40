package com.sybenex.community.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenex.android.log.NcLog;
import com.sybenex.android.mop.NcLogger;
import com.sybenex.android.mop.NcUser;
import com.sybenex.community.AppConstants;
import com.sybenex.community.AppSettings;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.ChannelRegistry;
import com.sybenex.community.CommunityApp;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.yeti.addon.network.NetworkChangeReceiver;
import com.sybenex.community.R;
import com.sybenex.community.adapter.MainPagerAdapter;
import com.sybenex.community.adapter.MainTab;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.api.LimeApiFactory;
import com.sybenex.community.api.lime.ErrorToastHandler;
import com.sybenex.community.api.lime.GroupInfoCallback;
import com.sybenex.community.api.lime.LimeApiCall;
import com.sybenex.community.api.lime.LimeCharactersApiCallback;
import com.sybenex.community.callback.ActivityResultEvent;
import com.sybenex.community.callback.CharacterListLoadedEvent;
import com.sybenex.community.callback.GameOrderChangedEvent;
import com.sybenex.community.callback.MessageEmptyHolder;
import com.sybenex.community.callback.MyCharacterRefreshEvent;
import com.sybenex.community.callback.PurpleOnBadgeEvent;
import com.sybenex.community.callback.TabBadgeEvent;
import com.sybenex.community.callback.TabCountEvent;
import com.sybenex.community.callback.VoiceChatStateEvent;
import com.sybenex.community.channel.CharacterMapper;
import com.sybenex.community.channel.VoiceChatUtils;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.NoticeInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.db.CharacterDbManager;
import com.sybenex.community.db.LimeGroupChannelDbManager;
import com.sybenex.community.fragment.ActivationFragment;
import com.sybenex.community.fragment.BaseFragment;
import com.sybenex.community.fragment.ChannelTab;
import com.sybenex.community.fragment.SearchFragment;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.sort.ChannelLastMessageComparator;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.community.utils.SessionChecker;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.c.RedirectCache;
import com.sybenex.community.view.BannerPopup;
import com.sybenex.community.view.SwipeViewPager;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.BConfig;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.live.media.MediaRoomManager;
import com.sybenex.sdk.community.ui.board.ui.BCache;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;
import com.sybenex.yeti.addon.YetiAddon;

import lime.api.ChatApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends CommunityBaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    @ViewInject(id = R.id.Nm) private View tooltipView;
    @ViewInject(id = com.sybenex.nctpurple.R.id.tabs) private TabLayout tabLayout;
    @ViewInject(id = R.id.bc) private SwipeViewPager viewPager;
    @ViewInject(id = R.id.Oo) private ConstraintLayout floatingLayout;
    @ViewInject(id = R.id.hc) private LinearLayout emptyLayout;
    @ViewInject(id = R.id.fc) private TextView titleText;
    @ViewInject(id = R.id.gc) private TextView subtitleText;
    @ViewInject(id = R.id.aC) private ConstraintLayout channelBanner;
    @ViewInject(id = R.id.bz) private TextView channelBannerTitle;
    private int animDuration;
    private MainPagerAdapter pagerAdapter;
    private TextView chatBadge;
    private ImageView purpleOnBadge;
    private Activity activity;
    private BaseFragment currentFragment;
    private boolean backPressedOnce;
    private Intent pendingIntent;
    private NetworkChangeReceiver networkReceiver;
    private HashMap<String, Integer> tabBadgeCounts;
    private int limeUnreadCount = 0;
    private int otherUnreadCount = 0;
    private final MainTab[] mainTabs = {MainTab.CHAT_LIST, MainTab.PURPLE_ON, MainTab.COMMUNITY, MainTab.LOBBY, MainTab.SETTING};
    private final MainTab[] mainTabsCopy = {MainTab.CHAT_LIST, MainTab.PURPLE_ON, MainTab.LOBBY, MainTab.SETTING};
    private final int defaultTabIndex = 1;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            onTabPageSelected(position);
        }
    };

    /**
     * Once the Lime login's socket session opens: the user's characters, into the character cache
     * (with the clans stored for them), then the tabs and the chats of those characters again.
     */
    private final WebSocketStateListener limeStateListener = new WebSocketStateListener() {
        @Override
        public void onOpen() {
            ChatApi.getMyCharacterList(new LimeCharactersApiCallback(activity, (response, error) -> {
                if (error == null) {
                    CommunitySession.getInstance().loadClansFromDb(activity);
                    refreshMyCharacters();
                    EventBus.getDefault().post(new MyCharacterRefreshEvent());
                }
            }));
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onError(WebSocketError.Error error, String message) {
        }
    };

    private BroadcastReceiver articleRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.sybenex.sdk.community.board.event.EVENT_REQUEST_REFRESH_ARTICLE")) {
                if (currentFragment != null) {
                    if (currentFragment instanceof ActivationFragment) {
                        ((ActivationFragment) currentFragment).onRefresh();
                    }
                }
            }
        }
    };

    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "community.channel.join")) {
            } else if (TextUtils.equals(action, "community.channel.load.loading.popup.show")) {
                attachToApp();
            } else if (TextUtils.equals(action, "community.channel.load.loading.popup.dismiss")) {
                cleanupApp();
            } else if (TextUtils.equals(action, "community.channel.load.finish")) {
                cleanupApp();
                if (!getIntent().getBooleanExtra("com.sybenex.nctpurple.intent.is_lime_msg_noti", false)) {
                    handleIntent(getIntent());
                }
            } else if (TextUtils.equals(action, "community.channel.noti.go.chat.view")) {
                if (pendingIntent != null) {
                    List<Channel> channelRows = ChannelManager2.getChannelsById(pendingIntent.getStringExtra("com.sybenex.nctpurple.intent.channelId"));
                    Collections.sort(channelRows, new ChannelLastMessageComparator());
                    if (channelRows.size() > 0) {
                        Channel chat = channelRows.get(0);
                        pendingIntent.putExtra("com.sybenex.nctpurple.intent.characterId", chat.getCharId());
                        startActivity(pendingIntent);
                    }
                    pendingIntent = null;
                }
            } else if (TextUtils.equals(action, "community.channel.my.character.refresh")) {
                refreshMyCharacters();
            }
        }
    };

    private void showChannelBanner(LimeChannel voiceChannel) {
        String bannerText = voiceChannel != null ? voiceChannel.getSubTitle() + "・" + voiceChannel.getTitle() : "";
        channelBannerTitle.setText(getString(R.string.jp, bannerText));
        channelBanner.setOnClickListener(v -> onBannerClick(voiceChannel, v));
        channelBanner.setVisibility(View.VISIBLE);
    }

    private void refreshAllFragments() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
                pagerAdapter.getFragment(i).refreshData();
            }
            updateUnreadCounts(1);
        }
    }

    private void clearSession() {
        AppConstants.isMainActive = false;
        PrefsUtils.putBoolean(this, "NC Community", "login_status", false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.channelReceiver);
        ChannelManager2.disconnectChat();
        ChannelManager2.stopConnectThread();
        ChannelManager2.getChannelMap().clear();
        if (MediaRoomManager.get().getCurrentRoom() != null && MediaRoomManager.get().getCurrentRoom().isStarted()) {
            NcLog.logDebug(TAG, "Voice-Chat is Connecting");
            return;
        }
        AppSettings.clearAll();
    }

    private boolean syncChannelData() {
        List groupList;
        if (ChannelRegistry.INSTANCE.getGroups() == null
                || ChannelRegistry.INSTANCE.getGroups().size() == 0) {
            ChannelRegistry.INSTANCE.setGroups(LimeGroupChannelDbManager.getInstance(activity).findAllGroups());
            EventBus.getDefault().post(new MessageEmptyHolder());
        }
        List characters = CharacterCache.getInstance().getCharacters();
        boolean cacheNull = characters == null || characters.size() == 0;
        if (cacheNull) {
            groupList = CharacterDbManager.Companion.getInstance(this).getLimeCharacters();
            if (groupList == null || groupList.size() <= 0) {
                return true;
            }
            ((CommunityApp) getApplication()).loadCharacters();
            List channelList = CharacterMapper.toCharacterDataList(groupList);
            ConcurrentLinkedQueue characterDatas = new ConcurrentLinkedQueue(channelList);
            CharacterCache.getInstance().setCharacters(characterDatas);
            EventBus.getDefault().post(new CharacterListLoadedEvent());
        }
        return true;
    }

    private void onTabPageSelected(int position) {
        handler.postDelayed(() -> refreshNoticeState(), 500L);
        updateOptionsMenu(position);
        currentFragment = pagerAdapter.getFragment(position);
        loadMaintenanceNotice(position);
        if (currentFragment == null) {
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        pagerAdapter.getFragment(position).getView().setVisibility(View.VISIBLE);
        String tabKey = pagerAdapter.getTabs()[position].getKey();
        if (MainTab.CHAT_LIST.getKey().equals(tabKey)) {
            setToolbarTitle(getString(R.string.Im));
            AnalyticsKt.logScreenView(activity, ScreenTrackingTags.ScreenTags.chatMainScreen);
        } else if (MainTab.COMMUNITY.getKey().equals(tabKey)) {
            setToolbarTitle(getString(R.string.w3));
            AnalyticsKt.logScreenView(activity, ScreenTrackingTags.ScreenTags.communityMainScreen);
        } else if (MainTab.LOBBY.getKey().equals(tabKey)) {
            setToolbarTitle(getString(R.string.g7));
            PrefsUtils.putBoolean(activity, "NC Community", "tooltip_lobby", false);
            tooltipView.setVisibility(View.GONE);
            AnalyticsKt.logScreenView(activity, ScreenTrackingTags.ScreenTags.lobbyMainScreen);
        } else if (MainTab.PURPLE_ON.getKey().equals(tabKey)) {
            setToolbarTitle(getString(R.string.mr));
            AnalyticsKt.logScreenView(activity, ScreenTrackingTags.ScreenTags.purpleOnMainScreen);
        } else if (MainTab.SETTING.getKey().equals(tabKey)) {
            setToolbarTitle(getString(R.string.Wn));
            AnalyticsKt.logScreenView(activity, ScreenTrackingTags.ScreenTags.settingMainScreen);
        }
    }

    private void loadMaintenanceNotice(int position) {
        Nc2NeApi.Builder apiCall = new Nc2NeApi.Builder(Api.BucketCommon);
        apiCall.addParams("bucket_key", "contents.mtalk.content.mtalk_maintenance.Activation");
        apiCall.addParams("bucket_locale", "data.zh_TW");
        apiCall.addParams("url", AppPreferences.getContentsServerUrl(activity));
        apiCall.setCallBack(neNetworkResponse -> onMaintenanceResponse(position, neNetworkResponse));
        Ne.Companion.get().postWorkAsync(apiCall.toWork());
    }

    private void showEmptyState() {
        if (currentFragment != null) {
            currentFragment.getView().setVisibility(View.GONE);
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setAlpha(0.0F);
        emptyLayout.animate().alpha(1.0F).setDuration(animDuration).setListener(null);
    }

    private void hideChannelBanner() {
        channelBanner.setVisibility(View.GONE);
    }

    private void setupTabs() {
        final MainTab[] tabs = mainTabs;

        pagerAdapter = new MainPagerAdapter(activity, getSupportFragmentManager(), tabs);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.q5));
        tabLayout.setSelectedTabIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.getTabView(i));

            String tabKey = pagerAdapter.getTabs()[i].getKey();
            if (MainTab.CHAT_LIST.getKey().equals(tabKey)) {
                chatBadge = tab.getCustomView().findViewById(R.id.vy);
            } else if (MainTab.PURPLE_ON.getKey().equals(tabKey)) {
                purpleOnBadge = tab.getCustomView().findViewById(R.id.cu);
            }
        }

        // once the pager has made its pages (on its first layout), so the first tab's page gets its menu and title
        viewPager.post(() -> selectTab(0));
    }

    private void initSdk() {
        BSession.get().setSessionProvider(((CommunityApp) getApplication()).getSessionProvider());
        CommunityBoard.APIs.addHeader("Lime-Preservice-Game-Codes", AppPreferences.getLimePreserviceGameCodes(activity));
        BConfig.load2();
        Nc2Configuration.setAppGroupCode("lms");
        initBoardSdk();
    }

    private void updateOptionsMenu(int position) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseFragment fragment = pagerAdapter.getFragment(i);
            if (fragment != null) {
                fragment.setHasOptionsMenu(i == position);
            }
        }
        invalidateOptionsMenu();
    }

    private void refreshNoticeState() {
        SessionChecker.check(this, null, false);
    }

    private void onMaintenanceResponse(final int position, final NeNetworkResponse res) {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> handleNoticeResponse(res, position));
    }

    private void openInviteGroup(LimeGroup group) {
        if (group != null) {
            for (LimeChannel channel : group.getChannels()) {
                if (channel != null && TextUtils.equals(channel.getChannelId(), group.getChannelId())) {
                    IntentLauncher.startLimeChatActivity(activity, channel);
                    break;
                }
            }
        }
    }

    private void handleNoticeResponse(NeNetworkResponse res, int position) {
        try {
            if (res.isSuccess()) {
                Map<String, Object> data = (Map) res.getResult();
                JSONObject jsonObject = new JSONObject(data);
                String tabKey = pagerAdapter.getTabs()[position].getKey();
                NoticeInfo noticeInfo = GsonUtils.get().gson().fromJson(jsonObject.get(tabKey).toString(), NoticeInfo.class);
                showNoticePopup(noticeInfo);
            }
        } catch (Exception e) {
        }
    }

    private void openSearch(String keyword) {
        selectTab(1);
        if (currentFragment != null) {
            if (currentFragment instanceof SearchFragment) {
                SearchFragment fragment = (SearchFragment) currentFragment;
                fragment.search(keyword);
            }
        }
    }

    private void selectTabDeferred(int position) {
        selectTab(position);
    }

    private void onBannerClick(LimeChannel channel, View view) {
        IntentLauncher.startLimeChatActivity(this, channel);
    }

    private synchronized void handleIntent(Intent intent) {
        if (!syncChannelData()) {
            return;
        }

        Uri uri = intent.getData();

        String type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "share":
                    Intent shareIntent = new Intent(this, ShareActivity.class);
                    shareIntent.setType(intent.getType());
                    shareIntent.setAction(intent.getAction());
                    shareIntent.putExtras(intent.getExtras());
                    startActivity(shareIntent);
                    getIntent().putExtra("type", "");
                    break;
                case "talk":
                    boolean isLimeMsg = intent.getBooleanExtra("com.sybenex.nctpurple.intent.is_lime_msg_noti", false);

                    if (isLimeMsg) {
                        LimeChannel limeChannel = (LimeChannel) intent.getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");
                        if (limeChannel != null) {
                            IntentLauncher.startLimeChatActivity(this, limeChannel);
                        }
                    } else {
                        String getGroupId = intent.getStringExtra("channelId");
                        boolean typeGroup = intent.getBooleanExtra("is_group", false);

                        UnitedChatActivity.ChatType chatType = UnitedChatActivity.ChatType.NORMAL;
                        if (typeGroup) {
                            chatType = UnitedChatActivity.ChatType.CLAN;
                        }

                        List<Channel> channelRows = ChannelManager2.getChannelsById(getGroupId);
                        if (channelRows == null || channelRows.size() == 0) {
                            channelRows = ChannelManager2.queryChannelsById(getGroupId);
                        }
                        Collections.sort(channelRows, new ChannelLastMessageComparator());
                        if (channelRows.size() > 0) {
                            Channel chat = channelRows.get(0);
                            IntentLauncher.startUnitedChatActivity(this, getGroupId, chat.getCharId(), chatType);
                        } else {
                            pendingIntent = new Intent(this, UnitedChatActivity.class);
                            pendingIntent.putExtra("com.sybenex.nctpurple.intent.channelId", getGroupId);
                            pendingIntent.putExtra("com.sybenex.nctpurple.intent.type", chatType);
                        }
                    }
                    getIntent().putExtra("type", "");
                    break;
                case "purple_on": {
                    String yetiData = intent.getStringExtra("yeti_extra_data");
                    openYetiData(yetiData);
                    getIntent().putExtra("type", "");
                }
                break;
                default:
                    break;
            }
        } else if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (TextUtils.equals(scheme, "nctmtalk") || TextUtils.equals(scheme, "nctpurple")) {
                if (TextUtils.equals(host, "inviteGroup")) {
                    String groupUserId = uri.getQueryParameter("groupUserId");
                    ChatApi.getGroupInfo(groupUserId, new GroupInfoCallback<>(activity, (LimeGroup group) -> {
                        openInviteGroup(group);
                    }));
                } else if (TextUtils.equals(host, "chatList")) {
                    selectTab(0);
                }
            }
        }
    }

    private void selectTab(int position) {
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                if (tab.isSelected()) {
                    onTabPageSelected(position);
                } else {
                    tab.select();
                }
            }
        }
    }

    private void openYetiData(String yetiData) {
        handler.postDelayed(() -> openSearch(yetiData), 500L);
    }

    private void initBoardSdk() {
        BCoreWebView.initSSO(this);
        CommunityBoard.prepare(CommunitySession.getInstance().getSessionId(),
                new Nc2ApiCallback<Nc2Auth>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Nc2Auth> response) {
                        if (response.isSuccess()) {
                            BCache.buildCache(BCache.CacheType.BOARD, new BCache.OnCompletedBuildCache() {
                                @Override
                                public void onCompletedBuildCache(boolean success) {
                                    String[] gameCodes = GameCodes.CharacterType.getGameCodes(GameCodes.CharacterType.GAME_CHARACTER);
                                    if (gameCodes != null && gameCodes.length > 0) {
                                        for (final String gameCode : gameCodes) {
                                            loadGameServers(gameCode);
                                        }
                                    }
                                    onLoginComplete();
                                }
                            });
                        }
                    }

                    private void loadGameServers(String gameCode) {
                        HashMap<String, Object> map = new HashMap<String, Object>() {{
                            put("gameCode", gameCode);
                        }};
                        LimeApiCall.request(LimeApiFactory.createLimeApi(activity).getGameServerInfo(map), new ErrorToastHandler(activity) {
                            @Override
                            public void onSuccess(Object data) {
                                if (data == null) {
                                    return;
                                }
                                if (data instanceof JsonObject) {
                                    JsonObject result = (JsonObject) data;
                                    // server names are cached off the main thread
                                    Thread requestServerName = new Thread(() -> {
                                        try {
                                            String code = result.get("gameCode").getAsString();
                                            int numericGameCode = Integer.parseInt(GameCodeUtils.toNumericCode(code));
                                            JsonArray serverInfoList = result.get("serverInfoList").getAsJsonArray();
                                            if (serverInfoList != null && serverInfoList.size() > 0) {
                                                Nc2CommonGameData.Server.getCache().put(code, serverInfoList.toString());
                                                GameUtils.cacheServerNames(code, numericGameCode, serverInfoList);
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "Exception : ", e);
                                        }
                                    });
                                    requestServerName.setName("requestServerName");
                                    requestServerName.start();
                                }
                            }
                        });
                    }
                });

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(com.sybenex.nctpurple.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void updateBadgeCount(int count, boolean isOtherUnread) {
        if (isOtherUnread) {
            otherUnreadCount = count;
        } else {
            limeUnreadCount = count;
            tabBadgeCounts.put(ChannelTab.TabType.LIME.getKey(), limeUnreadCount);
        }

        if (chatBadge != null) {
            int unreadTotal = otherUnreadCount + limeUnreadCount;
            if (unreadTotal > 0 && CharacterCache.getInstance().getSelectedCharacters().size() > 0) {
                chatBadge.setVisibility(View.VISIBLE);
                if (unreadTotal > 99) {
                    chatBadge.setText("99+");
                } else {
                    chatBadge.setText(unreadTotal + "");
                }
            } else {
                chatBadge.setVisibility(View.GONE);
            }
        }

        EventBus.getDefault().post(new TabCountEvent(tabBadgeCounts));
    }

    private void onLoginComplete() {
        refreshMyCharacters();
        NcLogger.setUserId(NcUser.getUserId());
    }

    private void showNoticePopup(NoticeInfo noticeInfo) {
        if (noticeInfo.getShowType() == 1) {
            return;
        }
        if (noticeInfo.getPlatform().equalsIgnoreCase("ios")) {
            return;
        }
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy.MM.dd. HH:mm");
        String content = "";
        try {
            Date now = new Date(System.currentTimeMillis());
            if (simpleFormat.parse(noticeInfo.getStartDate()).compareTo(now) > 0) {
                return;
            }

            if (TextUtils.isEmpty(noticeInfo.getEndDate())) {
                content = activity.getString(R.string.Bo, noticeInfo.getStartDate());
            } else {
                if (now.compareTo(simpleFormat.parse(noticeInfo.getEndDate())) > 0){
                    return;
                }
                content = activity.getString(R.string.Co, noticeInfo.getStartDate(), noticeInfo.getEndDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        showEmptyState();
        titleText.setText(noticeInfo.getContent());
        subtitleText.setText(content);
    }

    public void updateUnreadCounts(int tabId) {
        if (CharacterCache.getInstance().getSelectedBizCharacters() == null
                || CharacterCache.getInstance().getSelectedBizCharacters().size() < 1) {
            return;
        }

        if (tabId == 1) {
            List<UserProfile> characterDatas = new ArrayList<>();
            characterDatas.addAll(CharacterCache.getInstance().getSelectedBizCharacters());
            int bnsUnread = 0;
            int aionUnread = 0;
            for (UserProfile info : characterDatas) {
                List<Channel> channelRows = ChannelManager2.getChannelsForMember(info);
                if (channelRows != null) {
                    for (Channel channel : channelRows) {
                        int unUnreadCount = channel.getNewMessageCount();
                        if (unUnreadCount < 0) {
                            unUnreadCount = 0;
                        }

                        if (TextUtils.equals(info.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE))) {
                            if (unUnreadCount > 0) {
                                bnsUnread++;
                            }
                        } else if (TextUtils.equals(info.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE))) {
                            if (unUnreadCount > 0) {
                                aionUnread++;
                            }
                        }
                    }
                }
            }
            tabBadgeCounts.put(GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE), bnsUnread);
            tabBadgeCounts.put(GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE), aionUnread);
            updateBadgeCount(bnsUnread + aionUnread, true);
        }
    }

    public synchronized void setFloatingVisibility(boolean isVisible) {
        int visibility = View.GONE;
        if (isVisible) {
            if (AppSettings.featureToggles.isEnabled()) {
                visibility = View.GONE;
            } else {
                if (tabLayout != null && pagerAdapter != null) {
                    int position = tabLayout.getSelectedTabPosition();

                    boolean isLimeTab = MainTab.CHAT_LIST.getKey().equals(pagerAdapter.getTabs()[position].getKey());
                    if (isLimeTab) {
                        visibility = View.VISIBLE;
                    }
                }
            }
        }

        if (floatingLayout != null) {
            floatingLayout.setVisibility(visibility);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, intent));
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onAttachedToWindow() {
        initSdk();
    }

    public void onBackPressed(View view) {
        this.onBackPressed();
    }

    public void onClickSearch(View view) {
    }

    public void onClickSetting(View view) {
        IntentLauncher.startSettingActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.b0);
        activity = this;

        setupToolbar();

        if (AppUtils.isX86Device()) {
            DialogHelper.showToast(this, getString(R.string.Ua));
            finish();
            return;
        }

        NCCrashReporter.InitCrashReporter(this, "YOUR_CRASH_REPORTER_APP_ID", getString(R.string.crash_report_url), 200);
        tabBadgeCounts = new HashMap<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, filter);

        IntentFilter limeFilter = new IntentFilter("com.sybenex.sdk.community.board.event.EVENT_REQUEST_REFRESH_ARTICLE");
        registerReceiver(articleRefreshReceiver, limeFilter);

        IntentFilter channelFilter = new IntentFilter();
        channelFilter.addAction("community.channel.presence");
        channelFilter.addAction("community.channel.join");
        channelFilter.addAction("community.channel.load.loading.popup.show");
        channelFilter.addAction("community.channel.load.loading.popup.dismiss");
        channelFilter.addAction("community.channel.load.finish");
        channelFilter.addAction("community.channel.noti.go.chat.view");
        channelFilter.addAction("community.channel.my.character.refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(channelReceiver, channelFilter);
        setupTabs();
        BannerPopup.show(activity, this.glideRequests);
        ChatApi.addStateListener(limeStateListener);
        AppSettings.featureToggles.init(activity);
        EventBus.getDefault().register(this);

        if (!TextUtils.isEmpty(CommunitySession.getInstance().getUserId())) {
            String userId = AppPreferences.getAppsFlyerUserId(this);
            String pUserId = AppUtils.appendMobileSuffix(CommunitySession.getInstance().getUserId());
            if (TextUtils.isEmpty(userId) || !TextUtils.equals(pUserId, userId)) {
                AppsFlyerLib.getInstance().setCustomerUserId(pUserId);
                AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "login", null);
                AppPreferences.setAppsFlyerUserId(this, pUserId);
            }
        }
        SessionChecker.check(this, null, false);

        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (VoiceChatUtils.isVoiceEnabled()) {
            LimeChannel channel = ChannelRegistry.INSTANCE.findChannelInGroup(AppPreferences.getVoiceGroupId(this), AppPreferences.getVoiceGroupUserId(this), AppPreferences.getVoiceChannelId(this));
            showChannelBanner(channel);
        }

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { // do not clear session when multi window mode
            if (!isInMultiWindowMode() && !CommunitySession.getInstance().isPendingLogout()) {
                clearSession();
            }
        } else {
            clearSession();
        }
        RedirectCache.resetRequestedKeys();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.channelReceiver);
        if (networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
            unregisterReceiver(articleRefreshReceiver);
        }
        ChatApi.removeStateListener(limeStateListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOrderChange(GameOrderChangedEvent gameOrderEvent) {
        refreshAllFragments();
        YetiAddon.setGameOrder(AppPreferences.getGameOrder(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        ChannelManager2.loadChannels();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.pendingIntent = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurpleOnBadgeVisibility(PurpleOnBadgeEvent event) {
        if (purpleOnBadge != null) {
            purpleOnBadge.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.currentFragment != null) {
            this.currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceBundle) {
        super.onRestoreInstanceState(savedInstanceBundle);
        if (savedInstanceBundle != null) {
            final int tabPosition = savedInstanceBundle.getInt("SelectedTabPosition", 0);
            handler.postDelayed(() -> selectTabDeferred(tabPosition), 500L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.lastPushData = "";
        AppConstants.isMainActive = true;
        syncChannelData();
        ChannelManager2.startConnectThread();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceBundle) {
        if (savedInstanceBundle != null) {
            savedInstanceBundle.putInt("SelectedTabPosition", tabLayout != null ? tabLayout.getSelectedTabPosition() : 0);
        }
        super.onSaveInstanceState(savedInstanceBundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabBadgeCntUpdate(TabBadgeEvent tabBadgeEvent) {
        updateBadgeCount(tabBadgeEvent.getCount(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceConnectingViewVisibility(VoiceChatStateEvent event) {
        if (event.isVisible()) {
            showChannelBanner(event.getChannel());
        } else {
            hideChannelBanner();
        }
    }

    public void refreshMyCharacters() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshAllFragments();
            }
        });
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null
                && currentFragment instanceof ActivationFragment
                && currentFragment.isReloadable()) {
            return;
        }

        if (backPressedOnce) {
            AppEventsLogger.newLogger(this).flush();
            // 모든 activity finish
            for (CommunityBaseActivity activity : CommunityBaseActivity.activityStack) {
                activity.finish();
            }
        } else {
            backPressedOnce = true;
            Toast.makeText(this, R.string.F0, Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
    }
}
