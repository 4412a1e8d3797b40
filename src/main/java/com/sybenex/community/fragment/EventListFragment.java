/*
 * Shows a paged, pull-to-refresh list of promotions filtered by game type and status. onAttach
 * reads the three arguments stored by newInstance and resolves the channel for the service alias;
 * onViewCreated then loads page 1. Each loadPage sends an asynchronous PromotionAll request with
 * an EventsCallback, which clears isLoading and the spinner. A ResultRunnable on mainHandler then
 * empties the adapter for page 1 and calls onEventsLoaded to append. The endless scroll listener
 * asks for further pages until a page returns fewer than PAGE_SIZE events. Tapping a row opens the
 * promotion's app or mobile URL through UriRouter with the resolved channel.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.adapter.EventRecyclerAdapter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.EndlessScrollListener;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.ItemClickSupport;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.sdk.community.board.api.Nc2Event;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.board.BDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String logTag = EventListFragment.class.getSimpleName();

    private static final int PAGE_SIZE = 20; /** default page size */

    @ViewInject(id = com.sybenex.nctpurple.R.id.recyclerView)
    private RecyclerView recyclerView;
    private Activity activity;
    /**
     * Package-private, like isLoading and refreshLayout, because EventsCallback and ResultRunnable
     * in this package update them directly.
     */
    EventRecyclerAdapter adapter;
    /**
     * True from loadPage until the callback runs; onRefresh ignores pulls while it is set.
     */
    boolean isLoading;
    private EndlessScrollListener scrollListener;
    @ViewInject(id = R.id.Kt)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.Sj)
    private RelativeLayout emptyView;
    private String gameType = "";
    private String statusFilter = "";
    private UserProfile userProfile;
    private String serviceAlias = "";
    /**
     * Holds the last requested page, or -1 once a short page shows there is nothing more to fetch.
     */
    private int nextPage = -1;

    private void loadPage(int page) {
        // When checkNetworkAndToast returns true, the load is dropped and the spinner stopped, and
        // isLoading and nextPage are left unchanged.
        if (DialogHelper.checkNetworkAndToast(activity)) {
            refreshLayout.setRefreshing(false);
            return;
        }

        nextPage = page;
        isLoading = true;

        /** 첫페이지로딩시 인피니티 스크롤을 초기화한다. */
        if (page < 2 && scrollListener != null) {
            scrollListener.resetState();
        }

        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.PromotionAll);
        // The page number travels with the callback so that the result step knows whether to
        // replace or append.
        builder.setCallBack(new EventsCallback(this, page));
        builder.addParams("url", RuntimeEnvironment.PROMOTION_URL);
        builder.addParams("game", gameType);
        builder.addParams("status", statusFilter);
        builder.addParams("pageSize", PAGE_SIZE);
        builder.addParams("page", page);
        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    public static EventListFragment newInstance(String gameType, String status, String serviceAlias) {
        EventListFragment fragment = new EventListFragment();

        Bundle arguments = new Bundle();
        // These keys must match the ones read back in onAttach.
        arguments.putString("com.sybenex.community.fragment.argument.type", gameType);
        arguments.putString("com.sybenex.community.fragment.argument.status", status);
        arguments.putString("com.sybenex.nctpurple.intent.alias_service", serviceAlias);
        fragment.setArguments(arguments);

        return fragment;
    }

    final void onEventsLoaded(NeNetworkResponse<Nc2Event[]> response) {
        ArrayList<Nc2Event> items = new ArrayList<>();

        // A failed response adds nothing and keeps nextPage, but the empty view is still updated.
        if (response.isSuccess()) {
            Nc2Event[] eventList = response.getResult();

            if (eventList.length > 0) {
                for (Nc2Event promotion : eventList) {
                    /**
                     * Fill in the display dates from the raw dates when they are missing
                     */
                    if (TextUtils.isEmpty(promotion.displayStartDate) && !TextUtils.isEmpty(promotion.startDate)) {
                        // A raw date that none of the formats can parse reaches the formatter as
                        // 0.
                        promotion.displayStartDate = BDateUtil.getDisplayCreatedTimeNoTimeType(parseDate(promotion.startDate));
                    }

                    if (TextUtils.isEmpty(promotion.displayEndDate) && !TextUtils.isEmpty(promotion.endDate)) {
                        promotion.displayEndDate = BDateUtil.getDisplayCreatedTimeNoTimeType(parseDate(promotion.endDate));
                    }

                    items.add(promotion);
                }

                adapter.addEvents(items);
            }

            // A page with fewer than PAGE_SIZE results is the last. For example, 12 events set
            // nextPage to -1, while 20 leave it at the current page so scrolling can request the
            // next one.
            if (items.size() < PAGE_SIZE) {
                nextPage = -1;
            }
        }

        updateEmptyView();
    }

    private void updateEmptyView() {
        // Exactly one of the list and the empty view is visible; a null or empty adapter shows the
        // empty view.
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshData() {
        // Unlike onRefresh, this reload does not check isLoading first.
        loadPage(1);
    }


    /**
     * 문자열 날짜 값을 TimeStamp 로 변환
     *
     * @return 변환된 시간값, 변환 실패시 0
     */
    public long parseDate(String strDate) {

        // Formats are tried in order, and the first that parses wins. A string with a 'T'
        // separator but no fraction or zone fails the first two and matches the third, read in the
        // default time zone.
        List<String> formatStrings = Arrays.asList("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss");
        for (String formatString : formatStrings) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(formatString, Locale.getDefault());
                Date date = formatter.parse(strDate);

                return date.getTime();
            } catch (ParseException e) {
                //do nothing
            }
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;

        // Without arguments, the filters stay empty strings and userProfile stays null.
        if (getArguments() != null) {
            gameType = getArguments().getString("com.sybenex.community.fragment.argument.type");
            statusFilter = getArguments().getString("com.sybenex.community.fragment.argument.status");
            serviceAlias = getArguments().getString("com.sybenex.nctpurple.intent.alias_service");
            userProfile = GameChannelUtils.resolveChannel(activity, serviceAlias);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(inflater, container, R.layout.W2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        // Retain an instance so that you can call `resetState()` for fresh searches
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                if (totalItemsCount < PAGE_SIZE || nextPage <= 0) {
                    return;
                }

                loadPage(page);
            }
        };
        adapter = new EventRecyclerAdapter(activity);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(activity.getResources().getIntArray(R.array.d));
        refreshLayout.setOnRefreshListener(this);
        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Rows carry their Nc2Event as a view tag; a tap on a row without one is ignored.
                Nc2Event promotion = (Nc2Event) v.getTag(R.string.Do);

                if (promotion != null) {
                    // The throttle drops rapid repeat taps before the network check runs.
                    if (IntentLauncher.isThrottled("eventListItemClick")) {
                        return;
                    }

                    if (DialogHelper.checkNetworkAndToast(activity)) {
                        return;
                    }

                    // The app URL is preferred; the mobile URL is used only when the app URL is
                    // empty.
                    String url = !TextUtils.isEmpty(promotion.appUrl) ? promotion.appUrl : promotion.mobileUrl;
                    UriRouter.openUrl(activity, userProfile, url);
                }
            }
        });

        return root;
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            return;
        }

        // A pull reloads from page 1, which also resets the scroll listener's state.
        loadPage(1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadPage(1);
    }

}
