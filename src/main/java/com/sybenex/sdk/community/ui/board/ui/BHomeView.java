/*
 * Renders the community home screen as a vertical list of sections fetched from a remote bucket.
 * onStart subscribes to app events, refreshes the home badge code, wires pull-to-refresh and calls
 * reload. reload posts an async request whose response is unwrapped into BHome items.
 * successToLoad then filters those items by review mode, pairs consecutive non-banner items into
 * shared rows, and installs a fresh adapter and scroll listener. A theme-change event or a pull
 * gesture runs reload again, and onStopped undoes the event subscriptions.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUICallback;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.home.BHome;
import com.sybenex.sdk.community.ui.board.ui.home.BHomeAdapter;
import com.sybenex.sdk.community.ui.board.ui.home.HomeType;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BHomeView extends BContentsView implements SimpleEventSubscriber {
    /**
     * Last parsed home items in response order. The array is replaced on every successful load and
     * read only by successToLoad.
     */
    private BHome[] homes;
    private BHomeAdapter homeAdapter;

    private SwipeRefreshLayout boardHomeRefreshLayout;
    private RecyclerView boardHomeRecyclerView;
    /**
     * Kept so the listener from a previous load can be removed before a new one is added.
     */
    private RecyclerView.OnScrollListener homeScrollListener;

    public BHomeView(@NonNull BCommunityView view) {
        super(view);
    }

    @Deprecated
    public BHomeView(@NonNull Context context, @NonNull ViewGroup parent) {
        // The context argument is ignored, and parent must actually be a BCommunityView or the
        // cast throws ClassCastException.
        super((BCommunityView) parent);
    }

    @Override
    public int layout() {
        return R.layout.board_home;
    }

    @Override
    protected void onForeground() {
        super.onForeground();
    }

    @Override
    public void onStart(Uri uri) {

        // Subscribing here and removing in onStopped limits theme-change reloads to the started
        // period.
        SimpleEvent.get().add(this);

        // On success this stores the new badge code, tells listening views to refresh their badge
        // count and, when a widget exists, signals that it has no badge. A failed response changes
        // nothing.
        Nc2Buckets.getHomeBadgeCode(new Nc2ApiCallback<Nc2Buckets>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Buckets> response) {
                if (response.isSuccess()) {
                    IUPreference.setInt(getContext(), "KEY_HOME_BADGE_CODE", response.result.badgeCode);
                    SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.UpdatedWidgetBadgeCount).build());
                    if (CommunityUI.Widget.getWidget() != null) {
                        CommunityUICallback.Event.WIDGET_HAS_NO_BADGE.send();
                    }
                }
            }
        });

        IUTheme.setThemedSwipeRefreshLayout(boardHomeRefreshLayout = findViewById(R.id.boardHomeRefreshLayout));

        boardHomeRecyclerView = findViewById(R.id.boardHomeRecyclerView);
        boardHomeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        boardHomeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once because reload shows its own overlay
                // progress instead.
                boardHomeRefreshLayout.setRefreshing(false);
                reload();
            }
        });

        reload();
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        SimpleEvent.get().remove(this);

        if (null != homeAdapter) {
            // The adapter holds its own event subscriptions, so they are released here as well. It
            // is null if no load has succeeded yet.
            homeAdapter.removeSubscribeEvent();
        }
    }

    @Override
    public void onSubscribed(Event event) {
        if (event.is(UIEvent.ChangedTheme)) {
            reload();
        }
    }

    /**
     * Each call shows the overlay progress, and the callback closes it on every outcome before
     * branching on success.
     */
    public void reload() {
        openOverlayProgress();

        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);

        builder.setCallBack(new NeNetworkCallBack<Map>() {
            @Override
            public void onResult(NeNetworkResponse<Map> response) {
                closeOverlayProgress();
                if (response.isSuccess()) {
                    try {
                        // The body's "value" field is a JSON string that holds a second JSON
                        // document, whose "data" array is mapped to BHome objects with field names
                        // used unchanged. Any parse or mapping error counts as a failed load.
                        String value = new JSONObject(response.getResponseText()).getString("value");
                        JSONObject obj = new JSONObject(value);

                        JSONArray arr = obj.getJSONArray("data");
                        homes = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(arr.toString(), BHome[].class);
                        successToLoad();
                    } catch (Exception e) {
                        CLog.e(e);
                        failToLoad(null);
                    }
                } else {
                    failToLoad(null);
                }
            }
        });

        builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
        // The bucket key is built from the shared format in Nc2Buckets with the home identifier,
        // and the locale is sent prefixed with "data.".
        builder.addParams("bucket_key", String.format(Nc2Buckets.KEY, "sdk_home"));
        builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));
        Ne.Companion.postWorkAsync(builder.toWork());
    }

    public void failToLoad(String msg) {
        // An error page with a null message is pushed onto the parent contents.
        parents().addContents(new BErrorContents(parents(), msg, null));
    }

    public void successToLoad() {
        // Filtering and pairing work on a copy, so the homes array itself never shrinks. Each
        // filter loop also walks a second copy, so removing from temp does not disturb the
        // iteration.
        List<BHome> temp = new ArrayList<>(Arrays.asList(homes));

        // While reviewing, items marked HIDE are dropped, and otherwise items marked PRIVATE are
        // dropped. Items with any other onReview value, or none, are kept in both modes.
        if (RuntimeEnvironment.ON_REVIEWING) {
            for (BHome home : new ArrayList<BHome>(temp)) {
                if ("HIDE".equals(home.onReview)) {
                    temp.remove(home);
                }
            }
        } else {
            for (BHome home : new ArrayList<BHome>(temp)) {
                if ("PRIVATE".equals(home.onReview)) {
                    temp.remove(home);
                }
            }
        }


        // 배너가 아닌 항목은 다음 항목과 짝지어 한 줄로 묶는다
        List<BHome> popularLatestHomes = new ArrayList<>();
        // Take A and B as non-banners, C a banner, D a non-banner, E a banner and F a non-banner.
        // The rows are then A paired with B, C, D alone because its next item is a banner, E, and
        // F alone because it is last. The i++ skips the partner already placed in a row.
        for (int i = 0; i < temp.size(); i++) {
            BHome home = temp.get(i);
            if (HomeType.BANNER == HomeType.of(home.type)) {
                popularLatestHomes.add(home);
            } else {
                if (i < temp.size() - 1 && HomeType.BANNER != HomeType.of(temp.get(i + 1).type)) {
                    home.pair = temp.get(i + 1);
                    i++;
                }
                popularLatestHomes.add(home);
            }
        }

        // A new adapter is built for every load rather than updating the old one, so the list
        // always shows the latest filtered rows.
        homeAdapter = new BHomeAdapter(popularLatestHomes);
        boardHomeRecyclerView.setAdapter(homeAdapter);

        // Without this removal, each reload would add another listener and the parent would
        // receive every scroll several times.
        if (null != homeScrollListener) {
            boardHomeRecyclerView.removeOnScrollListener(homeScrollListener);
        }
        boardHomeRecyclerView.addOnScrollListener(homeScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because onStart sets a LinearLayoutManager. The parent receives
                // the first visible row and the vertical delta.
                int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                parents().onScrollContents(firstPosition, dy);
            }
        });
    }

    @Override
    protected void toTheTop() {
        boardHomeRecyclerView.scrollToPosition(0);
        // Reporting position 0 with zero delta tells the parent directly that the list is now at
        // the top.
        parents().onScrollContents(0, 0);
    }

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        // The home screen offers the back-to-top and write-article floating buttons.
        return new HashSet<>(Arrays.asList(
                BCommunityView.FloatingButton.ToTheTop,
                BCommunityView.FloatingButton.WriteArticle
        ));
    }

    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        // The navigation bar shows the menu, BI and search entries on this screen.
        return new HashSet<>(Arrays.asList(
                NavigationAttribute.NavigationMenu,
                NavigationAttribute.BI,
                NavigationAttribute.Search
        ));
    }

}
