/*
 * Shows a paged list of a user's profile articles (their posts, the posts they commented on, or
 * their scraps) inside a tab of the community view. onStart reads the list type, user id and
 * optional game account from the uri, wires the RecyclerView, scroll listeners and swipe refresh,
 * and then calls reload for the first page. reload picks an Nc2User request by type and by whether
 * the uuid is the session user. Each response appends to articleList and moves the previousId
 * cursor, and a short page sets noMore. refresh bumps requestSeq so callbacks from older requests
 * are dropped, while the inner adapter binds rows from articleList and routes taps to article
 * links or scrap deletion.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.common.article.ArticleUriBuilder;
import com.sybenex.sdk.community.ui.board.ui.adapter.BoardArticleListAdapter;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tab content view that owns the list state; the inner adapter reads articleList, type and the
 * helper methods of this instance directly.
 */
class BProfileArticlesView extends BContentsView implements TabChild {
    /**
     * Shared backing list for the adapter; it grows one page at a time and is emptied only by
     * refresh or by a successful scrap deletion.
     */
    List<Nc2Article> articleList = new ArrayList<>();
    private String uuid;
    private UserArticleType type;
    private Nc2Article.GameUser gameUser;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView listView;
    Nc2ProfileArticleAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by reload and cleared in every response callback, so the paging listener never starts a
     * second request while one is in flight.
     */
    private boolean nowLoading;
    /**
     * Becomes true once a page returns fewer than DEFAULT_COUNT_PER_PAGE items, which stops
     * further scroll-triggered loads until refresh resets it.
     */
    private boolean noMore;
    /**
     * Paging cursor sent with each request; -1 asks for the first page, after which it holds the
     * last articleId (or scrapId for scraps) received.
     */
    private long previousId = -1;
    /**
     * Generation counter: each callback remembers the value it was created with and ignores its
     * result if refresh has changed it since.
     */
    private int requestSeq;
    private TextView emptyLabel;
    private View empty;

    public BProfileArticlesView(@NonNull BCommunityView bCommunityView, @NonNull Uri uri) {
        super(bCommunityView, uri);
    }

    /**
     * Builds the callback for the ALL and COMMENTED requests. For example, if refresh raises
     * requestSeq from 0 to 1 while a page requested at 0 is pending, that page's result is
     * dropped.
     */
    private Nc2ApiCallback<Nc2Article.UserArticleList[]> callBack() {
        final int seq = requestSeq;
        return new Nc2ApiCallback<Nc2Article.UserArticleList[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Article.UserArticleList[]> response) {
                if (seq != requestSeq) return;
                if (response.isSuccess()) {
                    // A page shorter than the page size means the server has nothing after it, so
                    // paging stops here.
                    if (response.result.length < BoardConstants.DEFAULT_COUNT_PER_PAGE) {
                        noMore = true;
                    }
                    List<Nc2Article> list = new ArrayList<>();
                    for (Nc2Article.UserArticleList userArticleList : response.result) {

                        Nc2Article article = userArticleList.article;
                        // The board is copied onto each article because onBindInternal reads the
                        // board name from article.board.
                        article.board = userArticleList.board;
                        list.add(article);

                        // Ends up as the id of the last item in the page, so the next reload
                        // continues after it.
                        previousId = userArticleList.article.articleId;
                    }
                    // Qualified call to the outer onResult, which appends the page and notifies
                    // the adapter; an unqualified call would resolve to this callback's own
                    // method.
                    BProfileArticlesView.this.onResult(list);
                } else {
                    // On failure the empty label shows an error text, which checkEmpty makes
                    // visible only when no articles are loaded.
                    emptyLabel.setText(R.string.nc2_error_on_contents);
                }
                checkEmpty();
                // Cleared after both branches, so a failed page still lets scrolling or refresh
                // try again.
                nowLoading = false;
                closeOverlayProgress();

            }
        };
    }

    /**
     * Swaps between the list and the empty view, so exactly one of them is visible after each load
     * or deletion.
     */
    private void checkEmpty() {
        if (articleList.size() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public int layout() {
        return R.layout.board_swipe_refresh_recyclerview;
    }

    /**
     * Stops the swipe spinner, appends the page and passes noMore on to the adapter so the last
     * row's progress indicator matches it.
     */
    void
    onResult(List<Nc2Article> list) {
        swipeRefreshLayout.setRefreshing(false);
        articleList.addAll(list);
        adapter.notifyDataSetChanged();
        adapter.setNoMore(noMore);
        checkEmpty();
    }

    /**
     * Reports the current first visible position to the parent with a zero scroll delta when this
     * tab is selected.
     */
    @Override
    public void onSelectedTab() {
        parents().onScrollContents(layoutManager.findFirstVisibleItemPosition(), 0);
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        // Enum.valueOf needs the exact constant name (ALL, COMMENTED or SCRAPPED) and throws if
        // the parameter is missing or different.
        type = UserArticleType.valueOf(IUri.getParam(this.uri, IUri.Param.profileArticleType));
        uuid = IUri.getParam(this.uri, IUri.Param.userId);
        final String gameAccountId = IUri.getParam(this.uri, IUri.Param.gameAccountId);

        // A game user is built only when a game account id is present; otherwise gameUser stays
        // null and is passed as null to the other-user requests.
        if (!TextUtils.isEmpty(gameAccountId)) {
            gameUser = new Nc2Article.GameUser();
            gameUser.gameUserUid = gameAccountId;
            gameUser.gameServerId = IUri.getParamInteger(this.uri, IUri.Param.serverId);
            gameUser.gameCharacterId = IUri.getParam(this.uri, IUri.Param.characterId);
        }
        listView = (RecyclerView) findViewById(R.id.boardSwipeRefreshRecyclerView);
        // Forwards every scroll to the parent with the first visible position and the vertical
        // delta.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                parents().onScrollContents(layoutManager.findFirstVisibleItemPosition(), dy);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);

        listView.setAdapter(adapter = new Nc2ProfileArticleAdapter());
        empty = findViewById(android.R.id.empty);
        emptyLabel = (TextView) findViewById(R.id.nc2_empty);

        // Second listener that drives infinite paging from the scroll position.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (articleList == null || articleList.size() == 0)
                    return;

                // Skips while a request is running or after the last page, so each page is fetched
                // at most once.
                if (nowLoading || noMore) return;

                // load the next page once the last item becomes visible
                boolean lastItemVisible = ((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
                // For example, with 20 rows loaded, reaching last visible position 19 triggers
                // reload with the current previousId.
                if (lastItemVisible) {
                    reload();
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.boardSwipeRefreshLayout);
        IUTheme.setThemedSwipeRefreshLayout(swipeRefreshLayout);
        // Pull-to-refresh restarts the list from its first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The overlay covers the first load; every response callback closes it.
        openOverlayProgress(true);
        reload();
    }

    /**
     * requestSeq is bumped before clearing so that pages still in flight for the old list cannot
     * be appended to the new one; the cursor and noMore are reset for the first page.
     */
    public void refresh() {
        requestSeq++;
        previousId = -1;
        noMore = false;
        articleList.clear();
        adapter.notifyDataSetChanged();

        reload();
    }

    /**
     * Requests the page after previousId for the current type and sets the empty label text for
     * that type before the request, so the empty view matches the list shown.
     */
    void reload() {
        nowLoading = true;

        // For the session's own user the requests without uuid are used; for anyone else the uuid
        // and optional gameUser are sent.
        boolean isMe = BSession.get().getUserId().equals(uuid);
        if (type == UserArticleType.ALL) {
            emptyLabel.setText(R.string.nc2_empty_user_article);
            if (isMe)
                Nc2User.getArticleList(previousId, BoardConstants.DEFAULT_COUNT_PER_PAGE, callBack());
            else
                Nc2User.getArticleList(uuid, gameUser, previousId, BoardConstants.DEFAULT_COUNT_PER_PAGE, callBack());

        } else if (type == UserArticleType.COMMENTED) {
            emptyLabel.setText(R.string.nc2_empty_user_comment);
            if (isMe)
                Nc2User.getCommentedArticleList(previousId, BoardConstants.DEFAULT_COUNT_PER_PAGE, callBack());
            else
                Nc2User.getCommentedArticleList(uuid, gameUser, previousId, BoardConstants.DEFAULT_COUNT_PER_PAGE, callBack());

        } else if (type == UserArticleType.SCRAPPED) {
            emptyLabel.setText(R.string.nc2_empty_bookmark);
            // Scraps use their own callback because the result type is Scrap[]; it repeats the
            // requestSeq check of callBack.
            final int seq = requestSeq;
            Nc2User.getScrapList(previousId, BoardConstants.DEFAULT_COUNT_PER_PAGE, new Nc2ApiCallback<Nc2User.Scrap[]>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2User.Scrap[]> response) {
                    if (seq != requestSeq) return;
                    if (response.isSuccess()) {
                        if (response.result.length < BoardConstants.DEFAULT_COUNT_PER_PAGE)
                            noMore = true;
                        for (Nc2User.Scrap scrap : response.result) {
                            Nc2Article article = scrap.article;
                            article.board = scrap.board;
                            // The scrap id is kept on the article so deleteScrap can remove this
                            // bookmark later.
                            article._scrapId = scrap.scrapId;
                            // Scrap pages are appended directly rather than through onResult, so
                            // this callback also clears the refresh spinner itself.
                            articleList.add(article);

                            // For scraps the cursor is the scrapId, not the articleId.
                            previousId = scrap.scrapId;
                        }

                        // Only the scrap list turns on the bookmark icon and its removal handler
                        // in the adapter.
                        adapter.isShowingBookmark = true;
                        adapter.setNoMore(noMore);
                    } else {
                        emptyLabel.setText(R.string.nc2_error_on_contents);
                    }
                    checkEmpty();
                    swipeRefreshLayout.setRefreshing(false);
                    nowLoading = false;

                    closeOverlayProgress();
                }
            });
        }
    }

    /**
     * Scrolls the list back to the first row.
     */
    @Override
    public void toTheTop() {
        listView.scrollToPosition(0);
    }

    /**
     * Its constant names are matched against the profileArticleType uri parameter in onStart.
     */
    enum UserArticleType {
        ALL,
        COMMENTED,
        SCRAPPED
    }

    /**
     * Shows the board name and its separator dot only when article.board has a non-empty name, and
     * hides both otherwise; both load paths set article.board before binding.
     */
    public static void onBindInternal(Nc2Article article, final BoardArticleListAdapter.ArticleListViewHolder holder) {
        if (!TextUtils.isEmpty(article.board.boardName)) {
            holder.boardArticleListItemBoardName.setVisibility(View.VISIBLE);
            holder.boardArticleListItemBoardNameDot.setVisibility(View.VISIBLE);
            holder.boardArticleListItemBoardName.setText(article.board.boardName);
        } else {
            holder.boardArticleListItemBoardName.setVisibility(View.GONE);
            holder.boardArticleListItemBoardNameDot.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the outer articleList. isNoMore starts true, so no progress row shows until the
     * first page reports otherwise.
     */
    public class Nc2ProfileArticleAdapter extends RecyclerView.Adapter<BoardArticleListAdapter.ArticleListViewHolder> {
        boolean isShowingBookmark;
        private boolean isNoMore = true;

        /**
         * Removes the scrap on the server and, only on success, drops the row at the position
         * captured at bind time; the overlay closes in either case.
         */
        private void deleteScrap(final Nc2Article article, final int position) {
            openOverlayProgress();
            Nc2User.deleteScrap(article._scrapId, new Nc2ApiCallback<Long>() {
                @Override
                public void onResult(Nc2ApiResponse<Long> response) {
                    if (response.isSuccess()) {
                        articleList.remove(position);
                        notifyDataSetChanged();
                        checkEmpty();
                    }
                    closeOverlayProgress();
                }
            });
        }

        // board types 10 and 11 require the writer to be in the current game group
        private boolean isMissingPermission(Nc2Article article, Nc2Board board) {
            // True only for the two group board types when the session has no game group, the
            // writer has no game group, or the two groups differ; a null board yields false, so
            // callers handle it on their own.
            boolean isMissing = board != null && (board.boardType == BConstants.BoardType.GROUP_BOARD || board.boardType == BConstants.BoardType.GROUP_NOTICE_BOARD) &&
                    (BSession.get().getGameInfo() == null || TextUtils.isEmpty(BSession.get().getGameInfo().groupId)
                            || article.writer.gameUser == null || TextUtils.isEmpty(article.writer.gameUser.gameGroupId)
                            || !TextUtils.equals(article.writer.gameUser.gameGroupId, BSession.get().getGameInfo().groupId));
            return isMissing;
        }

        public Nc2Article getItem(int i) {
            return articleList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as the item id.
            return i;
        }

        @Override
        public int getItemCount() {
            return articleList == null ? 0 : articleList.size();
        }

        public boolean isNoMore() {
            return isNoMore;
        }

        /**
         * Notifies the whole list so the last row rebinds and shows or hides its progress
         * indicator.
         */
        public void setNoMore(boolean noMore) {
            isNoMore = noMore;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull BoardArticleListAdapter.ArticleListViewHolder holder, int i) {

            final Nc2Article article = getItem(i);

            final int position = i;
            // A row counts as deleted only in the scrap list, when the article status is
            // "DELETE_USER".
            boolean isDeleted = type == UserArticleType.SCRAPPED && article.statusCode.equals("DELETE_USER");
            holder.onBind(article, isDeleted);
            onBindInternal(article, holder);

            if (isShowingBookmark)
                holder.boardArticleListItemBookmark.setVisibility(View.VISIBLE);
            else
                holder.boardArticleListItemBookmark.setVisibility(View.GONE);

            // Deleted articles cannot be opened: the title is replaced, the bookmark icon is
            // unhighlighted and loses its handler, and tapping the row or the comment area only
            // offers to remove the scrap.
            if (isDeleted) {
                holder.boardArticleListItemTitle.setText(R.string.nc2_deleted_article);
                holder.boardArticleListItemBookmark.setImageResource(R.drawable.ic_ncc_bookmark_normal);
                holder.boardArticleListItemBookmark.setOnClickListener(null);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IUThemeDialog.alert(getActivity(), R.string.nc2_deleted_article, R.string.nc2_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteScrap(article, position);
                            }
                        });
                    }
                });
                holder.boardArticleListItemCommentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IUThemeDialog.alert(getActivity(), R.string.nc2_deleted_article, R.string.nc2_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteScrap(article, position);
                            }
                        });
                    }
                });

            } else {
                // Holders are recycled, so the icon, alpha and click handlers are set again for
                // each non-deleted row.
                holder.boardArticleListItemBookmark.setImageResource(R.drawable.ic_ncc_bookmark_highlight);
                holder.itemView.setAlpha(1f);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The board is looked up from the board cache by alias at click time; the
                        // permission check runs first, and a board still missing after it shows a
                        // toast instead of opening the article.
                        Nc2Board board = (Nc2Board) ((Map) BCache.CacheType.BOARD.cache).get(article.boardAlias);
                        if (isMissingPermission(article, board)) {
                            IUThemeDialog.alert(getActivity(), getActivity().getString(R.string.nc2_missing_permission_guild_common), R.string.nc2_confirm, null);
                            return;
                        }

                        if (board == null) {
                            IUUtil.showToast(getActivity(), R.string.nc2_unable_load_article);
                            return;
                        }
                        // Opens the article through a uri built from the cached board's aliasName
                        // and the article id.
                        IUri.execute(new ArticleUriBuilder(board.aliasName, article.articleId)
                                .setArticleBoardAlias(article.boardAlias)
                                .setTopNotice(article.isTopNotice)
                                .build().toString());
                    }
                });

                // The bookmark handler asks for confirmation before deleting the scrap; the
                // negative button does nothing.
                if (isShowingBookmark) {
                    holder.boardArticleListItemBookmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IUThemeDialog.alert(getActivity(), getActivity().getString(R.string.nc2_alert_cancel_bookmark), R.string.nc2_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteScrap(article, position);
                                }
                            }, R.string.nc2_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    });
                }

                holder.boardArticleListItemCommentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Nc2Board board = (Nc2Board) ((Map) BCache.CacheType.BOARD.cache).get(article.boardAlias);

                        if (isMissingPermission(article, board)) {
                            IUThemeDialog.alert(getActivity(), getActivity().getString(R.string.nc2_missing_permission_guild_common), R.string.nc2_confirm, null);
                            return;
                        }


                        // Since && binds tighter than ||, this branch covers a missing board or
                        // any non-group board; group boards go to the else branch, which also
                        // passes the URL-encoded board name as the title.
                        if (board == null || board.boardType != BConstants.BoardType.GROUP_BOARD && board.boardType != BConstants.BoardType.GROUP_NOTICE_BOARD) {
                            IUri.execute(new ArticleUriBuilder(article.boardAlias, article.articleId)
                                    .setFocusedComment(true)
                                    .setArticleBoardAlias(article.boardAlias)
                                    .setTopNotice(article.isTopNotice)
                                    .build().toString());

                        } else {
                            IUri.execute(new ArticleUriBuilder(article.boardAlias, article.articleId)
                                    .setFocusedComment(true)
                                    .setTitle(URLEncoder.encode(board.boardName))
                                    .setArticleBoardAlias(article.boardAlias)
                                    .setTopNotice(article.isTopNotice)
                                    .build().toString());
                        }
                    }
                });
            }

            // The progress view shows only on the last row while more pages may come; for example,
            // with 20 rows and isNoMore false, row 19 shows it.
            if (holder.boardArticleListItemProgress != null) {
                if (i == getItemCount() - 1 && !isNoMore())
                    holder.boardArticleListItemProgress.setVisibility(View.VISIBLE);
                else
                    holder.boardArticleListItemProgress.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public BoardArticleListAdapter.ArticleListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching, so the item gets the RecyclerView's
            // layout params and the adapter lets RecyclerView add it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.board_article_list_item, viewGroup, false);
            return new BoardArticleListAdapter.ArticleListViewHolder(view);
        }

    }
}
