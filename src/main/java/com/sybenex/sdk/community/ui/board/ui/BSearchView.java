/*
 * Keeps exactly one of four views visible: recent keywords from preferences, suggestions from
 * Nc2SearchSuggest, results from Nc2Search, or an empty-result notice. The navigation view drives
 * suggest() and search() through BSearchableView. Two counters tag each request so only the answer
 * to the latest one changes the screen, and a search also makes any pending suggestion stale. The
 * board strip loads asynchronously in init(); until it answers, searches run over all boards.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Search;
import com.sybenex.sdk.community.board.api.Nc2SearchSuggest;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.RecentKeywordAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.SearchBoardListAdapter;
import com.sybenex.sdk.community.ui.board.ui.adapter.SuggestKeywordAdapter;
import com.sybenex.sdk.community.ui.board.ui.helpler.BSearchableView;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The search screen (nc2://search). The navigation bar turns into the search field while it is
 * shown. With no keyword it lists the recent keywords; while typing, the suggestions; after a
 * search, the articles found, filtered by the board chosen in the strip on top (the first entry
 * is all boards). Each search is saved first in the recent keywords, which keep MAX_RECENT.
 */
public class BSearchView extends BContentsView implements BSearchableView {

    static final int MAX_RECENT = 10;
    /**
     * Only the first page is requested, from offset 0; no more results are fetched.
     */
    static final int PAGE_SIZE = 20;

    private RecyclerView boardSearchRecentKeywords;
    private RecyclerView boardSearchSuggestKeywords;
    private RecyclerView boardSearchResults;
    private TextView boardSearchEmpty;
    private RecentKeywordAdapter recentKeywordAdapter;
    // made in init(), which the constructor of BView runs before these fields could be set
    private SuggestKeywordAdapter suggestKeywordAdapter;
    private SearchBoardListAdapter searchBoardListAdapter;
    private ResultAdapter resultAdapter;
    private String keyword;
    /** Set for each search, so answers to an earlier one are dropped. */
    private int searchSequence;
    /** Set for each suggestion request and each search, so older suggestion answers are dropped. */
    private int suggestSequence;

    public BSearchView(@NonNull BCommunityView communityView) {
        super(communityView);
    }

    @Override
    public int layout() {
        return R.layout.board_search;
    }

    @Override
    protected void init() {
        super.init();
        boardSearchRecentKeywords = findViewById(R.id.boardSearchRecentKeywords);
        boardSearchSuggestKeywords = findViewById(R.id.boardSearchSuggestKeywords);
        boardSearchResults = findViewById(R.id.boardSearchResults);
        boardSearchEmpty = findViewById(R.id.boardSearchEmpty);
        // Local, since only the board adapter built in the callback below needs it.
        final RecyclerView boardSearchBoardList = findViewById(R.id.boardSearchBoardList);

        boardSearchRecentKeywords.setLayoutManager(new LinearLayoutManager(getContext()));
        recentKeywordAdapter = new RecentKeywordAdapter(this);
        boardSearchRecentKeywords.setAdapter(recentKeywordAdapter);
        boardSearchSuggestKeywords.setLayoutManager(new LinearLayoutManager(getContext()));
        boardSearchSuggestKeywords.setAdapter(suggestKeywordAdapter = new SuggestKeywordAdapter());
        boardSearchResults.setLayoutManager(new LinearLayoutManager(getContext()));
        boardSearchResults.setAdapter(resultAdapter = new ResultAdapter());

        boardSearchBoardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        Nc2Board.getAll(new Nc2ApiCallback<Nc2Board[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Board[]> response) {
                List<Nc2Board> boards = new ArrayList<>();
                // the first entry, null, stands for all boards
                boards.add(null);
                // A failed or empty board request still leaves the all-boards entry, so the strip
                // always has at least one item.
                if (response.isSuccess() && response.result != null) {
                    boards.addAll(Arrays.asList(response.result));
                }
                searchBoardListAdapter = new SearchBoardListAdapter(boards, new SearchBoardListAdapter.OnSelectedBoard() {
                    @Override
                    public void onSelectedBoard(int position, Nc2Board board) {
                        // Picking a board re-runs the last keyword with the new filter; before any
                        // search it does nothing.
                        if (!TextUtils.isEmpty(keyword)) {
                            search(keyword);
                        }
                    }
                });
                boardSearchBoardList.setAdapter(searchBoardListAdapter);
            }
        });
        IUTheme.apply(this);
        // The screen opens on the saved keywords.
        recentKeywords();
    }

    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Collections.singletonList(NavigationAttribute.SearchMode));
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        // The navigation bar is in search mode only while this screen is in the foreground; it is
        // switched back both on background and on stop.
        parents().getNavigationView().enableSearchMode();
    }

    @Override
    protected void onBackground() {
        super.onBackground();
        parents().getNavigationView().disableSearchMode();
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        parents().getNavigationView().disableSearchMode();
    }

    /** Shows the saved keywords, newest first, in place of suggestions and results. */
    public void recentKeywords() {
        recentKeywordAdapter.reload(getContext());
        recentKeywordAdapter.notifyDataSetChanged();
        show(boardSearchRecentKeywords);
    }

    @Override
    public void suggest(final String keyword) {
        // Incremented before the empty check, so clearing the field also makes any pending
        // suggestion answer stale. Typing "a" sends request 1 and "ab" sends request 2; if answer
        // 1 arrives last, 1 differs from 2 and it is dropped.
        final int sequence = ++suggestSequence;
        if (TextUtils.isEmpty(keyword)) {
            recentKeywords();
            return;
        }
        Nc2SearchSuggest.getAll(keyword, new Nc2ApiCallback<Nc2SearchSuggest>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2SearchSuggest> response) {
                // A failed suggestion request leaves the current list on screen.
                if (sequence != suggestSequence || !response.isSuccess() || response.result == null) {
                    return;
                }
                suggestKeywordAdapter.setKeywords(response.result.all);
                suggestKeywordAdapter.notifyDataSetChanged();
                show(boardSearchSuggestKeywords);
            }
        });
    }

    @Override
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        // Saved before the request, so the keyword is remembered even if the search fails.
        saveRecentKeyword(keyword);
        // Old results are cleared at once, so they never show under the new keyword.
        resultAdapter.documents.clear();
        resultAdapter.notifyDataSetChanged();
        final int sequence = ++searchSequence;
        // Without this, a suggestion answer arriving after the search would replace the results
        // with the suggestion list.
        suggestSequence++;

        // With no board list yet, or a null selected board, category stays null and the search
        // covers all boards.
        Nc2Board board = searchBoardListAdapter == null || searchBoardListAdapter.getItemCount() == 0
                ? null : searchBoardListAdapter.getSelectedBoard();
        // Filters by the board's root category id.
        String[] category = board == null ? null : new String[]{String.valueOf(board.rootCategoryId)};
        openOverlayProgress();
        Nc2Search.getAll(keyword, null, category, 0, PAGE_SIZE, new Nc2ApiCallback<Nc2Search>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Search> response) {
                // A stale answer returns without closing the overlay, which the newest search
                // still owns and closes.
                if (sequence != searchSequence) {
                    return;
                }
                closeOverlayProgress();
                if (response.isSuccess() && response.result != null && response.result.documents != null) {
                    resultAdapter.documents.addAll(Arrays.asList(response.result.documents));
                }
                resultAdapter.notifyDataSetChanged();
                // A failed search also ends here with the cleared list, so the empty notice is
                // shown.
                show(resultAdapter.documents.isEmpty() ? boardSearchEmpty : boardSearchResults);
            }
        });
    }

    @Override
    public String history() {
        // Null until the first search.
        return keyword;
    }

    /** Puts keyword first in the saved list, once, and keeps the MAX_RECENT newest. */
    void saveRecentKeyword(String keyword) {
        try {
            JSONArray saved = recentKeywordAdapter.loadRecentKeywords(getContext());
            JSONArray updated = new JSONArray();
            updated.put(keyword);
            // With saved ["b", "a", "c"] and keyword "a", the result is ["a", "b", "c"]. With ten
            // saved keywords and a new one, the new keyword and the first nine old ones are kept,
            // and the oldest is dropped.
            for (int i = 0; i < saved.length() && updated.length() < MAX_RECENT; i++) {
                // When called from search(), keyword is never empty, since empty input returns
                // there first.
                if (!keyword.equals(saved.getString(i))) {
                    updated.put(saved.getString(i));
                }
            }
            // Stored as one JSON array string under KEY_RECENT_KEYWORD, which the adapter reads
            // back.
            IUPreference.setString(getContext(), IUPreference.KEY_RECENT_KEYWORD, updated.toString());
            recentKeywordAdapter.reload(getContext());
        } catch (JSONException e) {
            // If reading the saved array fails, nothing is stored and the list stays as it was.
            CLog.e(e);
        }
    }

    private void show(View list) {
        // The passed view becomes visible and the other three are gone.
        for (View view : new View[]{boardSearchRecentKeywords, boardSearchSuggestKeywords, boardSearchResults, boardSearchEmpty}) {
            view.setVisibility(view == list ? VISIBLE : GONE);
        }
    }

    static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {

        /**
         * Filled and cleared only by search().
         */
        final List<Nc2Search.Documents> documents = new ArrayList<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_search_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Nc2Search.Documents document = documents.get(position);
            Context context = holder.itemView.getContext();
            holder.title.setText(document.title);
            // The line reads category · author · hits. The game character name wins over the
            // writer, and missing parts become empty strings.
            holder.info.setText(String.format("%s · %s · %s", document.categoryName == null ? "" : document.categoryName,
                    document.gameCharacterName == null ? (document.writer == null ? "" : document.writer) : document.gameCharacterName,
                    String.format(context.getString(R.string.nc2_hit_count_grid), document.hitCount)));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article by its board alias and article id through the URI router.
                    IUri.execute(String.format("nc2://article/%s/%s", document.boardAliasName, document.articleId));
                }
            });
            // Runs on every bind, so each recycled row is themed again.
            IUTheme.apply(holder.itemView);
        }

        @Override
        public int getItemCount() {
            return documents.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView info;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.boardSearchResultTitle);
                info = itemView.findViewById(R.id.boardSearchResultInfo);
            }
        }
    }
}
