/*
 * Runs the article search screen. A toolbar SearchView shows either recent searches stored in
 * preferences or suggestions from the server as the user types, and a submit saves the query and
 * shows a result fragment. onCreate reads the intent extras, starts loading boards and binds the
 * adapter to historyTexts. onCreateOptionsMenu then creates searchView and attaches the listeners,
 * so getQueryText returns an empty string until the menu exists. historyTexts is the list behind
 * the adapter for both history and suggestions. For ALL searches the board list is filled
 * asynchronously and passed to SearchResultFragment; CLAN searches use the board alias and
 * character taken from the intent.
 */
package com.sybenex.community.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.adapter.SearchHistoryAdapter;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.BoardInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.fragment.BaseFragment;
import com.sybenex.community.fragment.SearchResultFragment;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SearchActivity extends CommunityBaseActivity {

    /**
     * Comes from the intent. It decides whether loadBoards fetches anything and which fragment
     * showResultFragment creates.
     */
    public enum SearchType {
        ALL, CLAN
    }

    @ViewInject(id = R.id.js)
    private View suggestionContainer;

    @ViewInject(id = R.id.hs)
    private RadioGroup searchTypeGroup;

    @ViewInject(id = R.id.ls)
    private ListView suggestionList;

    @ViewInject(id = R.id.Lm)
    private View historyEmptyView;

    /**
     * Shows the contents of historyTexts. Code that changes that list calls notifyDataSetChanged
     * on this adapter afterwards.
     */
    private SearchHistoryAdapter suggestionAdapter;
    private ArrayList<String> historyTexts;

    /**
     * A footer added to suggestionList in onCreate. It is made visible only when stored history is
     * listed, and clicking it wipes the history.
     */
    private View clearHistoryFooter;

    private SearchType searchType = SearchType.ALL;
    /**
     * Only loadBoards assigns this, and only for ALL searches, so it stays null for CLAN. Index 0
     * holds the "total" entry.
     */
    private ArrayList<BoardInfo> boardList;
    private String aliasBoard = "";
    private String serviceAlias = "";

    private UserProfile characterData;
    // set while a suggestion request is in flight
    private boolean requesting;
    // latest query typed while a suggestion request was in flight
    private String pendingQuery;
    /**
     * Null until onCreateOptionsMenu runs, which is why getQueryText and onPause check it first.
     */
    private SearchView searchView;

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickInput(null);
        }
    };

    /**
     * Returning false leaves SearchView's own close handling in place after the history card is
     * shown.
     */
    private SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            onClickTextDelete(null);
            return false;
        }
    };

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false below keeps SearchView's default submit handling as well.
            submitSearch(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            suggestionContainer.setVisibility(View.VISIBLE);
            // The check uses the trimmed text while the raw newText is sent on. For example, "  "
            // trims to length 0 and shows the history card.
            if (getQueryText().length() > 0) {
                // suggestion card
                requestSuggestions(newText);
                suggestionAdapter.setDeletable(false);
                historyEmptyView.setVisibility(View.GONE);
                clearHistoryFooter.setVisibility(View.GONE);
            } else {
                // recent word card
                suggestionAdapter.setDeletable(true);
                updateSuggestions(loadRecentSearches());
            }
            return false;
        }
    };

    /**
     * At most one suggestion request is in flight. If "a", "ab" and "abc" are typed quickly, "a"
     * is sent, "ab" is overwritten in pendingQuery by "abc", and "abc" is requested when the
     * answer for "a" arrives.
     */
    private void requestSuggestions(String query) {
        // While a request is in flight, the latest query is kept and sent once the response
        // arrives, so the suggestions follow the current text.
        if (requesting) {
            pendingQuery = query;
            return;
        }
        requesting = true;

        if (TextUtils.isEmpty(query)) {
            suggestionAdapter.setDeletable(true);
            updateSuggestions(loadRecentSearches());
        } else {
            // Sends the query with the service code derived from serviceAlias, and expects an
            // array of suggestion strings back.
            Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleSearchSuggest);
            builder.addParams("url", RuntimeEnvironment.env.network.getSearchSuggestUrl());
            builder.addParams("query", query);
            builder.addParams("service", GameCodeUtils.getSuggestCode(serviceAlias));
            builder.setCallBack(new NeNetworkCallBack<String[]>() {
                @Override
                public void onResult(NeNetworkResponse<String[]> response) {
                    // This is cleared before the chained request below. Otherwise
                    // requestSuggestions(next) would only store the query again and return.
                    requesting = false;
                    // A failed response leaves whatever list is currently shown.
                    if (response.isSuccess()) {
                        updateSuggestions(Arrays.asList(response.getResult()));
                    }
                    if (pendingQuery != null) {
                        String next = pendingQuery;
                        // pendingQuery is cleared before recursing so the same text isn't
                        // requested twice.
                        pendingQuery = null;
                        requestSuggestions(next);
                    }
                }
            });
            Ne.Companion.get().postWorkAsync(builder.toWork());
        }
    }

    /**
     * For ALL searches it builds a "total" entry first, then one entry per menu link in the
     * service's bucket that resolves to a board alias and is not a shortcut or menu. It then
     * fetches the search categories and all boards to tag entries with category paths. A failed
     * bucket request closes the activity. For CLAN it does nothing.
     */
    private void loadBoards() {
        if (searchType == SearchType.ALL) {
            boardList = new ArrayList<>();

            BoardInfo total = new BoardInfo();
            total.setTitle(getString(R.string.B0));
            total.setSubTitle(serviceAlias);
            boardList.add(0, total);

            Nc2NeApi.Builder builder;
            builder = new Nc2NeApi.Builder(Api.BucketCommon);
            // The bucket key embeds the service alias, so each service reads its own menu.
            builder.addParams(
                    "bucket_key",
                    String.format("contents.mtalk.content.mtalk_%s_menu.Activation", GameCodeUtils.toServiceAlias(serviceAlias))
            );
            builder.addParams(
                    "bucket_locale",
                    String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE)
            );
            builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
            builder.setCallBack(new NeNetworkCallBack<Map<String, Object>>() {
                @Override
                public void onResult(@NotNull NeNetworkResponse<Map<String, Object>> response) {
                    if (response.isSuccess()) {
                        // Assumes "menu" holds a list of maps. Each map's "link" is parsed as a
                        // Uri and its "displayName" becomes the title.
                        List<Map> result = (List<Map>) response.getResult().get("menu");
                        for (Map item : result) {
                            if (item.get("link") == null) {
                                continue;
                            }
                            Uri uri = Uri.parse((String) item.get("link"));
                            String alias = UriRouter.getBoardAlias(uri);
                            if (!TextUtils.isEmpty(alias) && !UriRouter.isShortcutOrMenu(uri)) {

                                BoardInfo info = new BoardInfo();
                                info.setTitle((String) item.get("displayName"));
                                info.setLink(alias);
                                info.setSubTitle(UriRouter.getServiceAlias(uri, serviceAlias));
                                // The category id parsed from the link is stored as the entry's
                                // selected index.
                                info.setSelectedIndex(UriRouter.getCategoryId(uri));
                                boardList.add(info);
                            }
                        }
                        // Categories are fetched first and all boards inside that callback, so
                        // both results are available when tagging.
                        Nc2Board.getSearchCategories(new Nc2ApiCallback<Nc2Category[]>() {
                            @Override
                            public void onResult(Nc2ApiResponse<Nc2Category[]> roots) {
                                if (roots.isSuccess()) {
                                    final Nc2Category[] cat = roots.result;
                                    Nc2Board.getAll(new Nc2ApiCallback<Nc2Board[]>() {
                                        @Override
                                        public void onResult(Nc2ApiResponse<Nc2Board[]> allBoards) {
                                            if (allBoards.isSuccess()) {
                                                // Keyed by alias so entries can be matched through
                                                // their link. If an alias appears twice, the later
                                                // board wins.
                                                Map<String, Nc2Board> boards = new HashMap<>();
                                                for (Nc2Board board : allBoards.result) {
                                                    boards.put(board.aliasName, board);
                                                }

                                                // 카테고리를 보드 정보에 추가한다.
                                                for (Nc2Category c : cat) {
                                                    for (BoardInfo info : boardList) {
                                                        try {
                                                            if (info.getLink().equals("all")) {
                                                                info.setTags(new String[0]);
                                                                continue;
                                                            }

                                                            Nc2Board nc2Board = boards.get(info.getLink());
                                                            if (nc2Board != null && c.categoryId == nc2Board.rootCategoryId) {
                                                                info.setTags(new String[]{c.categoryPath});
                                                                continue;
                                                            }
                                                        } catch (Exception e) {
                                                            /* ignore */
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        // Runs as soon as the menu is parsed, without waiting for the category and
                        // board requests.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    } else {
                        finish();
                    }
                }

            });

            Ne.Companion.get().postWorkAsync(builder.toWork());
        }
    }

    /**
     * Reads slots search_text_1 to search_text_10 in order, with slot 1 the newest, and skips
     * empty slots. If only slots 1 and 3 are filled, it returns two items.
     */
    private ArrayList<String> loadRecentSearches() {
        ArrayList<String> results;
        results = new ArrayList<>();

        String keyword;
        for (int i = 0; i < 10; ++i) {
            keyword = PrefsUtils.getString(this, "NC Community", "search_text_" + (i + 1));
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }

            results.add(keyword);
        }

        return results;
    }

    /**
     * Moves the keyword to the front and keeps at most ten. With [a,b,c], saving "b" gives
     * [b,a,c]; an eleventh item drops the oldest. Writing slots 1..n from a fresh load also closes
     * gaps: stored [x,empty,y] plus "z" becomes slots 1..3 = z,x,y.
     */
    private void saveRecentSearch(String newKeyword) {
        ArrayList<String> result = loadRecentSearches();
        result.remove(newKeyword);
        result.add(0, newKeyword);

        if (result.size() > 10) {
            result.remove(result.size() - 1);
        }

        int i = 0;
        for (String keyword : result) {
            PrefsUtils.putString(this, "NC Community", "search_text_" + (++i), keyword);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h0);

        AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.articleSearchScreen);

        setSupportActionBar((Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar));
        // Must run before loadBoards, which reads searchType and serviceAlias.
        readIntentExtras(getIntent());
        loadBoards();

        historyTexts = new ArrayList<>();
        // The adapter wraps this list itself. Later code changes the list in place instead of
        // replacing it, so the adapter keeps seeing the current items.
        suggestionAdapter = new SearchHistoryAdapter(this, historyTexts);
        suggestionList.setAdapter(suggestionAdapter);

        clearHistoryFooter = getLayoutInflater().inflate(R.layout.t8, null);
        clearHistoryFooter.setVisibility(View.GONE);
        clearHistoryFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDeleteAll(v);
            }
        });
        suggestionList.addFooterView(clearHistoryFooter);

        // Needs the adapter and footer above. It shows stored history, or the empty view if there
        // is none.
        refreshHistory();
    }

    /**
     * The query is saved before the network check, so an offline submit still enters the history.
     */
    private void submitSearch(String query) {
        saveRecentSearch(query);

        // Putting the submitted text into the view lets the result fragment read it through
        // getQueryText, which matters when a history item is tapped.
        searchView.setQuery(query, false);
        suggestionContainer.setVisibility(View.GONE);
        historyEmptyView.setVisibility(View.GONE);
        searchView.clearFocus();
        // With no network, the suggestion card is already hidden but no result fragment is shown.
        if (AppUtils.getNetworkType(this) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(this, "");
            return;
        }

        showResultFragment();
    }

    /**
     * When extras exist, each field takes the extra's value. A missing key therefore sets the
     * field to null instead of keeping its default. The service alias falls back to one derived
     * from the character's game code.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            this.searchType = (SearchType) intent.getSerializableExtra("com.sybenex.nctpurple.intent.type");
            this.aliasBoard = intent.getStringExtra("com.sybenex.nctpurple.intent.alias_board");

            characterData = (UserProfile) intent.getSerializableExtra("com.sybenex.nctpurple.intent.data_character");

            this.serviceAlias = intent.getStringExtra("com.sybenex.nctpurple.intent.alias_service");
            if (TextUtils.isEmpty(this.serviceAlias) && characterData != null) {
                this.serviceAlias = GameCodeUtils.toServiceAlias(characterData.getGameCode());
            }
        }
    }

    /**
     * Returns true when no history is stored. In that case historyTexts is left unchanged and only
     * the empty view and footer visibility change.
     */
    private boolean refreshHistory() {
        ArrayList<String> newHistories;
        newHistories = loadRecentSearches();

        if (newHistories.size() > 0) {
            historyTexts.clear();
            historyTexts.addAll(newHistories);

            suggestionAdapter.setDeletable(true);
            suggestionAdapter.notifyDataSetChanged();
            historyEmptyView.setVisibility(View.GONE);
            clearHistoryFooter.setVisibility(View.VISIBLE);
        } else {
            suggestionContainer.setVisibility(View.VISIBLE);
            historyEmptyView.setVisibility(View.VISIBLE);
            clearHistoryFooter.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Each submit replaces the previous result in the container. The commit runs synchronously and
     * tolerates a state that has already been saved.
     */
    private void showResultFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        BaseFragment f = null;
        switch (searchType) {
            case ALL:
                f = SearchResultFragment.newInstance(boardList, getSearchFields(), getQueryText());
                break;
            case CLAN:
                f = ArticleListFragment.newInstance(ArticleListFragment.ListType.SEARCH_ARTICLE_CLAN, this.serviceAlias, this.aliasBoard, -1, null, this.characterData, getSearchFields(), getQueryText());
                break;
        }

        ft.replace(R.id.vm, f);
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Maps the checked radio button to a comma-separated list of fields. It returns null when none
     * of the three is checked.
     */
    public String getSearchFields() {
        String fields = null;
        switch (searchTypeGroup.getCheckedRadioButtonId()) {
            case R.id.Ea:
                fields = "title,contents";
                break;
            case R.id.Fa:
                fields = "title";
                break;
            case R.id.Ga:
                fields = "writer_name,game_character_name,writer";
                break;
        }
        return fields;
    }

    /**
     * Trimmed, so surrounding spaces never reach the search or the length checks.
     */
    public String getQueryText() {
        String result = "";
        if (searchView != null && searchView.getQuery() != null) {
            result = searchView.getQuery().toString().trim();
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * The position indexes whatever historyTexts holds at the time, history or suggestions, so
     * tapping either kind submits that text.
     */
    public void submitHistoryItem(int position) {
        submitSearch(historyTexts.get(position));
    }

    /**
     * The list is replaced by the results. When the query is empty, refreshHistory then reloads
     * stored history over them, so empty history reveals the empty view. With a query, an empty
     * result just leaves an empty list.
     */
    public void updateSuggestions(List<String> results) {
        historyTexts.clear();
        suggestionAdapter.notifyDataSetChanged();

        if (results.size() > 0) {
            historyTexts.addAll(results);
            suggestionAdapter.notifyDataSetChanged();
        } else {
            suggestionAdapter.notifyDataSetChanged();
        }

        if (TextUtils.isEmpty(getQueryText())) {
            refreshHistory();
        }
    }

    /**
     * An overload taking a View so it can be bound as a click handler, for example from a layout.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    /**
     * Writes empty strings to all ten slots, which loadRecentSearches then skips.
     */
    public void onClickDeleteAll(View v) {
        for (int i = 0; i < 10; ++i) {
            PrefsUtils.putString(this, "NC Community", "search_text_" + (i + 1), "");
        }

        historyTexts.clear();
        suggestionAdapter.notifyDataSetChanged();
        clearHistoryFooter.setVisibility(View.GONE);
        historyEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Same branching as onQueryTextChange, run when the search icon is clicked.
     */
    public void onClickInput(View v) {
        suggestionContainer.setVisibility(View.VISIBLE);
        if (getQueryText().length() > 0) {
            // suggestion card
            requestSuggestions(getQueryText());
        } else {
            // recent word card
            suggestionAdapter.setDeletable(true);
            updateSuggestions(loadRecentSearches());
        }
    }

    /**
     * Always shows stored history whatever text is present, since it follows a close of the search
     * view.
     */
    public void onClickTextDelete(View v) {
        // recent word card
        suggestionContainer.setVisibility(View.VISIBLE);
        suggestionAdapter.setDeletable(true);
        updateSuggestions(loadRecentSearches());
    }

    /**
     * Creates searchView. It is shown expanded and not iconified so input is open right away, and
     * setMaxWidth lets it fill the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.p, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.E0);

        searchView = (SearchView) item.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Takes the searchable configuration registered for this activity from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnSearchClickListener(searchClickListener);
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(closeListener);

        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();

        return true;
    }
}
