/*
 * Shows one paged list of articles drawn from every board, loading pages by cursor as the user
 * scrolls or pulls to refresh. onStart installs the adapter and requests the first page behind an
 * overlay. After that, the scroll listener and swipe refresh call loadMore, whose callback appends
 * the page, advances the cursor and switches between the list and the empty view. The fields
 * previousId, noMore, nowLoading, requestGeneration and isReady are shared by these paths and
 * decide when another page may be requested and which replies still count.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.ui.adapter.BoardArticleListAdapter;

import java.util.Map;
import java.util.Set;

public class BAllBoardsArticleListView extends BContentsView {

    RecyclerView boardSwipeRefreshRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout boardSwipeRefreshLayout;

    /**
     * Cursor sent as the last-seen article id. It starts at 0 for the first page, clearList resets
     * it to -1, and after each reply it follows the adapter's last id.
     */
    private long previousId = 0L;
    /**
     * Set once a page comes back shorter than DEFAULT_COUNT_PER_PAGE. It stops the scroll listener
     * from asking for more until clearList resets it.
     */
    private boolean noMore = false;
    /**
     * True from the start of a request until its current-generation reply is handled, so scrolling
     * cannot start overlapping page loads.
     */
    private boolean nowLoading = false;
    /**
     * Bumped on each clear. Every request captures it, and a reply whose captured value no longer
     * matches is dropped, so a page from before a refresh is never appended to the new list.
     */
    private int requestGeneration = 0;
    private boolean isEnableWrite = true;
    private boolean hasCategory;

    BoardArticleListAdapter nc2ArticleAdapter;
    /**
     * Stays false until the first reply arrives; the scroll listener ignores scroll events before
     * then.
     */
    boolean isReady = false;

    public BAllBoardsArticleListView(@NonNull BCommunityView parent, @NonNull Uri uri) {
        super(parent, uri);
    }

    /**
     * The generation bump comes first so that requests still in flight are invalidated before the
     * adapter is emptied.
     */
    private void clearList() {
        previousId = -1;
        noMore = false;
        requestGeneration++;
        nc2ArticleAdapter.clear();
    }

    private void loadMore() {
        this.loadMore(false);
    }

    private void refreshArticles() {
        clearList();
        loadMore();
    }

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        return super.floatingButtons();
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.nc2_all_board_articles);
    }

    @Override
    public void init() {
        //Swipe Refresh Layout
        boardSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.boardSwipeRefreshLayout);
        boardSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshArticles();
                // The refresh indicator is hidden at once; the reload itself continues
                // asynchronously through loadMore.
                boardSwipeRefreshLayout.setRefreshing(false);
            }
        });

        //Swipe Refresh Recycler View
        boardSwipeRefreshRecyclerView = (RecyclerView) findViewById(R.id.boardSwipeRefreshRecyclerView);
        boardSwipeRefreshRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));

        //Scroll Listener
        boardSwipeRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll reporting and paging both wait until the first page is in, no load is
                // running and more pages may exist.
                if (isReady && !nowLoading && !noMore) {
                    parents().onScrollContents(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), dy);

                    boolean bBottom;
                    // GridLayoutManager extends LinearLayoutManager, so both casts hold. The list
                    // is at its end when the last visible position is the adapter's last index;
                    // with 20 items, that is when position 19 shows.
                    if (layoutManager instanceof GridLayoutManager) {
                        bBottom = (((GridLayoutManager) layoutManager).findLastVisibleItemPosition() == nc2ArticleAdapter.getItemCount() - 1);
                    } else {
                        bBottom = (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == nc2ArticleAdapter.getItemCount() - 1);
                    }
                    if (bBottom)
                        loadMore();
                }
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.board_swipe_refresh_recyclerview;
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        // The adapter gets no board because the items come from many boards; each article's board
        // is filled in when its page arrives.
        nc2ArticleAdapter = new AllBoardArticleAdapter(parents(), null);
        boardSwipeRefreshRecyclerView.setAdapter(nc2ArticleAdapter);
        // The first page loads behind the overlay progress; later pages load without it.
        loadMore(true);
    }

    @Override
    protected void toTheTop() {
        super.toTheTop();
        boardSwipeRefreshRecyclerView.scrollToPosition(0);
    }

    private void loadMore(final boolean onProgress) {
        if (onProgress) {
            openOverlayProgress();
        }

        nowLoading = true;

        // Captured so the callback can tell whether clearList ran while this request was pending.
        final int generation = requestGeneration;
        Nc2Article.getAllBoard(BoardConstants.DEFAULT_COUNT_PER_PAGE, previousId, false, new Nc2ApiCallback<Nc2Article[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Article[]> nc2ApiResponse) {
                // Stale reply: only the overlay this call opened is closed, and the list and
                // cursor are left to the newer request.
                if (generation != requestGeneration) {
                    if (onProgress) {
                        closeOverlayProgress();
                    }
                    return;
                }
                if (boardSwipeRefreshLayout.getVisibility() != View.VISIBLE) {
                    boardSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                if (nc2ApiResponse.isSuccess()) {
                    // A page with fewer items than the page size, for example 7 when more were
                    // asked for, is taken as the last one.
                    if (nc2ApiResponse.result.length < BoardConstants.DEFAULT_COUNT_PER_PAGE) {
                        noMore = true;
                    }

                    for (final Nc2Article article : nc2ApiResponse.result) {
                        // The board is looked up by alias in the shared BOARD cache; an alias
                        // missing from the cache leaves the article's board null.
                        article.board = (Nc2Board) ((Map) BCache.CacheType.BOARD.cache).get(article.boardAlias);
                        nc2ArticleAdapter.add(article);
                    }
                }

                // On failure nothing is appended and noMore is unchanged, so a later scroll
                // retries with the same cursor.
                if (nc2ArticleAdapter.getItemCount() > 0) {
                    previousId = nc2ArticleAdapter.getLastId();
                }

                // 빈 화면 노출
                if (nc2ArticleAdapter.getItemCount() == 0) {
                    boardSwipeRefreshLayout.setVisibility(View.GONE);
                    findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                } else {
                    boardSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    findViewById(android.R.id.empty).setVisibility(View.GONE);
                }

                // Cleared before the overlay closes, so the next bottom-of-list scroll can request
                // another page.
                nowLoading = false;

                if (!isReady) {
                    isReady = true;
                }

                nc2ArticleAdapter.setNoMore(noMore);

                if (onProgress) {
                    closeOverlayProgress();
                }
            }
        });
    }

    /**
     * Binds each row with the base list binding first, then applies
     * BProfileArticlesView.onBindInternal to the same holder and article.
     */
    class AllBoardArticleAdapter extends BoardArticleListAdapter {

        public AllBoardArticleAdapter(BCommunityView parent, Nc2Board board) {
            super(parent, board);
        }

        @Override
        public void onBindViewHolder(BoardArticleListAdapter.ArticleListViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            BProfileArticlesView.onBindInternal(getItem(position), holder);
        }
    }
}
