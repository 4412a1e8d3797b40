/*
 * Holds the views of one recent-keyword row: the keyword text, its clear icon and four border
 * views, each looked up once by id when the row is inflated.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenex.sdk.community.ui.R;

/**
 * 최근 검색어 목록 Item ViewHolder
 */
public class RecentKeywordViewHolder extends BViewHolder {
    TextView boardSearchRecentKeyword;
    /**
     * RecentKeywordAdapter sets this icon's click listener to remove the row's keyword.
     */
    ImageView boardSearchClearRecentKeyword;
    View boardSearchRecentKeywordBorderBottom, boardSearchRecentKeywordBorderTop, boardSearchRecentKeywordBorderLeft, boardSearchRecentKeywordBorderRight;

    public RecentKeywordViewHolder(View itemView) {
        super(itemView);
        // Each id must exist in the inflated row layout, since findViewById returns null for an id
        // it cannot find.
        boardSearchRecentKeyword = itemView.findViewById(R.id.boardSearchRecentKeyword);
        boardSearchClearRecentKeyword = itemView.findViewById(R.id.boardSearchClearRecentKeyword);
        boardSearchRecentKeywordBorderBottom = itemView.findViewById(R.id.boardSearchRecentKeywordBorderBottom);
        boardSearchRecentKeywordBorderTop = itemView.findViewById(R.id.boardSearchRecentKeywordBorderTop);
        boardSearchRecentKeywordBorderLeft = itemView.findViewById(R.id.boardSearchRecentKeywordBorderLeft);
        boardSearchRecentKeywordBorderRight = itemView.findViewById(R.id.boardSearchRecentKeywordBorderRight);
    }
}
