/*
 * Shows pinned top-notice cards in a horizontal list above an article list. It reads items
 * straight from the API response array and caps the count at MAX_TOP_NOTICE_COUNT. Each bind fills
 * the title and an info line whose layout differs for admin and non-admin writers. It then sizes
 * the card as a fraction of the host view's contents width and sets the edge margins. A tap builds
 * an article URI and executes it through IUri.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2TopNotice;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.BDateUtil;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.common.article.ArticleUriBuilder;
import com.sybenex.sdk.community.ui.board.ui.BArticleListView;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import java.net.URLEncoder;

public class TopNoticeAdapter extends RecyclerView.Adapter<TopNoticeAdapter.TopNoticeViewHolder> {

    /**
     * Kept as given; a null result array gives zero items.
     */
    private final Nc2ApiResponse<Nc2TopNotice[]> response;
    private BArticleListView articleListView;

    public TopNoticeAdapter(BArticleListView articleListView, Nc2ApiResponse<Nc2TopNotice[]> response) {
        this.articleListView = articleListView;
        this.response = response;
    }

    public Nc2TopNotice getItem(int position) {
        return response.result[position];
    }

    @Override
    public int getItemCount() {

        int count = response.result == null ? 0 : response.result.length;
        // Any notices past MAX_TOP_NOTICE_COUNT are never shown.
        return count >= BoardConstants.MAX_TOP_NOTICE_COUNT ? BoardConstants.MAX_TOP_NOTICE_COUNT : count;
    }

    @Override
    public void onBindViewHolder( TopNoticeAdapter.TopNoticeViewHolder holder, int position) {
        final Nc2TopNotice topNotice = getItem(position);

        holder.boardTopNoticeTitle.setText(topNotice.article.title);

        // The post date is passed through the BDateUtil helpers to build the displayed time text.
        final String createdDateText = BDateUtil.getDisplayCreatedTimeTimeLineType(holder.boardTopNoticeInfo.getContext(),
                BDateUtil.timestampToMillisec(topNotice.article.postDate));

        // 운영자일때 정보표시
        if(topNotice.article.writer.adminUser) {
            // Admin info omits the writer name and starts with a separator, because the writer's
            // icon is shown in front of it instead.
            holder.boardTopNoticeInfo.setText(String.format(" · %s · %s", createdDateText,
                    String.format(holder.itemView.getContext().getString(R.string.nc2_hit_count_grid), BoardConstants.COMMA.format(topNotice.article.hitCount))));
            holder.boardTopNoticeWriterIcon.setVisibility(View.VISIBLE);

            // Loads the writer's emoticon image into the icon with fit-center scaling.
            Glide.with(this.articleListView.getContext()).load(topNotice.article.writer.emoticonUrl).apply(RequestOptions.fitCenterTransform()).into(holder.boardTopNoticeWriterIcon);
        }
        // 운영자가 아닐때 정보표시
        else {
            holder.boardTopNoticeInfo.setText(String.format("%s · %s · %s", topNotice.article.writer.getDisplayName(), createdDateText,
                    String.format(holder.itemView.getContext().getString(R.string.nc2_hit_count_grid), BoardConstants.COMMA.format(topNotice.article.hitCount))));
            holder.boardTopNoticeWriterIcon.setVisibility(View.GONE);
        }

        holder.boardTopNotice.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The host list's board alias is preferred; the notice's own alias is used only
                // when the host has no board.
                String boardAlias = articleListView.getBoard() == null ?
                        topNotice.article.boardAlias : articleListView.getBoard().aliasName;
                // A missing board or board name becomes an empty title.
                String boardName = articleListView.getBoard() == null || articleListView.getBoard().boardName == null ?
                        "" : articleListView.getBoard().boardName;
                // The URI carries the notice's own board alias, a top-notice flag and the notice
                // category id. The board name is URL-encoded as the title.
                IUri.execute(new ArticleUriBuilder(boardAlias, topNotice.article.articleId).setArticleBoardAlias(topNotice.article.boardAlias)
                        .setTopNotice(true).setTopNoticeCategoryId(topNotice.notice.category.categoryId)
                        .setTitle(URLEncoder.encode(boardName)).build().toString());
            }
        });

        // These are the item root's existing params and are changed in place.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // Sizing uses the full result length, not the capped item count.
        if(response.result.length == 1) {
            // A single notice spans the full contents width.
            layoutParams.width = this.articleListView.parents().contentsLayout().getWidth();
            // 상단공지사항 한개라면 별도의 마진이 없으므로 바로 종료
        }
        else if(response.result.length == 2) {
            // Multiplying before dividing keeps integer math from truncating 350/480 to zero. For
            // example, a 960 px width gives 700 px per card.
            layoutParams.width = this.articleListView.parents().contentsLayout().getWidth() * 350 / 480;
            // 첫 아이템과 나머지 아이템의 좌측 마진을 다르게 준다.
            ViewGroup.LayoutParams marginParams = holder.boardTopNotice.getLayoutParams();
            // The first card aligns with the list's side padding, and later cards use the smaller
            // gap between cards.
            if (position == 0) {
                ((ViewGroup.MarginLayoutParams) marginParams).leftMargin = this.articleListView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardListSidePadding);
            }
            else {
                ((ViewGroup.MarginLayoutParams) marginParams).leftMargin = this.articleListView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardArticleListTopNoticeContentsSecondaryLeftMargin);
            }

            // Compares with the capped count, so the right margin goes on the last visible card.
            if (position == getItemCount() - 1) {
                // 마지막 아이템에만 우측 마진을 준다.
                ((ViewGroup.MarginLayoutParams) marginParams).rightMargin = this.articleListView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardListSidePadding);
            } else {
                ((ViewGroup.MarginLayoutParams) marginParams).rightMargin = 0;
            }
            // The changed margins are set back on the view so the layout picks them up.
            holder.boardTopNotice.setLayoutParams(marginParams);
        }

        else {
            // Three or more notices: a 960 px width gives 420 px cards, so about two cards fit
            // with part of the next one showing.
            layoutParams.width = this.articleListView.parents().contentsLayout().getWidth() * 210 / 480;

            // 첫 아이템과 나머지 아이템의 좌측 마진을 다르게 준다.
            ViewGroup.LayoutParams marginParams = holder.boardTopNotice.getLayoutParams();
            if(position == 0) {
                ((ViewGroup.MarginLayoutParams)marginParams).leftMargin = this.articleListView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardListSidePadding);
            }
            else {
                ((ViewGroup.MarginLayoutParams)marginParams).leftMargin = this.articleListView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardArticleListTopNoticeContentsSecondaryLeftMargin);
            }

            if(position == getItemCount() - 1) {
                // 마지막 아이템에만 우측 마진을 준다.
                ((ViewGroup.MarginLayoutParams)marginParams).rightMargin = this.articleListView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardListSidePadding);
            }
            else {
                ((ViewGroup.MarginLayoutParams)marginParams).rightMargin = 0;
            }

            holder.boardTopNotice.setLayoutParams(marginParams);
        }

        // Applies the computed width to the item root.
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public TopNoticeAdapter.TopNoticeViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_article_top_notice_list, parent, false);
        return new TopNoticeAdapter.TopNoticeViewHolder(view);
    }

    /**
     * Holds the card container, title, info text and writer icon of one notice, found once per
     * created view.
     */
    class TopNoticeViewHolder extends BViewHolder {
        View boardTopNotice;
        TextView boardTopNoticeTitle;
        TextView boardTopNoticeInfo;
        ImageView boardTopNoticeWriterIcon;

        public TopNoticeViewHolder(View itemView) {
            super(itemView);
            boardTopNotice = itemView.findViewById(R.id.boardTopNotice);
            boardTopNoticeTitle = itemView.findViewById(R.id.boardTopNoticeTitle);
            boardTopNoticeInfo = itemView.findViewById(R.id.boardTopNoticeInfo);
            boardTopNoticeWriterIcon = itemView.findViewById(R.id.boardTopNoticeWriterIcon);
        }
    }
}
