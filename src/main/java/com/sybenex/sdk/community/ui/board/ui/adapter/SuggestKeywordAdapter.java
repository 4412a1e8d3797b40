/*
 * Lists suggested search keywords and colours the first match of the current search text in each.
 * The search text is read from the navigation view on every bind. Tapping a suggestion writes it
 * into that search field, hides the soft keyboard and starts a search. The accent colour is
 * resolved from the theme once and then cached in a field.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SuggestKeywordAdapter extends RecyclerView.Adapter<SuggestKeywordViewHolder> {

    List<String> keywords = new ArrayList<>();
    /**
     * Zero means not yet resolved; it is filled lazily from the theme on the first bind.
     */
    int searchAccentColor;

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public void onBindViewHolder(final SuggestKeywordViewHolder holder, int position) {
        final String keyword = keywords.get(position);
        final String searchKeyword = CommunityUI.communityView().getNavigationView().searchEditText().getText().toString();

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        ForegroundColorSpan colorSpan;
        if(searchAccentColor == 0) {
            searchAccentColor = IUTheme.getThemeColor("textKey");
        }

        // If the theme also gives 0, a fixed fallback colour is used and the theme lookup repeats
        // on each later bind.
        if(searchAccentColor == 0) {
            colorSpan = new ForegroundColorSpan(Color.rgb(217,177,126));
        }
        else {
            colorSpan = new ForegroundColorSpan(searchAccentColor);
        }

        spannable.append(keyword);
        // A case-sensitive search that finds only the first match. For example, keyword "android
        // app" with search "app" gives start 8, so characters 8 to 11 are coloured.
        int spannableStart = keyword.indexOf(searchKeyword);
        if( spannableStart >= 0 ) {
            // EXCLUSIVE_INCLUSIVE means any text inserted at the span's end would also take the
            // colour.
            spannable.setSpan(colorSpan, spannableStart, spannableStart + searchKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        holder.boardSearchSuggestLabel.setText(spannable, TextView.BufferType.SPANNABLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyword is put in the field before doSearch, so the search runs with the
                // chosen suggestion.
                CommunityUI.communityView().getNavigationView().searchEditText().setText(keyword);

                IUDeviceUtil.hideSoftKeyboard(CommunityUI.communityView().getNavigationView().searchEditText());

                CommunityUI.communityView().getNavigationView().doSearch();
            }
        });
    }

    @Override
    public SuggestKeywordViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_search_suggest_item, parent, false);
        return new SuggestKeywordViewHolder(view);
    }
}
