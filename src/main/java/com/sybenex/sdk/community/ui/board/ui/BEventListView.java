/*
 * Shows a paged list of events for one of two navigation tabs, running (id 0) or closed (id 1),
 * and fills it page by page from Nc2Event.getAll. A refresh, whether from onStart, pull-to-refresh
 * or a tab change, resets the page, clears the adapter and bumps a generation counter. Scrolling
 * to the last row requests the next page. Each response is appended only if its generation still
 * matches, and then the list or the empty-state text is shown. Rows show the title and date range
 * and open the event's app or mobile URL when tapped.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.Nc2Event;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class BEventListView extends BContentsView {

    /**
     * One-based page number sent to the server; refreshArticles resets it to 1 and the scroll
     * listener increments it before each further load.
     */
    private int page = 1;

    /**
     * Incremented on every refresh; a response whose captured value differs from it belongs to an
     * earlier list and is dropped.
     */
    private int loadGeneration;

    /**
     * Id of the tab chosen in the navigation view; 0 requests RUNNING events and any other value
     * requests CLOSED.
     */
    private long selectedCategoryId = 0;

    RecyclerView listView;
    EventListAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set at the start of each load and cleared only when a page returns at least one event, so
     * after an empty or failed page the scroll listener requests no further pages.
     */
    boolean nowLoading;
    boolean noMore;
    private LinearLayoutManager layoutManager;
    /**
     * Tab item passed back to the navigation view as its selection whenever eventCategory rebuilds
     * the tabs.
     */
    private int categoryId;

    public BEventListView(@NonNull BCommunityView parents, @NonNull Uri uri) {
        super(parents, uri);
    }

    @Override
    public int layout() {
        return R.layout.board_swipe_refresh_recyclerview;
    }

    /**
     * Records the newly chosen tab, jumps to the top if the list has rows, then reloads from page
     * 1 for that tab's status.
     */
    @Override
    public void onChangedCategory(int itemId, int mainId, int subId, int order) {
        super.onChangedCategory(itemId, mainId, subId, order);
        categoryId = itemId;
        selectedCategoryId = parents().getNavigationView().selectedCategory().categoryId;
        if (adapter.getItemCount() > 0 && listView != null) {
            listView.scrollToPosition(0);
        }
        refreshArticles();
    }

    /**
     * Rebuilds the tab bar each time this view returns to the foreground, keeping the current
     * categoryId selected.
     */
    @Override
    protected void onForeground() {
        super.onForeground();
        eventCategory();
    }

    /**
     * The adapter must exist before refreshArticles runs, because refreshArticles clears it first.
     */
    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);
        listView = findViewById(R.id.boardSwipeRefreshRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        adapter = new EventListAdapter();
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                parents().onScrollContents(layoutManager.findFirstVisibleItemPosition(), dy);

                // For example, with 20 rows loaded the last index is 19; once row 19 is visible
                // and no load is running, the page goes from 1 to 2 and the next page is fetched.
                boolean needLoad = layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
                if (!nowLoading && needLoad) {
                    page++;
                    loadMore();
                }
            }
        });

        swipeRefreshLayout = findViewById(R.id.boardSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshArticles();
            }
        });

        // Starts on the running tab (id 0) so the first eventCategory call selects it.
        categoryId = 0;

        eventCategory();

        refreshArticles();
    }

    @Override
    protected void toTheTop() {
        listView.scrollToPosition(0);
    }

    /**
     * Builds a parent category holding two fixed tabs, running with id 0 and closed with id 1, and
     * hands it to the navigation view with categoryId as the selected item.
     */
    private void eventCategory() {
        Nc2Category tabCategoryParent = new Nc2Category();

        Nc2Category eventRunning = new Nc2Category();
        eventRunning.categoryName = getActivity().getString(R.string.nc2_event_running);
        eventRunning.categoryId = 0;

        Nc2Category eventClosed = new Nc2Category();
        eventClosed.categoryName = getActivity().getString(R.string.nc2_event_closed);
        eventClosed.categoryId = 1;

        List<Nc2Category> categoryList = new ArrayList<>();
        categoryList.add(eventRunning);
        categoryList.add(eventClosed);

        tabCategoryParent.categories = new Nc2Category[]{eventRunning, eventClosed};

        parents().getNavigationView().setCategory(tabCategoryParent, false, categoryId, 0);
    }

    private void loadMore() {

        nowLoading = true;

        String status = (selectedCategoryId == 0) ?
                BConstants.EventStatus.RUNNING.toString() : BConstants.EventStatus.CLOSED.toString();

        // Snapshot of the generation at request time, compared when the response arrives.
        final int generation = loadGeneration;
        openOverlayProgress();
        Nc2Event.getAll(status, page, new Nc2ApiCallback<Nc2Event[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Event[]> response) {
                // The overlay is closed before the stale check so a dropped response still removes
                // the progress overlay.
                closeOverlayProgress();
                if (generation != loadGeneration) {
                    return;
                }
                if (response.isSuccess() && response.result != null) {
                    // Events are appended without notifying here; the single notifyDataSetChanged
                    // below redraws once the whole page is in.
                    if (response.result.length > 0) {
                        noMore = false;
                        for (Nc2Event event : response.result) {
                            adapter.addEvent(event);
                        }

                        swipeRefreshLayout.setRefreshing(false);
                        nowLoading = false;
                    } else {
                        noMore = true;
                    }
                }

                // An empty adapter, whether from an empty first page or a failed request, hides
                // the list and shows a message that depends on the selected tab.
                if (adapter.getItemCount() == 0) {
                    if (selectedCategoryId == 0) {
                        ((TextView) findViewById(R.id.nc2_empty)).setText(R.string.nc2_empty_event);
                    } else {
                        ((TextView) findViewById(R.id.nc2_empty)).setText(R.string.nc2_empty_event_closed);
                    }
                    swipeRefreshLayout.setVisibility(View.GONE);
                    findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setVisibility(View.VISIBLE);

                    findViewById(android.R.id.empty).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Clears the list and starts again from page 1, with the generation bump making any response
     * still in flight be ignored.
     */
    private void refreshArticles() {
        page = 1;
        noMore = false;
        loadGeneration++;
        adapter.clear();
        loadMore();
    }

    /**
     * Backing list for the rows; addEvent only appends, so callers must notify the adapter
     * afterwards.
     */
    private class EventListAdapter extends RecyclerView.Adapter<EventListViewHolder> {
        List<Nc2Event> eventList = new ArrayList<>();

        public void clear() {
            eventList.clear();
            notifyDataSetChanged();
        }

        @Override
        public EventListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EventListViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.nc2_list_item_event, parent, false));
        }

        @Override
        public void onBindViewHolder(EventListViewHolder holder, int position) {
            holder.onBind(eventList.get(position));

            // The divider is hidden under the last row only and shown on all others, since
            // recycled holders keep their previous visibility.
            if (holder.boardEventDivider != null) {
                if (position == eventList.size() - 1) {
                    holder.boardEventDivider.setVisibility(View.GONE);
                } else {
                    holder.boardEventDivider.setVisibility(View.VISIBLE);
                }
            }
            // Gives the first row an extra top margin taken from boardCsListTopMargin.
            BViewHolder.firstRowMargin(position == 0, holder.itemView.getResources().getDimensionPixelOffset(R.dimen.boardCsListTopMargin), holder.itemView);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, which setEventList would accept.
            return eventList == null ? 0 : eventList.size();
        }

        public void setEventList(List<Nc2Event> eventList) {
            this.eventList = eventList;
            notifyDataSetChanged();
        }

        public List<Nc2Event> getEventList() {
            return eventList;
        }

        public void addEvent(Nc2Event event) {
            eventList.add(event);
        }
    }

    public class EventListViewHolder extends BViewHolder {

        private static final String EVENT_TIME_SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        private static final String EVENT_TIME_DISPLAY_FORMAT = "yyyy.MM.dd";

        ImageView boardEventImage;
        TextView boardEventTitle;
        TextView boardEventStartEndDate;
        View boardEventDivider;

        private SimpleDateFormat mSrcSimpleDateFormat;
        private SimpleDateFormat mDestSimpleDateFormat;

        public EventListViewHolder(View itemView) {
            super(itemView);

            boardEventImage = itemView.findViewById(R.id.boardEventImage);
            boardEventTitle = itemView.findViewById(R.id.boardEventTitle);
            boardEventStartEndDate = itemView.findViewById(R.id.boardEventStartEndDate);
            boardEventDivider = itemView.findViewById(R.id.boardEventDivider);

            if(mSrcSimpleDateFormat == null){
                mSrcSimpleDateFormat = new SimpleDateFormat(EVENT_TIME_SERVER_FORMAT);
                mSrcSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }

            if(mDestSimpleDateFormat == null){
                mDestSimpleDateFormat = new SimpleDateFormat(EVENT_TIME_DISPLAY_FORMAT);
                mDestSimpleDateFormat.setTimeZone(TimeZone.getDefault());
            }
        }

        /**
         * Every field is reset on each bind so a recycled holder never shows the previous event's
         * title, dates or click target.
         */
        public void onBind(final Nc2Event event) {

            if (!TextUtils.isEmpty(event.title)) {
                boardEventTitle.setText(event.title);
            } else {
                boardEventTitle.setText("");
            }

            String startDate = event.displayStartDate;
            String endDate = event.displayEndDate;

            // The dates row is hidden only when both dates are empty; if one is missing its side
            // is left blank, so a start "S" with no end shows "S ~ ".
            if(TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)){
                boardEventStartEndDate.setVisibility(View.GONE);
            } else {
                String date = (startDate == null ? "" : startDate) + " ~ " + (endDate == null ? "" : endDate);
                boardEventStartEndDate.setText(date);
                boardEventStartEndDate.setVisibility(View.VISIBLE);
            }

            // Prefers appUrl over mobileUrl; if both are null a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event.appUrl != null) {
                        IUri.execute(event.appUrl);
                    } else if (event.mobileUrl != null) {
                        IUri.execute(event.mobileUrl);
                    }
                }
            });
        }
    }
}
