/*
 * Shows one board's articles in a RecyclerView, loading pages from the server as the user scrolls,
 * with optional top notices and a category selector in the parent view. The constructor looks up
 * the board in BCache's BOARD map by the alias in the URI and calls startLoad. startLoad picks a
 * grid or linear layout, wires scroll paging and requests the category tree. Its callback selects
 * a category, which leads to onChangedCategory, then clearList, loadNotice and loadMore. These
 * share requestSeq, previousId, noMore, nowLoading and isReady, so replies that arrive late are
 * dropped and paging restarts from an empty list. New or deleted article events either reload the
 * list at once or mark it for reload on the next foreground.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.Nc2TopNotice;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.ui.adapter.BoardArticleAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.BoardArticleGridAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.BoardArticleListAdapter;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.net.URLEncoder;
import java.util.Map;

public class BArticleListView extends BContentsView implements SimpleEventSubscriber {

    protected RecyclerView boardSwipeRefreshRecyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private BoardArticleAdapter adapter;
    private SwipeRefreshLayout boardSwipeRefreshLayout;

    /**
     * Set by article events for boards other than guild_board; onForeground then calls refreshList
     * once and resets it.
     */
    private boolean isNeedRefresh;

    private Nc2Board board;
    private Nc2Category category;

    /**
     * Guards checkDelivery so the article named in the URI is opened only once, after the first
     * page has arrived.
     */
    private boolean isInitialized;
    private final long articleId;
    /**
     * Paging cursor: the id of the last article in the adapter, passed to Nc2Article.getAll to
     * fetch the next page; clearList resets it to -1.
     */
    private long previousId = 0;
    private boolean noMore = false;
    private boolean nowLoading = false;
    /**
     * clearList increments this, and each loadMore callback compares its captured copy and returns
     * early on a mismatch. Example: a page request is sent at 3, then a category change makes it
     * 4, so the late reply for 3 adds nothing to the new list.
     */
    private int requestSeq;
    /**
     * Null until the category request answers, then true when the board has categories and false
     * otherwise; onForeground does nothing while it is null.
     */
    private Boolean hasCategory = null;
    private final String boardAlias;
    /**
     * Category id from the URI's categoryId parameter, used by checkCategory and findMyServer to
     * preselect a category.
     */
    private int categoryId = -1;

    /**
     * False while the first page after loadNotice is pending; scroll paging waits until a loadMore
     * reply sets it true.
     */
    boolean isReady = false;

    // 서버선택을 위해 사용된다
    boolean alreadyFoundMyServer = false;

    /**
     * Parent and child category ids last passed to onChangedCategory; refreshList and title reuse
     * them.
     */
    private int selectedId1 = 0;
    private int selectedId2 = -1;

    public static final int LANDSCAPE_IMAGE_SPAN = 2;
    public static final int PORTRAIT_IMAGE_SPAN = 1;

    public BArticleListView(BCommunityView parent, Uri uri) {
        super(parent, uri);
        boardAlias = IUri.getBoardAlias(uri);
        articleId = IUri.getArticleId(uri);

        if (TextUtils.isEmpty(boardAlias)) {
            onError();
            return;
        } else {
            // When the URI points at an article, this view is rebased on the board URI, and
            // checkDelivery opens the article after the list has loaded.
            if (articleId > 0) {
                this.uri = Uri.parse(String.format("nc2://board/%s", boardAlias));
            }

            // 여기에서 캐시를 써야...

            if (BCache.CacheType.BOARD.cache != null) {
                // The board comes only from the alias map filled by BCache.buildCache(BOARD); if
                // that cache is null or lacks the alias, onError is called and nothing is loaded.
                board = (Nc2Board) ((Map) BCache.CacheType.BOARD.cache).get(boardAlias);
            }

            if (board == null) {
                onError();
            } else {
                startLoad();
            }
        }

        // Read even on the error paths; checkCategory and the server lookup in startLoad's
        // category callback compare against this value.
        categoryId = IUri.getParamInteger(uri, IUri.Param.categoryId);
    }

    public Nc2Board getBoard() {
        return board;
    }

    /**
     * 자식클래스에서 articleId가 null이더라도 categoryId를 선택해야 하는 경우 @Override해서 써야한다.
     */
    @Override
    public int getCategoryId() {
        // Goes through selectedCategory, so a board without categories reports its root category's
        // id.
        return selectedCategory().categoryId;
    }

    /**
     * While hasCategory is null, unboxing it throws and the catch returns the root category, as it
     * does for any failure reaching the navigation view.
     */
    private Nc2Category selectedCategory() {
        try {
            if (hasCategory) {
                return parents().getNavigationView().selectedCategory();
            } else {
                return board.rootCategory;
            }
        } catch (Exception e) {
            return board.rootCategory;
        }
    }

    @Override
    public int layout() {
        return R.layout.board_swipe_refresh_recyclerview;
    }

    /**
     * Maps the URI categoryId onto a (parent, child) pair for the selector. A match among a
     * parent's subcategories gives (parent id, categoryId), a match on a top-level category
     * without children gives (its id, 0), and no match gives (0, 0). Example: categoryId 12 under
     * parent 3 yields setCategory(category, true, 3, 12).
     */
    private void checkCategory() {
        int parent = 0;
        int child = 0;
        for (Nc2Category cat : category.categories) {
            if (cat.categories != null && cat.categories.length > 0) {
                for (int c = 0; c < cat.categories.length; c++) {
                    if (cat.categories[c].categoryId == categoryId) {
                        parent = cat.categoryId;
                        child = categoryId;
                        break;
                    }
                }
            } else {
                if (cat.categoryId == categoryId) {
                    parent = cat.categoryId;
                    break;
                }
            }
        }

        parents().setCategory(category, true, parent, child);
    }

    @Override
    public void onChangedCategory(int parentIndex, int parentCategoryId, int childIndex, int childCategoryId) {
        super.onChangedCategory(parentIndex, parentCategoryId, childIndex, childCategoryId);
        selectedId1 = parentCategoryId;
        selectedId2 = childCategoryId;

        // Scrolls to the top before the list is emptied, so the new category's list starts at its
        // first item.
        boardSwipeRefreshRecyclerView.scrollToPosition(0);

        // clearList increments requestSeq, so replies still in flight for the previous category
        // are ignored.
        clearList();
        loadNotice();
    }

    private void checkDelivery() {
        if (articleId > 0 && !isInitialized) {
            isInitialized = true;
            // The title from the navigation view is URL-encoded into the article URI's title
            // parameter.
            IUri.execute(String.format("nc2://article/%s/%s?title=%s", boardAlias, articleId, URLEncoder.encode(parents().getNavigationView().getTitle())));
        }
    }

    @Override
    protected void onForeground() {
        super.onForeground();

        // Before the category reply there is nothing to title or refresh, and title would fail
        // unboxing hasCategory.
        if (hasCategory == null) {
            return;
        }
        title();

        if (isNeedRefresh) {
            refreshList();
            isNeedRefresh = false;
        }
    }

    @Override
    protected void onStart(Uri uri) {
        // Subscribes to article events here; onStopped unsubscribes.
        SimpleEvent.get().add(this);

        boardSwipeRefreshRecyclerView = (RecyclerView) findViewById(R.id.boardSwipeRefreshRecyclerView);

        boardSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.boardSwipeRefreshLayout);
        IUTheme.setThemedSwipeRefreshLayout(boardSwipeRefreshLayout);
        boardSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
                // The swipe spinner stops at once, because the reload shows loadNotice's overlay
                // progress instead.
                boardSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        SimpleEvent.get().remove(this);
    }

    @Override
    public void onSubscribed(Event event) {
        if (event.is(UIEvent.NewArticle.toString()) || event.is(UIEvent.DeletedArticle.toString())) {
            // 길드 게시판은 즉시 새로고침
            if (boardAlias.equalsIgnoreCase("guild_board")) {
                refreshList();
            } else {
                // Other boards only set the flag, so the reload happens when the view next comes
                // to the foreground.
                isNeedRefresh = true;
            }
        }
    }

    public void refreshList() {
        // onChangedCategory clears the list again and restarts loading with the stored category
        // ids; both index arguments are passed as 0.
        clearList();
        onChangedCategory(0, selectedId1, 0, selectedId2);
    }

    /**
     * 리스트를 서버에서 가져오거나 갱신시에는 이 함수가 아니라, 다른 함수를 불러야 한다.
     * startLoad는 기본적인 구성만 한다.
     * <p>
     * 즉 페러미터를 세팅하는 함수인 것이지, 무언가 불러오는 핵심 함수는 아니다
     */
    void startLoad() {
        if (BConstants.BoardType.isGridTypeBoard(board.boardType)) {
            // Grid boards get one column in portrait and two in landscape; the span is fixed when
            // the layout manager is built.
            int span = IUDeviceUtil.isLandscape(getActivity()) ? LANDSCAPE_IMAGE_SPAN : PORTRAIT_IMAGE_SPAN;
            boardSwipeRefreshRecyclerView.setLayoutManager(layoutManager = new GridLayoutManager(getActivity(), span));
            boardSwipeRefreshRecyclerView.setAdapter(adapter = new BoardArticleGridAdapter(parents(), board, BConstants.BoardType.isVideoType(board.boardType)));
        } else {
            boardSwipeRefreshRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
            boardSwipeRefreshRecyclerView.setAdapter(adapter = new BoardArticleListAdapter(parents(), board));
        }

        boardSwipeRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                parents().onScrollContents(firstPosition(), dy > 0 ? 1 : -1);
                // Loads the next page once the last visible position equals the adapter's last
                // index. It waits while the first page is pending, while a request is running,
                // after noMore is set, or when the board has no alias.
                if (isReady && !nowLoading && !noMore && !TextUtils.isEmpty(board.aliasName) && (lastPosition() == adapter.getItemCount() - 1)) {
                    loadMore();
                }
            }
        });

        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryDepth);
        builder.setCallBack(new NeNetworkCallBack<Nc2Category>() {
            @Override
            public void onResult(NeNetworkResponse<Nc2Category> result) {
                if (result.isSuccess()) {
                    hasCategory = true;
                    category = result.getResult();
                    // An empty category tree is handled like a failed request: no selector, the
                    // board name as title, and loading starts with category 0.
                    if (category.categories.length == 0) {
                        //게시판 별로 카테고리가 없는 경우
                        hasCategory = false;
                        title();
                        onChangedCategory(0, 0, 0, 0);
                    } else {
                        // For the "server" and "datanews" boards, the first reply preselects the
                        // user's own server through findMyServer, defaulting to (0, 0); later
                        // replies use checkCategory.
                        if ("server".equals(board.aliasName) || "datanews".equals(board.aliasName)) {
                            if (!alreadyFoundMyServer) {
                                alreadyFoundMyServer = true;
                                Pair<Integer, Integer> myServer = IUUtil.findMyServer(category.categories, categoryId);
                                if (myServer == null) {
                                    myServer = new Pair<>(0, 0);
                                }
                                //게시판 별로 카테고리 별 기본값이 있을 경우 처리.
                                parents().setCategory(category, true, myServer.first, myServer.second);
                            } else {
                                checkCategory();
                            }
                        } else {
                            checkCategory();
                        }
                    }
                } else {
                    //게시판 별로 카테고리가 없는 경우
                    hasCategory = false;
                    title();
                    onChangedCategory(0, 0, 0, 0);
                }
            }
        });
        builder.addParams("service_alias", CommunityUI.serviceAlias());
        builder.addParams("board_alias", IUri.getBoardAlias(uri));

        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    /**
     * 리스트 뷰가 생성된 후 비로서 타이틀을 세팅해야 한다.
     */
    protected void title() {
        // Unboxes hasCategory, so this must not run before the category reply sets it;
        // onForeground checks that first.
        if (hasCategory) {
            parents().setCategory(category, false, selectedId1, selectedId2);
        } else {
            parents().setTitle(board.boardName);
        }
        // Reports the first visible position with direction 0; onScrolled reports 1 or -1
        // depending on the sign of dy.
        parents().onScrollContents(firstPosition(), 0);
    }

    @Override
    protected void toTheTop() {
        super.toTheTop();
        boardSwipeRefreshRecyclerView.scrollToPosition(0);
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both branches call the same method;
     * layoutManager is only set by startLoad.
     */
    private int firstPosition() {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    }

    private int lastPosition() {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }

    private void loadMore() {
        loadMore(false);
    }

    private void loadMore(boolean isLoadNotice) {
        if (isLoadNotice) {
            openOverlayProgress();
        }
        nowLoading = true;
        // Captures the sequence number now; a clearList before the reply makes this response
        // stale.
        final int seq = requestSeq;
        Nc2Article.getAll(board.aliasName, selectedCategory().categoryId, BoardConstants.DEFAULT_COUNT_PER_PAGE, previousId, new Nc2ApiCallback<Nc2Article[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Article[]> result) {
                if (seq != requestSeq) return;
                if (boardSwipeRefreshLayout.getVisibility() != View.VISIBLE) {
                    boardSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                if (result.isSuccess()) {
                    // A short page or a failed request ends paging until the next clearList.
                    // Example: with a page size of 20, a reply of 7 articles sets noMore, and
                    // setNoMore passes that on to the adapter.
                    if (result.result.length < BoardConstants.DEFAULT_COUNT_PER_PAGE) {
                        noMore = true;
                    }
                    for (Nc2Article article : result.result) {
                        adapter.add(article);
                    }
                } else {
                    noMore = true;
                }

                if (adapter.getItemCount() > 0) {
                    // The next request continues after the adapter's last id.
                    previousId = adapter.getLastId();
                }

                // An empty list hides the swipe layout and shows the android.R.id.empty view
                // instead.
                if (adapter.getItemCount() == 0) {
                    boardSwipeRefreshLayout.setVisibility(View.GONE);
                    findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                } else {
                    boardSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    findViewById(android.R.id.empty).setVisibility(View.GONE);
                }

                nowLoading = false;

                if (!isReady) {
                    isReady = true;
                }

                adapter.setNoMore(noMore);

                if (isLoadNotice) {
                    closeOverlayProgress();
                }

                // Runs after every page reply, but opens the article from the original URI only
                // the first time.
                checkDelivery();
            }
        });
    }

    private void clearList() {
        CLog.x("clearList");
        requestSeq++;
        // Restarts paging from the beginning and clears noMore so that scrolling can load again.
        previousId = -1;
        noMore = false;
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private void loadNotice() {
        // Blocks scroll paging until the first page of the new category arrives.
        isReady = false;
        // IMAGE boards skip top notices and load the first page under the overlay progress.
        if (board.boardType == BConstants.BoardType.IMAGE) {
            loadMore(true);
        } else {
            openOverlayProgress();
            Nc2TopNotice.getAll(board.aliasName, selectedCategory().categoryId, selectedCategory().categoryName, new Nc2ApiCallback<Nc2TopNotice[]>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2TopNotice[]> result) {
                    if (result.isSuccess() && result.result.length > 0) {
                        // Only the list adapter can show notices. The first page loads after the
                        // notice reply whether or not that reply succeeded.
                        if (adapter instanceof BoardArticleListAdapter) {
                            ((BoardArticleListAdapter) adapter).setNoticeList(BArticleListView.this, result);
                        }
                    }
                    closeOverlayProgress();
                    loadMore();
                }
            });
        }
    }
}
