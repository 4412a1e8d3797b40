package com.sybenex.community.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the last visible position comes within visibleThreshold items of the end.
 * The loading flag blocks further calls until the item count grows. Because loading starts true,
 * nothing fires until the first items arrive.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // RecyclerView.LayoutManager
    RecyclerView.LayoutManager layoutManager;

    // 추가 로드를 시작하기 전 남아 있어야 할 아이템 갯수
    private int visibleThreshold = 5;

    // The current offset index of data you have loaded
    private int currentPage = 0;

    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    // Sets the starting page index
    private int startingPageIndex = 1;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;

        if (layoutManager instanceof GridLayoutManager) {
            // The threshold is counted in rows: 5 rows times 3 spans gives 15 items.
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } 
    }

    /**
     * A staggered grid reports one last visible position per span, and the largest is used. An
     * empty array returns 0.
     */
    public int findMaxValue(int[] arr) {
        int max = 0;

        for (int i = 0; i < arr.length; i++) {
            if (i == 0) {
                max = arr[i];
            } else if (arr[i] > max) {
                max = arr[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager mLayoutManager = this.layoutManager;

        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;

        // Determine the last visible position.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            lastVisibleItemPosition = findMaxValue(((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null));
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // If the total item count has decreased, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < this.previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (this.loading && (totalItemCount > this.previousTotalItemCount)) {
            this.loading = false;
            this.previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!this.loading && (lastVisibleItemPosition + this.visibleThreshold) > totalItemCount) {
            this.currentPage++;
            onLoadMore(this.currentPage, totalItemCount, recyclerView);
            this.loading = true;
        }
    }

    /**
     * Call this when the data is replaced, so paging restarts from startingPageIndex.
     */
    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
