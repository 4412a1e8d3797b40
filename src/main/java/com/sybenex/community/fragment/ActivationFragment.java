/*
 * Builds the community home feed from two kinds of remote bucket. A shared games bucket is read
 * first. Games whose code is in the set taken from the special channels pass the filter, and so do
 * games flagged required_exposure. For each game that passes, its own activation bucket is then
 * read. Every reload path runs through loadActivations: onViewCreated, pull-to-refresh, the retry
 * button, refreshData, reloadData, most activity results and HomeRefreshEvent. The per-game
 * fetches run on a new Thread, and the finished item list is posted back through mainHandler.
 * There the adapter, the spinner and the error and empty views are updated. Row taps go to
 * onItemClick, which records analytics and routes the item's URI with the channel for the item's
 * game code.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.activity.GameOrderUtilsKt;
import com.sybenex.community.adapter.HomeFeedAdapter;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.CommunityHomeItem;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.HomeEntry;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.event.HomeRefreshEvent;
import com.sybenex.community.sort.MapGameCodeOrderComparator;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.nctpurple.R;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ActivationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Counts above this appear as "99+" on the alarm badge.
     */
    private static final int MAX_BADGE_COUNT = 99;
    @ViewInject(id = R.id.rl_net_error_veiw_root)
    private RelativeLayout errorLayout;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.btn_net_error_veiw_refresh)
    private AppCompatButton retryButton;
    /**
     * Set in onAttach and read by the worker thread in loadActivations for the game-order
     * preference, so the fragment must be attached before a load starts.
     */
    private AppCompatActivity activity;
    /**
     * Created empty in onCreateView and filled or cleared only in the main-handler step at the end
     * of loadActivations.
     */
    private HomeFeedAdapter contentAdapter;
    private String logTag = ActivationFragment.class.getSimpleName();
    @ViewInject(id = com.sybenex.community.R.id.Kt)
    private SwipeRefreshLayout refreshLayout;
    // 읽지않은 알람 갯수
    private int alarmCount = 0;
    /**
     * Stays null until onCreateOptionsMenu finds it, and updateBadge does nothing while it is
     * null. alarmCount keeps the last value so the badge can be filled in later.
     */
    private TextView badgeView;

    /*******************************************************
     **********************    Method   ********************
     *******************************************************/

    private boolean checkNetwork() {
        // Returns true when the network type is 0, and then shows the error state on the UI
        // thread. With a connection it touches the views directly, so such callers must already be
        // on the main thread.
        int networkType = AppUtils.getNetworkType(activity);

        if (networkType == 0) {
            activity.runOnUiThread(() -> {
                showErrorState();
            });

            return true;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            return false;
        }
    }

    /**
     * Swaps the list for the error layout only when the adapter has no rows, so a failed reload
     * keeps content that is already on screen.
     */
    private void showErrorState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (contentAdapter == null || contentAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            toggleEmptyView(false);
        }

        DialogHelper.showToast(activity, "");
    }

    /**
     * Banners log a banner selection first. The view's JSON tag then updates the item and may log
     * a content selection, and the URI is opened through UriRouter.
     */
    private void onItemClick(View v, Uri uri, CommunityHomeItem item) {
        String resolvedGameCode = item.code;

        if (item.type == CommunityHomeItem.HomeType2.BANNER) {
            AnalyticsKt.logSelectContent(activity, ScreenTrackingTags.ContentTags.COMMUNITY_BANNER_SELECT_CONTENT);
        }

        // Rows without this tag skip the item updates and the content analytics.
        JsonObject jsonObject = (JsonObject) v.getTag(com.sybenex.community.R.string.Do);

        if (jsonObject != null) {
            // Missing keys fall back to false and an empty string, so values from an earlier tap
            // are overwritten, not kept.
            item.hidden = jsonObject.has("categoryActivated") ? jsonObject.get("categoryActivated").getAsBoolean() : false;
            item.tag = jsonObject.has("categories") ? jsonObject.get("categories").getAsJsonArray().toString() : "";

            String id = "";
            String type = "";

            if (jsonObject.has("analytics_content_id")) {
                id = jsonObject.get("analytics_content_id").getAsString();
            }

            if (jsonObject.has("analytics_content_type")) {
                type = jsonObject.get("analytics_content_type").getAsString();
            }

            // A selection is logged only when a content id is present; the type may still be
            // empty.
            if (!TextUtils.isEmpty(id)) {
                AnalyticsKt.logSelectContent(activity, type, id);
            }
        }

        // The channel is resolved from the item's own code, as the game's service alias, before routing.
        UserProfile userProfile = GameChannelUtils.resolveChannel(activity, GameCodeUtils.getServiceAlias(resolvedGameCode));

        UriRouter.openUri(getHostActivity(), userProfile, uri, item);
    }


    private void onRetryClick(View v) {
        // Retry reruns the full load, and checkNetwork hides the error layout again once a
        // connection exists.
        loadActivations();
    }

    private void fetchAlarmCount() {
        if (!TextUtils.equals("nct", "ncs")) {
            return;
        }

        // The callback stores the count in alarmCount before calling updateBadge, so a badge
        // created later by onCreateOptionsMenu can still show it.
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmCount);
        builder.setCallBack(new NeNetworkCallBack<Integer>() {
            @Override
            public void onResult(@NotNull NeNetworkResponse<Integer> response) {
                if (response.isSuccess()) {
                    // 정상 처리
                    alarmCount = response.getResult();
                    updateBadge(alarmCount);
                }
            }
        });
        builder.addParams("filter", RuntimeEnvironment.NOTIFICATION_FILTER_NAME);
        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    /**
     * 엑티베이션 화면 로딩
     */
    private void loadActivations() {
        // Filled only when hasItems() is true; when it is empty, only games flagged
        // required_exposure pass the filter below. The callback thread captures this set and
        // shrinks it as games are processed.
        final Set<String> activeGameCodes = new HashSet<String>();
        if (hasItems()) {
            List<UserProfile> specialChannels = GameChannelUtils.getSpecialChannels();
            for (UserProfile userProfile : specialChannels) {
                String gameCode = userProfile.getGameCode();

                if (!activeGameCodes.contains(gameCode)) {
                    activeGameCodes.add(gameCode);

                    // Stops scanning once the set holds as many codes as GAME_CHARACTER defines.
                    // With three such codes, for example, the loop ends at the third distinct code
                    // even if more channels follow.
                    if (GameCodes.CharacterType.Companion.getCodesFor(GameCodes.CharacterType.GAME_CHARACTER).length == activeGameCodes.size()) {
                        break;
                    }
                }
            }
        }

        // This builder first requests the shared games bucket, and the callback below reuses the
        // same builder for each game's request.
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);

        builder.addParams("bucket_key", "contents.mtalk.content.mtalk_games.Activation");
        builder.addParams("bucket_locale", "data.zh_TW");
        builder.addParams("url", AppPreferences.getContentsServerUrl(activity));
        builder.setCallBack(new NeNetworkCallBack<Map<String, Object>>() {
            @Override
            public void onResult(@NotNull final NeNetworkResponse<Map<String, Object>> response) {
                // The work moves to a new Thread because each game's activation bucket is fetched
                // inside the loop with the blocking postWork call.
                Thread task = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<CommunityHomeItem> items = new ArrayList<>();

                        // On a failed response, items stays empty and the main-thread step below
                        // clears the adapter.
                        if (response.isSuccess()) {
                            List gameInfos = (ArrayList) response.getResult().get("games");
                            // Games are sorted by the saved game-order preference first, so items
                            // are built in that order.
                            Collections.sort(gameInfos, new MapGameCodeOrderComparator(GameOrderUtilsKt.parseGameOrderList(AppPreferences.getGameOrder(activity))));

                            for (int i = 0; i < gameInfos.size(); i++) {
                                LinkedTreeMap<String, Object> gameInfo = (LinkedTreeMap<String, Object>) gameInfos.get(i);
                                String gameCode = (String) gameInfo.get("gameCode");

                                // Falls back to converting the entry's "code" when "gameCode" is
                                // absent or empty.
                                if (TextUtils.isEmpty(gameCode)) {
                                    gameCode = GameCodeUtils.toGameCode((String) gameInfo.get("code"));
                                }

                                // 게임코드가 없으면 다음.
                                if (TextUtils.isEmpty(gameCode)) {
                                    continue;
                                }

                                // A missing required_exposure counts as false.
                                Boolean requiredExposure = gameInfo.containsKey("required_exposure") ? (boolean) gameInfo.get("required_exposure") : false;
                                // 메뉴에 노출해야 하는 상태가 아니고, 유저게임목록 중에 지정된 그룹이 없으면 continue
                                if (!activeGameCodes.contains(gameCode) && !requiredExposure) {
                                    continue;
                                }

                                // The game item is added before its activation entries, so its
                                // home items come after it.
                                CommunityHomeItem.addGameItemFromMap(items, gameInfo);

                                String gameName = (String) gameInfo.get("contentsKey");
                                // Uses contentsKey when present, otherwise the game code. An empty
                                // contentsKey and code XY, for example, give
                                // contents.mtalk.content.mtalk_XY.Activation.
                                builder.addParams("bucket_key", String.format("contents.mtalk.content.mtalk_%s.Activation", !TextUtils.isEmpty(gameName) ? gameName : gameCode));
                                // When this request fails, no home items are added, but the game
                                // item stays in the list.
                                NeNetworkResponse activationResponse = Ne.Companion.get().postWork(builder.toWork());
                                if (activationResponse.isSuccess()) {
                                    try {
                                        // The "value" field is itself a JSON string, so it is
                                        // parsed a second time before Gson maps its "home" array
                                        // to HomeEntry objects.
                                        JSONObject resObj = new JSONObject(activationResponse.getResponseText());
                                        JSONObject valueObj = new JSONObject(resObj.getString("value"));
                                        HomeEntry[] homeEntries = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().
                                                fromJson(valueObj.getJSONArray("home").toString(), HomeEntry[].class);
                                        for (HomeEntry homeEntry : homeEntries) {
                                            CommunityHomeItem.addHomeItems(items, gameCode, gameName, homeEntry);
                                        }
                                    } catch (Exception e) {
                                        // On any parse or mapping error, the game's home items are
                                        // skipped and its code stays in activeGameCodes.
                                        CLog.e(e);
                                        continue;
                                    }
                                }

                                // After removal, a later entry with the same code passes the
                                // filter only if it has required_exposure.
                                activeGameCodes.remove(gameCode);
                            }
                        }

                        // Adapter and view changes return to the main thread through mainHandler.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty result clears the adapter, so rows from an earlier load
                                // are not left behind.
                                if (items != null && items.size() > 0) {
                                    contentAdapter.setItems(items);
                                } else {
                                    contentAdapter.clear();
                                }

                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }

                                clearAppState();
                                // Runs after the adapter update, so showErrorState sees the new
                                // item count.
                                updateEmptyState();
                            }
                        });
                    }
                });
                task.start();
            }
        });
        // The games request is sent asynchronously, and the alarm count is requested alongside it
        // on every load.
        Ne.Companion.get().postWorkAsync(builder.toWork());
        fetchAlarmCount();
    }


    public static ActivationFragment newInstance() {
        return new ActivationFragment();
    }

    /**
     * A count of 0 hides the badge. Above MAX_BADGE_COUNT it reads "99+", so 150 shows "99+" and 7
     * shows "7".
     */
    private void updateBadge(int count) {
        if (badgeView == null) {
            return;
        }
        badgeView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        if (count > MAX_BADGE_COUNT) {
            badgeView.setText("99+");
        } else {
            badgeView.setText(String.valueOf(count));
        }
    }

    private void updateTitle(String title) {
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            supportActionBar.setTitle(com.sybenex.community.R.string.w3);
            supportActionBar.setHomeButtonEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(title);
        }
    }

    private void updateEmptyState() {
        // Offline, checkNetwork handles the error state. Online, the empty view is shown only when
        // hasChannelItems() is false.
        boolean isError = checkNetwork();
        if (!isError) {
            if (hasChannelItems()) {
                toggleEmptyView(false);
            } else {
                toggleEmptyView(true);
            }
        }
    }

    /*******************************************************
     **********************    Override    ********************
     *******************************************************/

    @Override
    public void refreshData() {
        loadActivations();
    }

    @Override
    public void reloadData() {
        loadActivations();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results act: request code 1010 refreshes only the alarm badge, and any
        // other code reloads the whole feed.
        if (resultCode == Activity.RESULT_OK) {
            if ( requestCode != 1010){
                onRefresh();
            }  else {
                fetchAlarmCount();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after a configuration change; the null check covers a view that was
        // never created.
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!TextUtils.equals("nct", "ncs")) {
            return;
        }

        inflater.inflate(com.sybenex.community.R.menu.j, menu);
        MenuItem alarmItem = menu.findItem(com.sybenex.community.R.id.l0);
        View alarmItemView = alarmItem.getActionView();
        if (alarmItemView != null) {
            badgeView = (TextView) alarmItemView.findViewById(com.sybenex.community.R.id.UA);
            // The badge starts hidden until updateBadge receives a nonzero count.
            badgeView.setVisibility(View.GONE);
            alarmItemView.findViewById(com.sybenex.community.R.id.T7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.startCommunityNoticeListActivity(activity);
                }
            });
            // Applies a count that arrived before the menu existed.
            updateBadge(alarmCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(inflater, container, com.sybenex.community.R.layout.b3);

        // The adapter starts with an empty list and forwards row taps to onItemClick.
        contentAdapter = new HomeFeedAdapter(new ArrayList<CommunityHomeItem>(), glideManager, (v, uri, item) -> onItemClick(v, uri, item));
        // The @ViewInject fields are used right after inflateView, so that call must have bound
        // them.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(contentAdapter);
        refreshLayout.setColorSchemeColors(activity.getResources().getIntArray(com.sybenex.community.R.array.d));
        refreshLayout.setOnRefreshListener(this);
        retryButton.setOnClickListener(v -> {
            onRetryClick(v);
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, tying the subscription to the view's lifetime.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button and the m0 item count as handled here; every other item goes to the
        // superclass.
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            isReloadable();
        } else if (itemId != com.sybenex.community.R.id.m0) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onRefresh() {
        loadActivations();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers for HomeRefreshEvent before the first load.
        EventBus.getDefault().register(this);
        loadActivations();
    }

    /**
     * Delivered on the main thread; logs at error level and reloads the feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(HomeRefreshEvent event) {
        Logger.error(logTag, "onRefresh");
        loadActivations();
    }

}
