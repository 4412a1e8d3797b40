/*
 * Holds the single label of a suggested-keyword row, found once when the row view is created.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.sybenex.sdk.community.ui.R;

public class SuggestKeywordViewHolder extends BViewHolder {

    TextView boardSearchSuggestLabel;

    public SuggestKeywordViewHolder(View itemView) {
        super(itemView);

        boardSearchSuggestLabel = itemView.findViewById(R.id.boardSearchSuggestLabel);
    }
}
