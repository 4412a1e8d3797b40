/*
 * Lists live and VOD streaming rooms fetched through LimeHttpClient, with two sort tabs (view
 * count or date) and two toggle filters, live only and guild only. onStart wires the click
 * listeners and clicks the view tab through code, which goes through onClick into the first
 * getRoomList. After that, every tab or toggle click, a swipe to refresh, and each "LiveRefresh"
 * event from SimpleEvent fetches again. Every non-null response replaces the adapter, and
 * checkEmptyResult switches between the empty view and the list. Scrolling adjusts the header
 * margins and divider and passes the first visible position to the parent view.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.http.LimeHttpClient;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomList;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.LiveListAdapter;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.utils.Utils;
import com.sybenex.sdk.community.utils.RFinder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BLiveList extends BContentsView implements SimpleEventSubscriber, View.OnClickListener, LiveListAdapter.OnSelectedItem {

    private View resultEmpty;
    private ImageView viewTypeIcon;
    private ImageView dateTypeIcon;
    private CheckedTextView viewType;
    private CheckedTextView dateType;
    private TextView liveOnlyType;
    private ImageView liveOnlyTypeIcon;
    private View guildOnlyView;
    private TextView guildOnlyType;
    private ImageView guildOnlyTypeIcon;
    private View topView;
    private View topLine;

    private RecyclerView liveResult;
    private LiveListAdapter liveListAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Sent to the server as the order value; init starts it at view, and onClick updates it from
     * whichever sort tab is selected.
     */
    private OrderFilter orderFilter;
    /**
     * Sort tab to its indicator icon; built in onStart, and onClickSearchType depends on it being
     * there.
     */
    private Map<CheckedTextView, ImageView> sortTypeMap;
    private SwipeRefreshLayout swipeRefreshLayout;

    public BLiveList(@NonNull BCommunityView view) {
        super(view);
    }

    @Override
    public int layout() {
        return R.layout.board_mlive;
    }

    @Override
    protected BNavigationView getCustomNavigationView() {
        return null;
    }

    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Arrays.asList(
                NavigationAttribute.NavigationMenu,
                NavigationAttribute.ToHome,
                NavigationAttribute.Title,
                NavigationAttribute.Search
        ));
    }

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        if (Utils.enableOnAir()) {
            return new HashSet<>(Arrays.asList(
                    BCommunityView.FloatingButton.Back,
                    BCommunityView.FloatingButton.ToTheTop,
                    BCommunityView.FloatingButton.OnAir
            ));
        } else {
            return new HashSet<>(Arrays.asList(
                    BCommunityView.FloatingButton.Back,
                    BCommunityView.FloatingButton.ToTheTop
            ));
        }
    }

    @Override
    protected void init() {
        super.init();

        orderFilter = OrderFilter.view;

        topView = findViewById(R.id.topView);
        viewType = findViewById(R.id.viewType);
        dateType = findViewById(R.id.latestType);

        viewTypeIcon = findViewById(R.id.viewTypeIcon);
        dateTypeIcon = findViewById(R.id.latestTypeIcon);

        resultEmpty = findViewById(R.id.resultEmpty);

        topLine = findViewById(R.id.top_line);

        liveOnlyType = findViewById(R.id.liveOnlyType);
        liveOnlyTypeIcon = findViewById(R.id.liveOnlyTypeIcon);

        guildOnlyView = findViewById(R.id.guildOnlyView);
        guildOnlyType = findViewById(R.id.guildOnlyType);
        // The guild filter appears only when GROUP_NAME is non-empty; its label is the string
        // RFinder.string resolves for that name.
        if (!TextUtils.isEmpty(RuntimeEnvironment.GROUP_NAME)) {
            guildOnlyView.setVisibility(VISIBLE);
            guildOnlyType.setText(getActivity().getString(RFinder.string(getActivity(), RuntimeEnvironment.GROUP_NAME)));
        } else {
            guildOnlyView.setVisibility(GONE);
        }
        guildOnlyTypeIcon = findViewById(R.id.guildOnlyTypeIcon);

        liveResult = findViewById(R.id.liveResult);
        // No item animator, so replacing the adapter or changing rows shows the new state without
        // animation.
        liveResult.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(getActivity());
        liveResult.setLayoutManager(layoutManager);
        liveResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the header margins and divider follow the list as
                // it moves.
                updateTopView();
                parents().onScrollContents(layoutManager.findFirstVisibleItemPosition(), dy);
            }
        });

        swipeRefreshLayout = findViewById(R.id.nc2_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRoomList();
            }
        });

        LiveUI.loginAndConnection(getContext(), true);
    }

    private void checkEmptyResult() {
        // A null adapter, before any response or when no request has succeeded, counts as empty.
        if (liveListAdapter == null || liveListAdapter.getItemCount() == 0) {
            resultEmpty.setVisibility(VISIBLE);
            liveResult.setVisibility(GONE);
        } else {
            resultEmpty.setVisibility(GONE);
            liveResult.setVisibility(VISIBLE);
        }
    }

    /**
     * Each filter becomes a two-slot array whose second slot is null when the toggle is on: live
     * only selected gives ["LIVE", null], otherwise ["LIVE", "VOD"]; guild only selected gives
     * ["GUILD", null], otherwise ["GUILD", "PUBLIC"].
     */
    private void getRoomList() {
        openOverlayProgress();
        String[] statuses = new String[]{"LIVE", liveOnlyType.isSelected() ? null : "VOD"};
        String[] scopes = new String[]{"GUILD", guildOnlyType.isSelected() ? null : "PUBLIC"};
        try {
            LimeHttpClient.get().getRoomList(scopes, null, null, orderFilter.value, statuses, new MediaApiManager.RequestCallback<ResponseGetRoomList>() {
                @Override
                public void onResponse(ResponseGetRoomList response, CommunityLiveError communityLiveError) {
                    closeOverlayProgress();
                    swipeRefreshLayout.setRefreshing(false);
                    // A null response keeps the previous adapter, so the last list stays on screen
                    // and the empty check judges that.
                    if (response != null) {
                        liveListAdapter = new LiveListAdapter(response.streamRoomInfo, BLiveList.this);
                        liveResult.setAdapter(liveListAdapter);
                    }
                    checkEmptyResult();
                }
            });
        } catch (Exception e) {
            // Same cleanup as the callback when the request throws before it returns: overlay
            // closed, refresh spinner stopped, empty state checked.
            closeOverlayProgress();
            swipeRefreshLayout.setRefreshing(false);
            checkEmptyResult();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached; onDetachedFromWindow removes it, so refresh events reach
        // this view only while it is in a window.
        SimpleEvent.get().add(this);
    }

    /**
     * Any CheckedTextView click is treated as a sort tab; the two toggles flip their label and
     * icon together. Every click that reaches here, whatever its branch, ends in a new fetch.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CheckedTextView) { // sort Type
            onClickSearchType(v);
            if (viewType.isSelected()) { // view 순
                orderFilter = OrderFilter.view;
            } else if (dateType.isSelected()) { // 최신 순
                orderFilter = OrderFilter.date;
            }
        } else if (v.equals(liveOnlyType)) {
            final boolean selected = !v.isSelected();
            liveOnlyType.setSelected(selected);
            liveOnlyTypeIcon.setSelected(selected);
        } else if (v.equals(guildOnlyType)) {
            final boolean selected = !v.isSelected();
            guildOnlyType.setSelected(selected);
            guildOnlyTypeIcon.setSelected(selected);
        }
        getRoomList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SimpleEvent.get().remove(this);
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);
        sortTypeMap = new HashMap<>();
        sortTypeMap.put(viewType, viewTypeIcon);
        sortTypeMap.put(dateType, dateTypeIcon);

        viewType.setOnClickListener(this);
        dateType.setOnClickListener(this);

        liveOnlyType.setOnClickListener(this);
        // Both toggles start off on each start, so the first fetch asks for LIVE and VOD rooms in
        // GUILD and PUBLIC scope.
        liveOnlyType.setSelected(false);

        guildOnlyType.setOnClickListener(this);
        guildOnlyType.setSelected(false);

        // Goes through onClick: selects the view tab, sets orderFilter to view, and makes the
        // first fetch.
        viewType.callOnClick();
    }

    @Override
    public void OnSelectedItem(StreamRoomInfo info) {
        // Stops the refresh spinner; a null room is ignored, otherwise the watch screen opens for
        // its room id.
        swipeRefreshLayout.setRefreshing(false);
        if (info != null) {
            LiveUI.openLiveWatch(getContext(), info.roomId);
        }
    }

    /**
     * Compares by reference: only the clicked tab ends up selected with its icon visible, and
     * every other tab is unselected with its icon gone.
     */
    private void onClickSearchType(View view) {
        for (CheckedTextView v : sortTypeMap.keySet()) {
            v.setSelected(view == v);
            sortTypeMap.get(v).setVisibility(
                    view == v
                            ? VISIBLE
                            : GONE
            );
        }
    }

    /**
     * The top margin never changes. At scroll offset 0 the divider is hidden and the default
     * bottom margin is used; at any other offset the divider shows and the other bottom margin
     * applies.
     */
    private void updateTopView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        int top = getResources().getDimensionPixelOffset(R.dimen.boardLiveTopDefaultMargin);
        int bottom;
        if (liveResult.computeVerticalScrollOffset() == 0) {
            topLine.setVisibility(GONE);
            bottom = getResources().getDimensionPixelOffset(R.dimen.boardLiveBottomDefaultMargin);
        } else {
            topLine.setVisibility(VISIBLE);
            bottom = getResources().getDimensionPixelOffset(R.dimen.boardLiveBottomMargin);
        }
        params.setMargins(0, top, 0, bottom);
        topView.setLayoutParams(params);
    }

    @Override
    public void onSubscribed(Event event) {
        // Other event names are ignored.
        if (event.is("LiveRefresh")) {
            getRoomList();
        }
    }

    @Override
    public String getTitle() {
        return "NC Live";
    }

    @Override
    protected void toTheTop() {
        // Jumps straight to the first row without a smooth scroll.
        liveResult.scrollToPosition(0);
    }

    private enum OrderFilter {
        popularity("POPULARITY"),
        view("VIEW"),
        date("DATE");

        /**
         * The string sent to the server as the order value; no sort tab in onClick selects
         * popularity.
         */
        String value;

        OrderFilter(String value) {
            this.value = value;
        }
    }

}
