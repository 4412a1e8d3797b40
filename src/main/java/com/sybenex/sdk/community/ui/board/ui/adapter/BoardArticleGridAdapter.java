/*
 * Binds a board's articles into image or video grid cells and opens an article when its cell is
 * tapped. Articles are appended through the add methods and bound by position in onBindViewHolder,
 * which hands field filling to ArticleGridViewHolder.onBind. In landscape, onCreateViewHolder
 * sizes each thumbnail from half the parent's width, and onBindViewHolder sets margins and padding
 * by position parity, so even and odd positions form left and right columns. The video flag picks
 * the cell layout and skips the first-row margin.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.utils.Nc2HtmlUtils;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.common.article.ArticleUriBuilder;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.List;

public class BoardArticleGridAdapter extends BoardArticleAdapter<BoardArticleGridAdapter.ArticleGridViewHolder> {

    /**
     * Set to half the parent's measured width during landscape onCreateViewHolder and used to
     * derive each thumbnail's height.
     */
    int width = 0;
    int height = 0;
    private List<Nc2Article> articleList = new ArrayList<>();
    private boolean isSearchMode = false;
    private boolean isNoMore = true;
    /**
     * Defaults to true, so the landscape layout is used whenever no community view is available to
     * report orientation.
     */
    private boolean isLandScape = true;
    private boolean isVideoBoard = false;
    /**
     * Pixel size from the grid padding dimension, used both as the first-row top margin and as the
     * outer side padding of each column.
     */
    int padding = 0;

    private Nc2Board nc2Board;

    public BoardArticleGridAdapter(BCommunityView bCommunityView, Nc2Board nc2Board) {
        this.nc2Board = nc2Board;
        this.bCommunityView = bCommunityView;
        if (CommunityUI.communityView() != null) {
            // orientation value 0 means landscape here
            isLandScape = CommunityUI.communityView().status().getOrientation() == 0;
        }
        padding = bCommunityView.getResources().getDimensionPixelOffset(R.dimen.boardArticleGridPadding);
    }

    /**
     * Neither add method notifies the adapter, so the caller must call a notify method afterwards
     * for the new rows to appear.
     */
    @Override
    public void add(Nc2Article article) {
        articleList.add(article);
    }

    @Override
    public void clear() {
        articleList.clear();
    }

    @Override
    public int getItemCount() {
        return articleList == null ? 0 : articleList.size();
    }

    /**
     * Needs at least one article: on an empty list, getItemCount() - 1 is -1 and get throws.
     */
    @Override
    public long getLastId() {
        return articleList.get(getItemCount() - 1).articleId;
    }

    @Override
    public boolean isNoMore() {
        return isNoMore;
    }

    @Override
    public void setNoMore(boolean noMore) {
        // Unlike add and clear, this rebinds every row through notifyDataSetChanged.
        isNoMore = noMore;
        notifyDataSetChanged();
    }

    @Override
    public void add(List<Nc2Article> list) {
        articleList.addAll(list);
    }

    @Override
    public void onBindViewHolder(ArticleGridViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final Nc2Article article = articleList.get(position);

        holder.onBind(article);

        // The listener is replaced on every bind, so the captured position and article always
        // match the holder's current contents.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the view count locally and rebinds this cell so its info line shows the
                // new count before the article opens, for example 41 becoming 42.
                article.hitCount++;
                notifyItemChanged(position);
                // The URI carries the board alias, the article id and the top-notice flag, and
                // IUri.execute dispatches it.
                IUri.execute(new ArticleUriBuilder(nc2Board.aliasName, article.articleId).setTopNotice(article.isTopNotice).build().toString());
            }
        });
        if (isLandScape) {
            if (!isVideoBoard) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // Positions 0 and 1 make up the first row of the two-column grid and get the top
                // margin. Every other position is set back to zero explicitly, because recycled
                // holders keep their old params.
                if (position < 2) {
                    layoutParams.topMargin = padding;
                } else {
                    layoutParams.topMargin = 0;
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
            // Even positions form the left column, with padding on the left edge and the divider
            // shown; odd positions get right padding and hide the divider.
            if (position % 2 == 0) {
                holder.itemView.setPadding(padding, 0, 0, 0);
                holder.boardArticleListImageDivider.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setPadding(0, 0, padding, 0);
                holder.boardArticleListImageDivider.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public ArticleGridViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The video flag is read when the holder is created, so it must already be set before the
        // first holder exists, as the three-argument constructor ensures.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                isVideoBoard ? R.layout.board_article_list_video_item : R.layout.board_article_list_image_item, parent, false);
        ArticleGridViewHolder viewHolder = new ArticleGridViewHolder(view);
        if (isLandScape) {
            if (width == 0 || height == 0) {
                // For example, a parent measured at 896 px gives a width of 448.
                width = (parent.getMeasuredWidth() / 2);
            }
            ViewGroup.LayoutParams thumbnailLayoutParms = viewHolder.boardArticleListImage.getLayoutParams();
            // Keeps a 224:119 aspect ratio, multiplying before dividing to keep integer precision,
            // so a width of 448 gives a height of 448 * 119 / 224 = 238.
            thumbnailLayoutParms.height = width * 119 / 224;
            viewHolder.boardArticleListImage.setLayoutParams(thumbnailLayoutParms);
        }

        return viewHolder;
    }

    @Override
    public void onViewRecycled(ArticleGridViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Runs the shared setup first, then records the video flag that chooses the cell layout and
     * suppresses the first-row margin.
     */
    public BoardArticleGridAdapter(BCommunityView bCommunityView, Nc2Board nc2Board, boolean isVideoBoard) {
        this(bCommunityView, nc2Board);
        this.isVideoBoard = isVideoBoard;
    }

    public static class ArticleGridViewHolder extends BViewHolder {
        TextView boardArticleListImageTitle;
        ImageView boardArticleListImage;
        View boardArticleListImageDivider;
        View boardArticleListImageDividerBottom;
        TextView boardArticleListImageWriter;
        TextView boardArticleListImageInfo;
        ImageView boardArticleListImageWriterEmoticon;

        public ArticleGridViewHolder(View itemView) {
            super(itemView);

            boardArticleListImageTitle = (TextView) itemView.findViewById(R.id.boardArticleListImageTitle);
            boardArticleListImage = (ImageView) itemView.findViewById(R.id.boardArticleListImage);
            boardArticleListImageDivider = itemView.findViewById(R.id.boardArticleListImageDivider);
            boardArticleListImageDividerBottom = itemView.findViewById(R.id.boardArticleListImageDividerBottom);
            boardArticleListImageWriter = (TextView) itemView.findViewById(R.id.boardArticleListImageWriter);
            boardArticleListImageInfo = (TextView) itemView.findViewById(R.id.boardArticleListImageInfo);
            boardArticleListImageWriterEmoticon = (ImageView) itemView.findViewById(R.id.boardArticleListImageWriterEmoticon);

        }

        /**
         * Sets the title, thumbnail, writer and info line on every call, because a recycled holder
         * still shows the previous article's values.
         */
        public void onBind(Nc2Article article) {
            boardArticleListImageTitle.setText(Nc2HtmlUtils.unescape(article.title));
            if (article.hasThumbnail) {
                Glide.with(boardArticleListImage.getContext()).load(article.thumbnailUrl).into(boardArticleListImage);
            } else {
                // Loading null clears any image left from an earlier article before the
                // placeholder background is set.
                Glide.with(boardArticleListImage.getContext()).load((String) null).into(boardArticleListImage);
                boardArticleListImage.setBackgroundResource(R.drawable.ncc_image_placeholder);
            }
            // An exception here, such as a missing writer, is logged and the writer views are
            // emptied; the info line is still bound.
            try {
                // An admin writer with an emoticon URL is shown as that image instead of a name;
                // all other writers show their display name.
                if (article.writer.adminUser && !TextUtils.isEmpty(article.writer.emoticonUrl)) {
                    boardArticleListImageWriterEmoticon.setVisibility(View.VISIBLE);
                    boardArticleListImageWriter.setVisibility(View.GONE);
                    CLog.x(article.writer.emoticonUrl);
                    Glide.with(boardArticleListImage.getContext()).load(article.writer.emoticonUrl).into(boardArticleListImageWriterEmoticon);
                } else {
                    boardArticleListImageWriterEmoticon.setVisibility(View.GONE);
                    boardArticleListImageWriter.setVisibility(View.VISIBLE);
                    boardArticleListImageWriter.setText(article.writer.getDisplayName());
                }
            } catch (Exception e) {
                CLog.e(e);
                boardArticleListImageWriterEmoticon.setVisibility(View.GONE);
                boardArticleListImageWriter.setText("");
            }

            // The hit count is formatted with BoardConstants.COMMA before it is inserted into the
            // localized template.
            boardArticleListImageInfo.setText(
                    String.format(itemView.getContext().getString(R.string.nc2_hit_count_grid),
                            BoardConstants.COMMA.format(article.hitCount)));
        }
    }
}
