/*
 * Lists saved search terms, highlighting the part that matches the current query and letting rows
 * be deleted or submitted. Reading the query text, submitting a row and clearing suggestions all
 * need the context to be SearchActivity; with any other context those steps are skipped. Deleting
 * a row changes the shared history list and rewrites the saved search_text_N preference keys to
 * match it.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sybenex.community.R;
import com.sybenex.community.activity.SearchActivity;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;

import java.util.ArrayList;

/**
 * 검색 바 구분 History Adapter
 *
 *
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<String> history;
    /**
     * Controls whether the delete button is visible; setDeletable does not refresh, so a change
     * shows on the next getView.
     */
    private boolean selectable;

    public SearchHistoryAdapter(Context context, ArrayList<String> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public String getItem(int position) {
        return history.get(position);
    }

    public void setDeletable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HistoryViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.K7, null);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        String historyText = "";
        if (context instanceof SearchActivity) {
            historyText = ((SearchActivity) context).getQueryText();
        }

        final String item = getItem(position);
        // Cleared first because the match branch appends, and a recycled row would otherwise keep
        // its old text in front.
        holder.text.setText("");
        // Only a prefix match is highlighted: with query "sw" and item "sword", the first two
        // characters are colored r1 and the base text color is p6.
        if (historyText.length() > 0 && item.startsWith(historyText)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.r1)), 0, historyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text.append(spannableStringBuilder);
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.p6));
        } else {
            holder.text.setText(item);
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.n6));
        }
        holder.deleteButton.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position bound when this row was last drawn; removing it shifts the
                // later entries up by one.
                history.remove(position);
                notifyDataSetChanged();

                // Clears keys search_text_1 to search_text_10, then writes the remaining terms
                // from key 1 on, so the keys stay gapless. Deleting "b" from a, b, c leaves 1=a,
                // 2=c, and 3 cleared.
                for (int i = 0; i < 10; i++) {
                    PrefsUtils.putString(context, "NC Community", "search_text_" + (i + 1), null);
                }

                for (int j = 0; j < history.size(); j++) {
                    PrefsUtils.putString(context, "NC Community", "search_text_" + (j + 1), history.get(j));
                }

                // When the last term is removed, the activity is given an empty suggestion list.
                if (history.size() == 0) {
                    if (context instanceof SearchActivity) {
                        ((SearchActivity) context).updateSuggestions(new ArrayList<String>());
                    }
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position to the activity's submitHistoryItem.
                if (context instanceof SearchActivity) {
                    ((SearchActivity) context).submitHistoryItem(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    class HistoryViewHolder {
        @ViewInject(id = com.sybenex.community.R.id.text)
        private TextView text;

        @ViewInject(id = com.sybenex.nctpurple.R.id.btn_delete)
        private ImageView deleteButton;

        HistoryViewHolder(View view) {
            ViewInjector.inject(this, view);
        }
    }
}
