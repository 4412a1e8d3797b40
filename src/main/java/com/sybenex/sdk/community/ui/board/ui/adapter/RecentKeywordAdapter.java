/*
 * Shows recent search keywords stored in IUPreference as a JSON array string under
 * "KEY_RECENT_KEYWORD", one row per keyword. The constructor loads them through reload. Tapping a
 * row puts its keyword into the navigation search field, runs the search and hides the keyboard.
 * Tapping a row's clear icon removes that keyword from the stored array and writes the array back.
 * The adapter then reloads, rebinds every row and tells the BSearchView to refresh through
 * recentKeywords().
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BSearchView;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentKeywordAdapter extends RecyclerView.Adapter<RecentKeywordViewHolder> {

    /**
     * The only view type, which getItemViewType returns for every position.
     */
    private final int TYPE_NORMAL = 0;
    private BSearchView searchView;
    /**
     * In-memory copy of the stored array, replaced on each reload; rows are bound from it.
     */
    JSONArray recentKeywords;
    private int SPAN = 3;

    public RecentKeywordAdapter(BSearchView view) {
        searchView = view;
        reload(searchView.getContext());
    }

    /**
     * Rereads the array from preferences rather than using the in-memory copy, then removes by
     * index. Example: ["a","b","c"] with target 1 gives ["a","c"]; a target past the end throws
     * IndexOutOfBoundsException.
     */
    private JSONArray removeJsonObject(int targetPosition) throws JSONException {
        JSONArray recentKeywords = loadRecentKeywords(searchView.getContext());
        String[] list = new String[recentKeywords.length()];
        for (int x = 0; x < recentKeywords.length(); x++) {
            list[x] = recentKeywords.getString(x);
        }
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
        // remove would throw UnsupportedOperationException.
        List<String> list2 = new ArrayList<>(Arrays.asList(list));
        list2.remove(targetPosition);
        String[] result = list2.toArray(new String[0]);
        return new JSONArray(Arrays.asList(result));
    }

    @Override
    public int getItemCount() {
        return recentKeywords.length();
    }

    /**
     * A missing or empty stored string gives an empty array; a malformed one throws JSONException.
     */
    public JSONArray loadRecentKeywords(Context context) throws JSONException {
        String recentKeywords = IUPreference.getString(context, "KEY_RECENT_KEYWORD");
        if (TextUtils.isEmpty(recentKeywords)) {
            return new JSONArray();
        } else {
            return new JSONArray(recentKeywords);
        }
    }

    /**
     * On a parse failure the error is logged and the previous array stays in place.
     */
    public void reload(Context context) {
        try {
            this.recentKeywords = loadRecentKeywords(context);
        } catch (JSONException e) {
            CLog.e(e);
        }
    }

    @Override
    public void onBindViewHolder(final RecentKeywordViewHolder holder, final int position) {
        try {
            String keyword = recentKeywords.getString(position);
            holder.boardSearchRecentKeyword.setText(keyword);
            holder.boardSearchClearRecentKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // position is the one captured at bind time; notifyDataSetChanged below
                        // rebinds every row so the listeners get fresh positions.
                        recentKeywords = removeJsonObject(position);
                        // The shortened array is written back before reload, so reload reads the
                        // updated value.
                        IUPreference.setString(searchView.getContext(), "KEY_RECENT_KEYWORD", recentKeywords.toString());
                        reload(holder.boardSearchRecentKeyword.getContext());
                        notifyDataSetChanged();
                        searchView.recentKeywords();
                    } catch (JSONException e) {
                        CLog.e(e);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyword is set into the search field before doSearch so the search uses
                    // it.
                    CommunityUI.communityView().getNavigationView().searchEditText().setText(keyword);
                    CommunityUI.communityView().getNavigationView().doSearch();
                    IUDeviceUtil.hideSoftKeyboard(CommunityUI.communityView().getNavigationView().searchEditText());
                }
            });
            holder.boardSearchClearRecentKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        recentKeywords = removeJsonObject(position);
                        IUPreference.setString(searchView.getContext(), "KEY_RECENT_KEYWORD", recentKeywords.toString());
                        reload(holder.boardSearchRecentKeyword.getContext());
                        notifyDataSetChanged();
                        searchView.recentKeywords();
                    } catch (JSONException e) {
                        CLog.e(e);
                    }
                }
            });

        } catch (JSONException e) {
            CLog.e(e);
        }
    }

    @Override
    public RecentKeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentKeywordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_search_recent_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }
}
