/*
 * Backs a RecyclerView of board articles that can be headed by one extra row holding a horizontal
 * pager of top notices. Articles arrive in batches through add and notices through setNoticeList;
 * when notices exist, every article row moves down by one, so adapter positions and list indexes
 * differ by that offset throughout. Binding fills an ArticleListViewHolder from an Nc2Article and
 * wires the row and its comment area to build an article URI and open it through IUri. The last
 * article row shows a progress view until setNoMore(true) is called.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2TopNotice;
import com.sybenex.sdk.community.board.utils.Nc2HtmlUtils;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.BDateUtil;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.common.article.ArticleUriBuilder;
import com.sybenex.sdk.community.ui.board.ui.BArticleListView;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardArticleListAdapter extends BoardArticleAdapter<BoardArticleListAdapter.ArticleListViewHolder> {

    private int selectedCategoryId;
    private String selectedCategoryName;
    /**
     * Article rows in display order; with a notice row present, adapter position p reads index p -
     * 1.
     */
    private List<Nc2Article> articleList = new ArrayList<>();
    /**
     * A non-empty list is what makes row 0 the notice pager; setNoticeList caps it at
     * MAX_TOP_NOTICE_COUNT entries.
     */
    private List<Nc2TopNotice> noticeList = new ArrayList<>();
    /**
     * Passed to each row bind; when true, titles are parsed as HTML instead of unescaped to plain
     * text.
     */
    private boolean isSearchMode = false;
    /**
     * When false, the row holding the last article id shows the progress view.
     */
    private boolean isNoMore = false;
    protected Nc2Board nc2Board;

    /**
     * Kept by setNoticeList for building the pager's TopNoticeAdapter on bind; the pager gets this
     * full response, while noticeList only decides whether the pager row exists.
     */
    BArticleListView articleListView;
    Nc2ApiResponse<Nc2TopNotice[]> response;
    /**
     * bCommunityView is a field of the base adapter; its navigation title becomes the URI title
     * for non-group boards.
     */
    public BoardArticleListAdapter(BCommunityView bCommunityView, Nc2Board nc2Board) {
        this.nc2Board = nc2Board;
        this.bCommunityView = bCommunityView;
    }

    public BoardArticleListAdapter(BCommunityView bCommunityView, Nc2Board nc2Board, boolean isSearchMode) {
        this(bCommunityView, nc2Board);
        this.isSearchMode = isSearchMode;
    }

    @Override
    public void add(Nc2Article article) {
        this.articleList.add(article);
    }

    @Override
    public void add(List<Nc2Article> articleList) {
        // Size is read before addAll; e.g. 10 articles plus a notice row and 5 new ones gives an
        // insert of 5 items starting at position 11.
        int itemCount = this.articleList.size();
        this.articleList.addAll(articleList);
        // The inserted range starts after the rows shown before the append, the notice pager
        // row included.
        notifyItemRangeInserted(itemCount + (hasTopNotice() ? 1 : 0), articleList.size());
    }

    @Override
    public long getLastId() {
        // Returns 0 for an empty list; onBindViewHolder compares this id with each bound article
        // to find the row that gets the progress view.
        return articleList.size() == 0 ? 0 : articleList.get(articleList.size() - 1).articleId;
    }

    /**
     * Indexes articleList directly, not by adapter position, so with a notice row position p
     * corresponds to getItem(p - 1).
     */
    public Nc2Article getItem(int position) {
        return this.articleList.get(position);
    }

    // View type 1 is the top notice pager shown in the first row
    @Override
    public int getItemViewType(int position) {
        if (hasTopNotice()) {
            if(position == 0) {
                return 1;
            }
        }
        // Every other row is an article row, which onCreateViewHolder inflates from the list item
        // layout.
        return 0;
    }

    @Override
    public void clear() {
        // Only articles are cleared; noticeList is kept, so the pager row stays after a clear.
        this.articleList.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isNoMore() {
        return isNoMore;
    }

    @Override
    public void setNoMore(boolean isNoMore) {
        this.isNoMore = isNoMore;
        // A full refresh re-runs the progress check on the last article row.
        notifyDataSetChanged();
    }

    public void setNoticeList(BArticleListView articleListView, Nc2ApiResponse<Nc2TopNotice[]> response) {
        // A null or empty result returns early, leaving any earlier notices, view and response in
        // place.
        if(response.result == null || response.result.length == 0) {
            return;
        }

        this.articleListView = articleListView;
        this.response = response;

        List<Nc2TopNotice> arr =new ArrayList<>(Arrays.asList(response.result));
        // With more than MAX_TOP_NOTICE_COUNT notices, only the first that many are kept, as a
        // subList view over arr.
        noticeList = (arr.size() > BoardConstants.MAX_TOP_NOTICE_COUNT) ? arr.subList(0, BoardConstants.MAX_TOP_NOTICE_COUNT) : arr;
    }

    public boolean hasTopNotice() {
        return noticeList.size() > 0;
    }

    @Override
    public int getItemCount() {
        // E.g. 20 articles with notices gives 21 rows; without notices, 20.
        return articleList.size() + (hasTopNotice() ? 1 : 0);
    }

    @Override
    public void onViewRecycled(ArticleListViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final ArticleListViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Row 0 with notices has view type 1, for which onCreateViewHolder builds a
        // TopNoticeViewPagerHolder, so the cast holds.
        if(hasTopNotice() && position == 0) {
            ((TopNoticeViewPagerHolder) holder).onBind();
            return;
        }

        final int paddingPosition = hasTopNotice() ? 1 : 0;
        // E.g. position 3 with a notice row reads articleList index 2.
        final Nc2Article article = articleList.get(position - paddingPosition);
        // The adapter's board alias wins; without a board, such as in mixed lists, each article's
        // own alias is used.
        final String boardAlias = nc2Board == null ? article.boardAlias : nc2Board.aliasName;
        holder.onBind(article, nc2Board, isSearchMode);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hit count is raised locally and the row rebound so the new count shows
                // before the article opens.
                article.hitCount++;
                notifyItemChanged(position);
                // Top-notice articles are handled first, with the navigation title and their
                // notice category id, before any board-type routing.
                if (article.isTopNotice) {
                    IUri.execute(new ArticleUriBuilder(boardAlias, article.articleId)
                            .setArticleBoardAlias(article.boardAlias)
                            .setTopNotice(true)
                            .setTopNoticeCategoryId(article.topNoticeCategoryId)
                            .setTitle(URLEncoder.encode(bCommunityView.getNavigationView().getTitle()))
                            .build().toString());
                    return;
                }

                if (nc2Board != null) {
                    // Both group board types use the board name as the title; every other case
                    // falls through to the navigation title below.
                    if (nc2Board.boardType == BConstants.BoardType.GROUP_NOTICE_BOARD) {
                        IUri.execute(new ArticleUriBuilder(boardAlias, article.articleId)
                                .setTitle(URLEncoder.encode(nc2Board.boardName))
                                .setArticleBoardAlias(article.boardAlias)
                                .setTopNotice(article.isTopNotice)
                                .build().toString());
                        return;
                    } else if(nc2Board.boardType == BConstants.BoardType.GROUP_BOARD) {
                        IUri.execute(new ArticleUriBuilder(boardAlias, article.articleId)
                                .setTitle(URLEncoder.encode(nc2Board.boardName))
                                .setArticleBoardAlias(article.boardAlias)
                                .setTopNotice(article.isTopNotice)
                                .build().toString());
                        return;
                    }
                }

                IUri.execute(new ArticleUriBuilder(boardAlias, article.articleId)
                        .setTitle(URLEncoder.encode(bCommunityView.getNavigationView().getTitle()))
                        .setArticleBoardAlias(article.boardAlias)
                        .setTopNotice(article.isTopNotice)
                        .build().toString());
            }
        });

        // Mirrors the row click but sets focused comment; it has no top-notice branch because
        // onBind hides this layout for top notices.
        holder.boardArticleListItemCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nc2Board != null) {
                    if (nc2Board.boardType == BConstants.BoardType.GROUP_NOTICE_BOARD) {
                        IUri.execute(new ArticleUriBuilder(boardAlias, article.articleId)
                                .setFocusedComment(true)
                                .setTitle(URLEncoder.encode(nc2Board.boardName))
                                .setArticleBoardAlias(article.boardAlias)
                                .setTopNotice(article.isTopNotice)
                                .build().toString());
                        return;
                    } else if(nc2Board.boardType == BConstants.BoardType.GROUP_BOARD) {
                        IUri.execute(new ArticleUriBuilder(boardAlias, article.articleId)
                                .setFocusedComment(true)
                                .setTitle(URLEncoder.encode(nc2Board.boardName))
                                .setArticleBoardAlias(article.boardAlias)
                                .setTopNotice(article.isTopNotice)
                                .build().toString());
                        return;
                    }
                }

                IUri.execute(new ArticleUriBuilder(boardAlias, article.articleId)
                        .setFocusedComment(true)
                        .setTitle(URLEncoder.encode(bCommunityView.getNavigationView().getTitle()))
                        .setArticleBoardAlias(article.boardAlias)
                        .setTopNotice(article.isTopNotice)
                        .build().toString());
            }
        });

        // findViewById returns null when the inflated layout lacks that id, hence the check.
        if (holder.boardArticleListItemProgress != null) {
            // Only the row whose article id equals getLastId shows progress, and only while more
            // may load.
            if (getLastId() == article.articleId && !isNoMore) {
                holder.boardArticleListItemProgress.setVisibility(View.VISIBLE);
            } else {
                holder.boardArticleListItemProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ArticleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the article layout; any other type gets the top notice layout.
        if(viewType == 0) {
            return new ArticleListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_article_list_item, parent, false));
        } else {
            return new TopNoticeViewPagerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_article_top_notice, parent, false));
        }
    }

    /**
     * Extends ArticleListViewHolder so it fits the adapter's holder type; any article view ids
     * missing from the notice layout are left null.
     */
    private class TopNoticeViewPagerHolder extends ArticleListViewHolder {
        RecyclerView boardTopNoticeViewPager;
        public TopNoticeViewPagerHolder(View itemView) {
            super(itemView);
            boardTopNoticeViewPager = itemView.findViewById(R.id.boardTopNoticeViewPager);
        }

        public void onBind() {
            // A new horizontal layout manager and TopNoticeAdapter are set on each bind of row 0.
            boardTopNoticeViewPager.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            boardTopNoticeViewPager.setAdapter(new TopNoticeAdapter(articleListView, response));
        }
    }

    public static class ArticleListViewHolder extends BViewHolder {
        public View boardArticleListItemTitleLayout;
        public View boardArticleListItemCommentLayout;
        public TextView boardArticleListItemTitle;
        public TextView boardArticleListItemCreated;
        public TextView boardArticleListItemCommentCount;
        public ImageView boardArticleListItemImage;
        public ImageView boardArticleListItemCommentIcon;
        public View boardArticleListItemImageLayout;
        public ImageView boardArticleListItemImagePlay;
        public View boardArticleListItemImagePlayOverlay;
        public ImageView boardArticleListItemBookmark;
        public ImageView boardArticleListItemEmoticon;
        public TextView boardArticleListItemWriterGame;
        public TextView boardArticleListItemWriterNP;
        public TextView boardArticleListItemBoardName;
        public TextView boardArticleListItemBoardNameDot;
        public View boardArticleListItemProgress;
        public TextView boardArticleListItemInfo;
        public View boardArticleListTotal;
        public TextView boardArticleListTotalCount;
        /**
         * The pending emoticon load for this holder, cleared on the next bind so a recycled row
         * does not receive the previous article's bitmap.
         */
        private SimpleTarget<Bitmap> emoticonTarget;

        public ArticleListViewHolder(View itemView) {
            super(itemView);
            boardArticleListItemTitleLayout = itemView.findViewById(R.id.boardArticleListItemTitleLayout);
            boardArticleListItemCommentLayout = itemView.findViewById(R.id.boardArticleListItemCommentLayout);
            boardArticleListItemTitle = itemView.findViewById(R.id.boardArticleListItemTitle);
            boardArticleListItemCreated = itemView.findViewById(R.id.boardArticleListItemCreated);
            boardArticleListItemCommentCount = itemView.findViewById(R.id.boardArticleListItemCommentCount);
            boardArticleListItemImage = itemView.findViewById(R.id.boardArticleListItemImage);
            boardArticleListItemCommentIcon = itemView.findViewById(R.id.boardArticleListItemCommentIcon);
            boardArticleListItemImageLayout = itemView.findViewById(R.id.boardArticleListItemImageLayout);
            boardArticleListItemImagePlay = itemView.findViewById(R.id.boardArticleListItemImagePlay);
            boardArticleListItemImagePlayOverlay = itemView.findViewById(R.id.boardArticleListItemImagePlayOverlay);
            boardArticleListItemBookmark = itemView.findViewById(R.id.boardArticleListItemBookmark);
            boardArticleListItemEmoticon = itemView.findViewById(R.id.boardArticleListItemEmoticon);
            boardArticleListItemWriterGame = itemView.findViewById(R.id.boardArticleListItemWriterGame);
            boardArticleListItemWriterNP = itemView.findViewById(R.id.boardArticleListItemWriterNP);
            boardArticleListItemBoardName = itemView.findViewById(R.id.boardArticleListItemBoardName);
            boardArticleListItemBoardNameDot = itemView.findViewById(R.id.boardArticleListItemBoardNameDot);
            boardArticleListItemProgress = itemView.findViewById(R.id.boardArticleListItemProgress);
            boardArticleListItemInfo = itemView.findViewById(R.id.boardArticleListItemInfo);
            boardArticleListTotal = itemView.findViewById(R.id.boardArticleListTotal);
            boardArticleListTotalCount = itemView.findViewById(R.id.boardArticleListTotalCount);
        }

        /**
         * Recurses through ViewGroups and toggles enabled on their leaf children, while a view
         * passed in that is not a ViewGroup gets alpha 0.5 or 1.0 instead; e.g. passing an
         * ImageView with true dims it, passing a layout disables its buttons without dimming.
         */
        private void setDisableOrHalfAlphaChildView(boolean disableOrHalfAlpha, View... view) {
            for(View v : view){
                if(v instanceof ViewGroup){
                    for(int i = 0; i < ((ViewGroup) v).getChildCount(); i++){
                        View child=((ViewGroup) v).getChildAt(i);
                        if(child instanceof ViewGroup){
                            setDisableOrHalfAlphaChildView(disableOrHalfAlpha, child);
                        }else{
                            child.setEnabled(!disableOrHalfAlpha);
                        }
                    }
                }else{
                    v.setAlpha(disableOrHalfAlpha ? 0.5f : 1.0f);
                }
            }
        }


        /**
         * The shorter overloads bind with no board, no search mode and no dimming.
         */
        public void onBind(Nc2Article article) {
            onBind(article, null, false, false);
        }

        public void onBind(Nc2Article article, boolean disableOrHalfAlpha) {
            onBind(article, null, false, disableOrHalfAlpha);
        }

        public void onBind(Nc2Article article, Nc2Board nc2Board, boolean isSearchMode) {
            onBind(article, nc2Board, isSearchMode, false);
        }

        public void onBind(Nc2Article article, Nc2Board nc2Board, boolean isSearchMode, boolean disableOrHalfAlpha) {
            // Runs on every bind with either value, so a recycled row dimmed for one article is
            // restored for the next.
            setDisableOrHalfAlphaChildView(disableOrHalfAlpha, boardArticleListItemBookmark,
                    boardArticleListItemImage, boardArticleListItemCommentIcon, boardArticleListItemImageLayout,
                    boardArticleListItemTitleLayout, boardArticleListItemCommentLayout);
            // Search results are set as spannable HTML; other titles have HTML entities unescaped
            // and are shown as plain text.
            if(isSearchMode){
                boardArticleListItemTitle.setText(Html.fromHtml(article.title), TextView.BufferType.SPANNABLE);
            } else {
                boardArticleListItemTitle.setText(Nc2HtmlUtils.unescape(article.title));
            }
            // The hit count is grouped by the COMMA formatter and placed into the
            // nc2_hit_count_grid string.
            boardArticleListItemInfo.setText(String.format(boardArticleListItemInfo.getContext().getString(R.string.nc2_hit_count_grid), BoardConstants.COMMA.format(article.hitCount)));
            boardArticleListItemCreated.setText(BDateUtil.getDisplayCreatedTimeTimeLineType(
                    boardArticleListItemCreated.getContext(), BDateUtil.timestampToMillisec(article.postDate), false));
            // Thumbnails show only for articles that are not top notices and not on a NOTICE
            // board; every other path hides the image layout.
            if (!article.isTopNotice && (nc2Board == null || nc2Board.boardType != BConstants.BoardType.NOTICE)) {
                if (article.hasThumbnail) {
                    // The layout stays hidden until Glide reports the image ready, so a failed
                    // load leaves it hidden; returning false lets Glide go on with its default
                    // handling.
                    boardArticleListItemImageLayout.setVisibility(View.GONE);
                    Glide.with(boardArticleListItemImageLayout.getContext()).load(article.thumbnailUrl).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            boardArticleListItemImageLayout.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            boardArticleListItemImageLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(boardArticleListItemImage);
                    // The play icon and overlay show only when IUUtil.isYoutubeThumbnailUrl
                    // accepts the thumbnail URL.
                    if (IUUtil.isYoutubeThumbnailUrl(article.thumbnailUrl)) {
                        boardArticleListItemImagePlay.setVisibility(View.VISIBLE);
                        boardArticleListItemImagePlayOverlay.setVisibility(View.VISIBLE);
                    } else {
                        boardArticleListItemImagePlay.setVisibility(View.GONE);
                        boardArticleListItemImagePlayOverlay.setVisibility(View.GONE);
                    }
                } else {
                    boardArticleListItemImageLayout.setVisibility(View.GONE);
                }
            } else {
                boardArticleListItemImageLayout.setVisibility(View.GONE);
            }

            if (boardArticleListItemEmoticon != null) {
                // Cancels the earlier request before a new one starts so its bitmap cannot land in
                // this reused view.
                if (emoticonTarget != null) {
                    Glide.with(boardArticleListItemEmoticon.getContext()).clear(emoticonTarget);
                    emoticonTarget = null;
                }
                if (!TextUtils.isEmpty(article.writer.emoticonUrl)) {
                    boardArticleListItemEmoticon.setVisibility(View.VISIBLE);
                    RequestBuilder<Bitmap> thumbnailBitmapRequest = Glide.with(boardArticleListItemEmoticon.getContext())
                            .asBitmap()
                            .load(article.writer.emoticonUrl);
                    RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true);
                    // The bitmap is delivered to a custom target and set by hand; the target is
                    // kept so the next bind can clear it.
                    emoticonTarget = thumbnailBitmapRequest.apply(RequestOptions.fitCenterTransform()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            boardArticleListItemEmoticon.setImageBitmap(resource);
                        }
                    });
                } else {
                    boardArticleListItemEmoticon.setVisibility(View.GONE);
                }
            }

            // Writer names show only for non-admin writers with a login name; game accounts use
            // the Game label, all others the NP label, and only one is ever visible.
            if (!TextUtils.isEmpty(article.writer.loginUser.name) && !article.writer.adminUser) {
                if (article.writer.isGameAccount()) {
                    boardArticleListItemWriterNP.setVisibility(View.GONE);
                    boardArticleListItemWriterGame.setVisibility(View.VISIBLE);
                    boardArticleListItemWriterGame.setText(article.writer.getDisplayName());
                } else {
                    boardArticleListItemWriterNP.setVisibility(View.VISIBLE);
                    boardArticleListItemWriterGame.setVisibility(View.GONE);
                    boardArticleListItemWriterNP.setText(article.writer.getDisplayName());
                }
            } else {
                boardArticleListItemWriterGame.setVisibility(View.GONE);
                boardArticleListItemWriterNP.setVisibility(View.GONE);
            }

            // Hiding this for top notices also makes its comment click handler unreachable for
            // them.
            if (article.isTopNotice) {
                boardArticleListItemCommentLayout.setVisibility(View.GONE);
            } else {
                boardArticleListItemCommentLayout.setVisibility(View.VISIBLE);
                boardArticleListItemCommentCount.setText(BoardConstants.COMMA.format(article.commentCount));
            }
            // Applied after every view above has been set for this article.
            IUTheme.apply(itemView);
        }
    }
}
