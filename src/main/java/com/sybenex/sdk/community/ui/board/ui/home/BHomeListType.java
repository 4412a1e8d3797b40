/*
 * Binds a text-only home section that shows the titles of up to three child entries, each row
 * opening that child's link when tapped. The header handling matches the thumbnail variant: the
 * title is set when non-empty, and the "more" indicator and title-area tap depend on the parent
 * link. convert turns the section's JSON into the BHomeList that bind consumes.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.helpler.BViewHelper;
import com.sybenex.sdk.community.ui.iu.uri.IUri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class BHomeListType extends BHomeArticleTypes<BHomeList> {
    /**
     * Rows filled from children 0, 1 and 2 in list order.
     */
    TextView boardHomeItemARow1, boardHomeItemARow2, boardHomeItemARow3;

    public BHomeListType(ViewGroup parent, BHome item) {
        super(parent, item);
        boardHomeItemARow1 = view.findViewById(R.id.boardHomeItemARow1);
        boardHomeItemARow2 = view.findViewById(R.id.boardHomeItemARow2);
        boardHomeItemARow3 = view.findViewById(R.id.boardHomeItemARow3);
    }

    @Override
    int layout() {
        return R.layout.board_home_a;
    }

    @Override
    public void bind(BHomeList data) {
        // boardHomeItemTitle, boardHomeItemMore and boardHomeItemTitleLayout are inherited fields
        // not assigned in this constructor.
        if (boardHomeItemTitle != null && !TextUtils.isEmpty(data.title))
            boardHomeItemTitle.setText(data.title);

        if (boardHomeItemMore != null) {
            if (TextUtils.isEmpty(data.link)) {
                boardHomeItemMore.setVisibility(View.GONE);
                // A no-op listener clears any link handler left by an earlier bind of a reused
                // view.
                boardHomeItemTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                boardHomeItemMore.setVisibility(View.VISIBLE);
                boardHomeItemTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommunityUI.communityView() != null)
                            IUri.execute(data.link);
                    }
                });
            }
        }

        // Children past the third are skipped by the switch; with fewer than three children, the
        // remaining rows keep their old text and listeners.
        int i = 0;
        for (final BHomeList child : data.data) {
            String title = child.title;
            final String link = child.link;
            // A null or empty title is normalized to "" before it reaches BViewHelper.textViewTag.
            if (TextUtils.isEmpty(title)) title = "";

            // Captures the final local link, so each row opens its own child's link; an empty link
            // makes the tap a no-op.
            View.OnClickListener rowListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommunityUI.communityView() != null && !TextUtils.isEmpty(link))
                        IUri.execute(link);
                }
            };

            switch (i) {
                case 0:
                    boardHomeItemARow1.setText(BViewHelper.textViewTag(title));
                    boardHomeItemARow1.setOnClickListener(rowListener);

                    break;
                case 1:
                    boardHomeItemARow2.setText(BViewHelper.textViewTag(title));
                    boardHomeItemARow2.setOnClickListener(rowListener);

                    break;
                case 2:
                    boardHomeItemARow3.setText(BViewHelper.textViewTag(title));
                    boardHomeItemARow3.setOnClickListener(rowListener);
                    break;
            }
            i++;
        }
    }

    @Override
    BHomeList convert(JSONObject jsonObject) {
        // Same Gson setup as the thumbnail type: JSON keys must match the field names exactly.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(jsonObject.toString(), BHomeList.class);
    }
}
