/*
 * Shows one paginated list of board articles, comments, bookmarks or search results for a
 * character, selected by a ListType passed in the fragment arguments. loadData checks the network,
 * picks a loader by type and sends a request whose callback hands the response to handleResult.
 * handleResult turns each response shape into a list of articles, appends it to the adapter and
 * moves the previousArticleId cursor that the next page request sends. Refreshes come from swipe,
 * retry, a result with request code 1006, or article events from SimpleEvent. Write permissions
 * for the board decide whether the write button is visible.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.adapter.ArticleListAdapter;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CharacterList;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.BoardPermissionKt;
import com.sybenex.community.utils.CharacterFilterKt;
import com.sybenex.community.utils.EndlessScrollListener;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.ItemClickSupport;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;

import java.util.ArrayList;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

/**
 * Registers with SimpleEvent in onAttach and removes itself in onDetach, so article events reach
 * it only while it is attached to an activity.
 */
public class ArticleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SimpleEventSubscriber {

    public static final String ALL_BOARDS_URI = "nc2://communityIndex/allBoards";
    private static final String LOG_TAG = ArticleListFragment.class.getSimpleName();
    /**
     * Sent as more_size on every request and used in handleResult to spot the last page: a page
     * with fewer than this many entries ends paging.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Chooses the loader in loadData, the adapter mode and the title; COMMUNITY_ARTICLE has no
     * title case, so its title view keeps the layout text.
     */
    public enum ListType {
        ARTICLE, COMMENT, BOOKMARK, CLAN_ARTICLE, SEARCH_ARTICLE_CLAN, SEARCH_ARTICLE, COMMUNITY_ARTICLE, LIME_CHANNEL
    }

    public interface UserArticleListsCallback {
        void onUserArticleLists(Nc2Article.UserArticleList[] data);
    }

    @ViewInject(id = R.id.Kt)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(id = com.sybenex.nctpurple.R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(id = R.id.Sj)
    private RelativeLayout emptyView;
    @ViewInject(id = R.id.Lv)
    private TextView titleView;

    @ViewInject(id = com.sybenex.nctpurple.R.id.btn_board_write, onClick = "onClickBoardWrite")
    private View boardWriteButton;

    @ViewInject(id = com.sybenex.nctpurple.R.id.rl_net_error_veiw_root)
    private RelativeLayout networkErrorLayout;
    @ViewInject(id = com.sybenex.nctpurple.R.id.btn_net_error_veiw_refresh)
    private AppCompatButton networkRetryButton;

    private ArticleListAdapter adapter;
    private EndlessScrollListener scrollListener;
    private Activity hostActivity;
    private UserProfile character;
    private LimeChannel channel;
    /**
     * Set by onRefresh before a swipe load and cleared by handleResult, so a second swipe is
     * ignored while a load is still outstanding.
     */
    private boolean isRefreshing;
    /**
     * Paging cursor: -1 means the next result is a first page (the adapter is cleared) or that no
     * further page exists; a positive value is the id of the last item shown and is sent as
     * previous_article_id.
     */
    private long previousArticleId = -1;
    private ListType type = ListType.ARTICLE;
    private String boardAlias = "";
    private String serviceAlias = "";
    /**
     * -1 means no category; newInstance stores the value only when it is positive, and onAttach
     * reads it back with -1 as the default.
     */
    private int categoryId = -1;
    private String searchKeyword = "";
    private String searchCategory = "";

    @ViewInject(id = R.id.ny)
    private TextView searchCountView;

    /**
     * The list is shown only when the adapter holds at least one item; otherwise the empty view
     * replaces it. Either way the network error layout is hidden.
     */
    private void updateEmptyState() {
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used when there is no character or no network; hides both the list and the empty view so
     * only the retry layout is shown.
     */
    private void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        DialogHelper.showToast(hostActivity,"");
    }

    /**
     * Only search list types show the count, and only for the first page, so later pages leave the
     * header as it was.
     */
    private void showSearchCount(Nc2ArticleSearchResult result){
        if(type == ListType.SEARCH_ARTICLE || type == ListType.SEARCH_ARTICLE_CLAN) {
            if (previousArticleId < 0) {
                searchCountView.setVisibility(View.VISIBLE);
                String articleCnt = result.totalCount + "";
                String title = hostActivity.getString(R.string.hp, articleCnt);

                searchCountView.setText(title);
                // The count string is located inside the formatted text so the colour and bold
                // spans cover just the number, e.g. totalCount 37 gives "37", and the spans run
                // from its index to index plus 2.
                int countIdx = title.indexOf(articleCnt);
                int countEndIdx = countIdx + articleCnt.length();

                Spannable spn = (Spannable) searchCountView.getText();
                spn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostActivity, R.color.q5)), countIdx, countEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spn.setSpan(new StyleSpan(Typeface.BOLD), countIdx, countEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            searchCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts an Nc2ApiResponse (search result, article array or scrap array), a raw
     * UserArticleList array, or null. Every path stops the refresh spinner, adds what it can to
     * the adapter, updates the cursor and updates the empty or list view.
     */
    private synchronized void handleResult(final Object data) {
        isRefreshing = false;
        swipeRefreshLayout.setRefreshing(false);

        // Null comes from showNoArticles; the adapter is not cleared here, so the current items
        // stay and only the visibility is updated.
        if (data == null) {
            updateEmptyState();
            return;
        }
        // A negative cursor means this result is a first page, so old items are dropped and the
        // endless scroll listener is reset to count pages again from the start.
        if (previousArticleId < 0) {
            adapter.clear();
            if (scrollListener != null) {
                scrollListener.resetState();
            }
        }
        final ArrayList<Nc2Article> articles = new ArrayList<>();
        int skipped = 0;
        // A failed response adds nothing; on a first page that leaves the cleared adapter empty,
        // and on a later page the empty batch ends paging below.
        if (data instanceof Nc2ApiResponse) {
            Nc2ApiResponse response = (Nc2ApiResponse) data;
            if (response.isSuccess()) {
                Object result = response.result;
                if (result instanceof Nc2ArticleSearchResult) {
                    Nc2ArticleSearchResult searchResult = (Nc2ArticleSearchResult) result;
                    Nc2Article[] articleList = searchResult.articleList;
                    if (articleList != null && articleList.length > 0) {
                        showSearchCount(searchResult);
                        for (Nc2Article article : articleList) {
                            articles.add(article);
                        }
                        adapter.addArticles(articles);
                    } else {
                        searchCountView.setVisibility(View.GONE);
                    }
                } else if (result instanceof Nc2Article[]) {
                    Nc2Article[] articleList = (Nc2Article[]) result;
                    if (articleList != null && articleList.length > 0) {
                        for (Nc2Article article : articleList) {
                            articles.add(article);
                        }
                        adapter.addArticles(articles);
                    }
                } else if (result instanceof Nc2User.Scrap[]) {
                    Nc2User.Scrap[] scrapList = (Nc2User.Scrap[]) result;
                    if (scrapList != null && scrapList.length > 0) {
                        for (Nc2User.Scrap scrap : scrapList) {
                            Nc2Article article = scrap.article;
                            article._scrapId = scrap.scrapId;
                            // Bookmarked articles with this status are removed on the server
                            // without a toast and counted as skipped, so they still count toward
                            // the full page size.
                            if (article.statusCode.equals("DELETE_USER")) {
                                deleteScrap(article.articleId,false);
                                skipped++;
                            } else{
                                articles.add(scrap.article);
                            }
                        }
                        // The scrap list's click listener reads the article stored under tag
                        // R.string.Do on the clicked view and deletes its bookmark with a toast.
                        adapter.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Nc2Article article = (Nc2Article) v.getTag(R.string.Do);
                                if (article != null) {
                                    deleteScrap(article.articleId,true);
                                }
                            }
                        });
                        adapter.addArticles(articles);
                    }
                }
            }
        } else if (data instanceof Nc2Article.UserArticleList[]) {
            Nc2Article.UserArticleList[] articleList = (Nc2Article.UserArticleList[]) data;
            if (articleList != null && articleList.length > 0) {
                for (Nc2Article.UserArticleList article : articleList) {
                    articles.add(article.article);
                }
                adapter.addArticles(articles);
            }
        }

        // Works out the next cursor from the last item in the adapter. Example: 17 articles plus 3
        // skipped bookmarks make 20, not fewer than PAGE_SIZE, so the last id becomes the cursor;
        // 7 articles give -1 and paging stops. If the last id equals the previous cursor, nothing
        // new was added, so -1 also stops repeated requests for the same page.
        if (adapter.getItemCount() > 0) {
            long articleId = adapter.getItemId(adapter.getItemCount() - 1);
            previousArticleId = articles.size() + skipped < PAGE_SIZE || previousArticleId == articleId ? -1 : articleId;
        }
        updateEmptyState();
    }

    /**
     * Each shorter factory passes empty strings, -1 or null for the parts it lacks, and they all
     * end in the full newInstance below.
     */
    public static ArticleListFragment newInstance(ListType listType, UserProfile character) {
        return newInstanceWithAlias(listType, "", character);
    }

    public static ArticleListFragment newInstanceWithCategory(ListType listType, String alias, int categoryId, UserProfile character) {
        return newInstance(listType, null, alias, categoryId, null,character, "", "");
    }

    public static ArticleListFragment newInstanceWithAlias(ListType listType, String alias, UserProfile character) {
        return newInstance(listType, null, alias, -1, null,character, "", "");
    }

    public static ArticleListFragment newInstanceForSearch(ListType listType, String alias, UserProfile character, String category, String keyword) {
        return newInstance(listType, null, alias, -1, null, character, category, keyword);
    }

    /**
     * Stores only values that are set: null or empty strings, a null character or channel and a
     * category id of zero or below are left out of the bundle, so onAttach sees its defaults for
     * them.
     */
    public static ArticleListFragment newInstance(ListType listType, String service, String alias, int categoryId,LimeChannel channel,
                                                          UserProfile character, String searchCategory, String keyword) {
        ArticleListFragment fragment = new ArticleListFragment();
        final Bundle args = new Bundle();
        args.putSerializable("com.sybenex.community.fragment.argument.type", listType);
        if(character != null)
            args.putSerializable("com.sybenex.community.fragment.argument.data.character", character);
        if (!TextUtils.isEmpty(alias)) {
            args.putString("com.sybenex.community.fragment.argument.alias", alias);
        }
        if (categoryId > 0) {
            args.putInt("com.sybenex.community.fragment.argument.category_id", categoryId);
        }
        if(channel != null)
            args.putSerializable("com.sybenex.community.fragment.argument.data.channel",channel);
        if (!TextUtils.isEmpty(searchCategory)) {
            args.putString("com.sybenex.community.fragment.argument.search_category", searchCategory);
        }
        if (!TextUtils.isEmpty(keyword)) {
            args.putString("com.sybenex.community.fragment.argument.search_keyword", keyword);
        }
        if(!TextUtils.isEmpty(service))
            args.putString("com.sybenex.nctpurple.intent.alias_service",service);
        fragment.setArguments(args);
        return fragment;
    }

    public static ArticleListFragment newInstanceForChannel(ListType type, String serviceAlias, String boardAlias, LimeChannel channel, UserProfile character){
        return newInstance(type, serviceAlias, boardAlias, -1, channel, character, "", "");
    }

    @Override
    public void refreshData() {
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 1006 triggers a refresh; any other code or
        // result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 1006:
                    onRefresh();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, since it is cast directly and kept for dialogs, toasts
        // and launching screens.
        hostActivity = (Activity) context;
        SimpleEvent.get().add(this);
        if(getArguments() != null) {
            type = (ListType) getArguments().getSerializable("com.sybenex.community.fragment.argument.type");
            character = (UserProfile) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.character");
            boardAlias = getArguments().getString("com.sybenex.community.fragment.argument.alias", "");
            categoryId = getArguments().getInt("com.sybenex.community.fragment.argument.category_id", -1);
            // These reads have no default, so the search fields and serviceAlias are null when the
            // factory left them out.
            searchCategory = getArguments().getString("com.sybenex.community.fragment.argument.search_category");
            searchKeyword = getArguments().getString("com.sybenex.community.fragment.argument.search_keyword");
            serviceAlias = getArguments().getString("com.sybenex.nctpurple.intent.alias_service");
            if(getArguments().containsKey("com.sybenex.community.fragment.argument.data.channel"))
                channel = (LimeChannel) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.channel");
            // When no service alias was passed, it is taken from the character's game code, so a
            // character is required for any service-bound request.
            if(TextUtils.isEmpty(serviceAlias) && character !=null){
                serviceAlias = GameCodeUtils.getServiceAlias(character.getGameCode());
            }
        }
    }

    public void onClickBoardWrite(View view) {
        // Named as the onClick method of the boardWriteButton injection; opens the write screen
        // for the current board, service, channel and character.
        IntentLauncher.startArticleWriteInChannel(hostActivity, "article", boardAlias, serviceAlias, channel, character);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(inflater, container, R.layout.W2);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        // Asks for the next page only when at least a full page is loaded and the cursor is
        // positive; after a short page handleResult has set the cursor to -1, so scrolling further
        // makes no request.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (totalItemsCount < PAGE_SIZE) {
                    return;
                }
                if (previousArticleId > 0) {
                    loadData(false);
                }
            }
        };

        networkRetryButton.setOnClickListener(v -> onRetryClick(v));

        // The adapter is created here, so anything that uses adapter before onCreateView runs
        // would see null.
        adapter = new ArticleListAdapter(hostActivity,glideManager);
        adapter.setBoard(character);
        adapter.setServiceAlias(serviceAlias);

        // Hosts that are not tab listeners get a list with no padding and clip to padding turned
        // on.
        if(!(hostActivity instanceof TabLayout.OnTabSelectedListener)) {
            recyclerView.setClipToPadding(true);
            recyclerView.setPadding(0, 0, 0, 0);
        }

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeColors(hostActivity.getResources().getIntArray(R.array.d));
        swipeRefreshLayout.setOnRefreshListener(this);

        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View v) {
                Nc2Article article = (Nc2Article) v.getTag(R.string.Do);
                if(article != null) {
                    // The article's game alias comes from the writer's game code and falls back to
                    // serviceAlias when none is found; the last flag tells the detail screen that
                    // it was opened from the bookmark list.
                    String alias = GameCodeUtils.getAliasForGameCode(article.writer.gameUser.gameCode);
                    IntentLauncher.startArticleDetailActivity(hostActivity,
                            GameChannelUtils.toChannelKey(character),
                            serviceAlias,
                            TextUtils.isEmpty(alias) ? serviceAlias : alias,
                            article.boardAlias,
                            article.articleId,
                            channel,
                            type == ListType.BOOKMARK);
                }
            }
        });

        switch (type) {
            case ARTICLE:
                this.titleView.setText(R.string.ma);
                break;
            case CLAN_ARTICLE:
                this.titleView.setText(R.string.C0);
                break;
            case COMMENT:
                this.titleView.setText(R.string.oa);
                break;
            case BOOKMARK:
                this.titleView.setText(R.string.na);
                break;
            case SEARCH_ARTICLE_CLAN: case SEARCH_ARTICLE:
                this.titleView.setText(R.string.yn);
                break;
            case LIME_CHANNEL:
                this.titleView.setText(R.string.C0);
                break;
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the add in onAttach, so events stop once the fragment leaves its activity.
        SimpleEvent.get().remove(this);
    }

    @Override
    public void onRefresh() {
        // Without a character or network the spinner is stopped and the error layout shown instead
        // of loading.
        if (character != null && AppUtils.getNetworkType(hostActivity) != AppUtils.NETWORK_TYPE_NONE) {
            if (!isRefreshing) {
                isRefreshing = true;
                loadData(true);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkError();
        }
    }

    @Override
    public void onSubscribed(Event event) {
        // New, modified and deleted article events all reload the list from the first page through
        // onRefresh, so the isRefreshing guard applies to them too.
        if (event.is(UIEvent.NewArticle) || event.is(UIEvent.ModifiedArticle) || event.is(UIEvent.DeletedArticle)) {
            onRefresh();
        }
    }

    /**
     * Calls loadData directly, as refreshData does, so it is not held back by the isRefreshing
     * guard.
     */
    private void onRetryClick(View view) {
        loadData(true);
    }

    /**
     * A refresh resets the cursor to -1 so handleResult treats the reply as a first page, and
     * reloads permissions for the write button. Without refresh the current cursor fetches the
     * next page.
     */
    private synchronized void loadData(boolean refresh) {
        if (character == null || AppUtils.getNetworkType(hostActivity) == AppUtils.NETWORK_TYPE_NONE) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkError();
            return;
        }

        // The session is updated for the character and channel before any request of this load is
        // sent.
        GameUtils.updateSession(character,channel);

        swipeRefreshLayout.setRefreshing(true);
        if (refresh) {
            previousArticleId = -1;
            loadPermissions();
        }
        // Search and lime channel types do not set an adapter mode here, so the adapter keeps
        // whichever mode it already has.
        switch (type) {
            case ARTICLE:
                adapter.setMode(ArticleListAdapter.ListMode.COMMUNITY_PROFILE);
                loadProfileArticles();
                break;
            case CLAN_ARTICLE:
                adapter.setMode(ArticleListAdapter.ListMode.CLAN);
                loadClanArticles(refresh);
                break;
            case COMMENT:
                adapter.setMode(ArticleListAdapter.ListMode.COMMUNITY_PROFILE);
                loadComments();
                break;
            case BOOKMARK:
                adapter.setMode(ArticleListAdapter.ListMode.BOOKMARK);
                loadBookmarks();
                break;
            case SEARCH_ARTICLE_CLAN:
                loadSearchClanArticles();
                break;
            case SEARCH_ARTICLE:
                loadSearchArticles();
                break;
            case COMMUNITY_ARTICLE:
                // The all-boards mode is set only when no board alias is given; with an alias the
                // adapter keeps its mode.
                if(TextUtils.isEmpty(boardAlias))
                    adapter.setMode(ArticleListAdapter.ListMode.COMMUNITY_ALL);
                loadCommunityArticles();
                break;
            case LIME_CHANNEL:
                loadLimeChannelArticles();
                break;
        }

    }

    private void loadPermissions(){
        // The result arrives through applyPermissions; this method itself sets nothing.
        BoardPermissionKt.loadBoardPermission(serviceAlias,boardAlias,this::applyPermissions);
    }

    /**
     * A null set leaves the button and adapter unchanged.
     */
    private void applyPermissions(@Nullable HashSet permissions){
        if (permissions != null) {
            Logger.error(LOG_TAG,"checkPermission : "+permissions);
            // A character whose game code equals the converted NGP code never sees the write
            // button, whatever the permissions.
            boolean isBns = TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.NGP, GameConstants.GAME_CODE));

            boolean canWrite = permissions != null
                    && permissions.contains("ARTICLE_WRITE");
            boolean isLime = type == ListType.LIME_CHANNEL;
            // Lime channels show the button even without ARTICLE_WRITE; other types need that
            // permission.
            if (isBns || (!canWrite && !isLime)) {
                this.boardWriteButton.setVisibility(View.GONE);
            } else {
                this.boardWriteButton.setVisibility(View.VISIBLE);
            }

            if(adapter != null)
                adapter.applyPermissions(permissions);
        }
    }

    private void loadProfileArticles() {
        // The profile article and comment lists both use requestMoreArticles and differ only in
        // the kind string; results arrive as UserArticleList arrays.
        appStore.requestMoreArticles(hostActivity, character, character.getGameCode(), "article", previousArticleId, PAGE_SIZE, this::handleUserArticleLists);
    }

    private void handleUserArticleLists(Nc2Article.UserArticleList[] data) {
        handleResult(data);
    }

    private void loadBookmarks() {
        Logger.error(LOG_TAG, "loadBookmark() : " + previousArticleId);
        // Bookmarks are paged by the same cursor and answer with Scrap arrays, which handleResult
        // unwraps into articles.
        Nc2User.getScrapList(serviceAlias, previousArticleId, PAGE_SIZE, new Nc2ApiCallback<Nc2User.Scrap[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2User.Scrap[]> response) {
                handleResult(response);
            }
        });
    }

    /**
     * On refresh this settles which clan board to read and whether the character may read it
     * before the first page is requested; on a next page it only requests from the board already
     * chosen.
     */
    private void loadClanArticles(boolean refresh){
        if (refresh) {
            // An empty alias, or the guild board's own alias, selects the guild board and its root
            // category; the notice board is used only when its alias was asked for. Any other
            // alias keeps its stored category.
            if(Nc2Board.getGuildBoard() != null &&
                    (TextUtils.isEmpty(boardAlias) || TextUtils.equals(boardAlias, Nc2Board.getGuildBoard().aliasName))) {
                boardAlias = Nc2Board.getGuildBoard().aliasName;
                categoryId = Nc2Board.getGuildBoard().rootCategoryId;
            } else if(Nc2Board.getGuildNoticeBoard() != null &&
                    TextUtils.equals(boardAlias, Nc2Board.getGuildNoticeBoard().aliasName)) {
                boardAlias = Nc2Board.getGuildNoticeBoard().aliasName;
                categoryId = Nc2Board.getGuildNoticeBoard().rootCategoryId;
            }
            // Loaded again because the board alias may have just changed; the call in loadData
            // used the alias as it was before.
            loadPermissions();
            // Lime characters skip the clan lookup and request articles straight away.
            if(CharacterFilterKt.isLimeCharacter(character.getGameCode()))
                requestBoardArticles();
            else {
                // Only the game-character type is asked for, and the list is not cached or forced;
                // the result decides which channel branch runs.
                appStore.getClans(hostActivity, false, false, new TypedCallback<CharacterList>() {
                        @Override
                        public void onValue(CharacterList value) {
                            if (value != null && value.items != null) {
                                for (UserProfile profile : value.items) {
                                    // A profile matches only when character id, game code and
                                    // server id all equal the current character's.
                                    if (TextUtils.equals(character.getCharacterId(), profile.getCharacterId())
                                            && TextUtils.equals(character.getGameCode(), profile.getGameCode())
                                            && character.getServerId() == profile.getServerId()) {
                                        GameChannelUtils.dispatchTypedChannel(profile, new ChannelListener(){
                                            @Override
                                            public void onCharacterInfo(CharacterInfo character) {
                                                // A character without a guild or clan gets a
                                                // blocking alert instead of a request. The character
                                                // types below that only call showNoArticles request nothing.
                                                if(character.getGuild() == null)
                                                    showMessage(R.string.jn);
                                                else
                                                    requestBoardArticles();
                                            }

                                            @Override
                                            public void onCharacterDetail(CharacterDetail character) {
                                                if(character.getGuild() == null)
                                                    showMessage(R.string.X5);
                                                else
                                                    requestBoardArticles();
                                            }

                                            @Override
                                            public void onBns2ChannelInfo(Bns2ChannelInfo character) { showNoArticles(); }

                                            @Override
                                            public void onL2mCharacter(L2mCharacter character) { showNoArticles(); }

                                            @Override
                                            public void onCharacterInfo2(CharacterInfo2 character) {
                                                if(character.getClan() == null){
                                                    showMessage(R.string.x2);
                                                } else
                                                    requestBoardArticles();
                                            }

                                            @Override
                                            public void onClassKindData(ClassKindData character) { showNoArticles(); }
                                        });
                                        // Stops the search after the first match, so
                                        // showNoArticles below is reached only when no profile
                                        // matched or the list was missing.
                                        return;
                                    }
                                }
                            }
                            // Clears the spinner and shows the empty state when the current
                            // character is not in the clan list.
                            showNoArticles();
                        }

                        @Override
                        public void onIndex(int index) {
                            // Runs on the UI thread because view visibility can only be changed
                            // there.
                            hostActivity.runOnUiThread(() -> updateEmptyState());
                        }
                    }, GameCodes.CharacterType.Companion.toCode(GameCodes.CharacterType.GAME_CHARACTER));

            }
        } else
            requestBoardArticles();
    }

    private void showNoArticles() {
        // The clan list arrives off the UI thread.
        hostActivity.runOnUiThread(() -> handleResult(null));
    }

    /**
     * Puts the alert on the UI thread, since the channel callbacks that call this may run off it.
     */
    private void showMessage(@StringRes int messageResId) {
        hostActivity.runOnUiThread(() -> showAlert(messageResId));
    }

    // Show alert
    private void showAlert(@StringRes final int messageResId) {
        // The alert cannot be cancelled, so its single button is the only way out.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageResId)
                .setPositiveButton(R.string.I3, (dialog,which) -> onAlertConfirm(dialog, which))
                .setCancelable(false)
                .show();
    }

    /**
     * Inside the chat activity the clan state is checked again; in any other host the activity is
     * closed.
     */
    private void onAlertConfirm(final DialogInterface dialog, final int whichButton) {
        dialog.dismiss();
        if(hostActivity instanceof UnitedChatActivity) {
            ((UnitedChatActivity)hostActivity).checkClanState();
        } else
            hostActivity.finish();
    }

    /**
     * Uses the boardAlias and categoryId that loadClanArticles resolved, plus the current cursor.
     */
    private void requestBoardArticles() {
        requestArticles(boardAlias, categoryId, previousArticleId, new Nc2ApiCallback<Nc2Article[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Article[]> response) {
                handleResult(response);
            }
        });
    }

    /**
     * Same request as loadProfileArticles with the comment kind.
     */
    private void loadComments() {
        this.appStore.requestMoreArticles(hostActivity, character, character.getGameCode(), "comment", previousArticleId, PAGE_SIZE, this::handleCommentLists);
    }

    private void handleCommentLists(Nc2Article.UserArticleList[] data) {
        handleResult(data);
    }

    /**
     * A list without keyword or search type; an empty alias switches requestArticleSearch to the
     * all-board endpoint.
     */
    private void loadCommunityArticles(){
        requestArticles(boardAlias, categoryId, previousArticleId, new Nc2ApiCallback<Nc2Article[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Article[]> response) {
                handleResult(response);
            }
        });
    }

    /**
     * Lime channel lists always pass -1 as category, so no category filter is sent.
     */
    private void loadLimeChannelArticles(){
        requestArticles(boardAlias,-1,previousArticleId,new Nc2ApiCallback<Nc2Article[]>(){

            @Override
            public void onResult(Nc2ApiResponse<Nc2Article[]> response) {
                handleResult(response);
            }
        });
    }

    /**
     * Builds its own request instead of using requestArticleSearch: query and search_type are
     * always sent, category_id is sent from 0 upward and previous_article_id from 0 upward, and
     * the values are passed without turning them into strings.
     */
    private void loadSearchArticles(){
        Nc2NeApi.Builder api = new Nc2NeApi.Builder(TextUtils.isEmpty(boardAlias) ? Api.ArticleSearchAllBoard : Api.ArticleSearch);
        api.addParams("board_alias", TextUtils.isEmpty(boardAlias) ? "" : boardAlias);
        api.addParams("service_alias", serviceAlias);
        api.addParams("query", this.searchKeyword);
        if (this.categoryId > -1) {
            api.addParams("category_id", this.categoryId);
        }
        api.addParams("search_type", this.searchCategory);
        api.addParams("more_size", PAGE_SIZE);
        if (previousArticleId > -1) {
            api.addParams("previous_article_id", previousArticleId);
        }
        api.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(@NotNull NeNetworkResponse neNetworkResponse) {
                handleResult(Nc2ApiResponse.createFrom(neNetworkResponse));
            }
        });
        Ne.Companion.get().postWorkAsync(api.toWork());
    }

    /**
     * Clan search goes through the shared builder with the keyword and search category set.
     */
    private void loadSearchClanArticles(){
        requestArticleSearch(boardAlias, categoryId, previousArticleId, searchKeyword,
                searchCategory, new Nc2ApiCallback<Nc2Article[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Article[]> response) {
                handleResult(response);
            }
        });
    }

    /**
     * A plain list is a search without keyword and search type, so both are passed as null and
     * left out of the request.
     */
    private void requestArticles(String boardAlias,int categoryId,long previousArticleId, Nc2ApiCallback<Nc2Article[]> callback){
        requestArticleSearch(boardAlias, categoryId,previousArticleId,null, null, callback);
    }

    /**
     * Holds every paged board request in one place: it picks the endpoint, adds only the
     * parameters that are set, and wraps the network reply as an Nc2ApiResponse for the callback.
     * The work is posted asynchronously, so the callback runs after this returns.
     */
    private void requestArticleSearch(String boardAlias, int categoryId,long previousArticleId,
                                      String keyword, String searchCategory, Nc2ApiCallback callback){
        // An empty alias selects the all-board search, which still gets an empty board_alias
        // parameter.
        Nc2NeApi.Builder api = new Nc2NeApi.Builder(TextUtils.isEmpty(boardAlias) ? Api.ArticleSearchAllBoard : Api.ArticleSearch);
        api.addParams("service_alias", serviceAlias);
        api.addParams("board_alias", TextUtils.isEmpty(boardAlias) ? "" : boardAlias);
        // Zero or negative category ids and cursors are left out, so -1 asks for the first page of
        // the whole board.
        if (categoryId > 0) {
            api.addParams("category_id", String.valueOf(categoryId));
        }
        api.addParams("summary", String.valueOf(false));
        if (previousArticleId > 0) {
            api.addParams("previous_article_id", String.valueOf(previousArticleId));
        }
        if (!TextUtils.isEmpty(keyword)) {
            api.addParams("query", String.valueOf(keyword));
        }
        if (!TextUtils.isEmpty(searchCategory)) {
            api.addParams("search_type", searchCategory);
        }
        // Page size is always sent, as a string like every value in this builder.
        api.addParams("more_size", String.valueOf(PAGE_SIZE));
        if(callback != null)
            api.setCallBack(new NeNetworkCallBack() {
                @Override
                public void onResult(@NotNull NeNetworkResponse neNetworkResponse) {
                    if (callback != null)
                        callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                }
            });
        Ne.Companion.get().postWorkAsync(api.toWork());
    }

    /**
     * The article is removed from the adapter only after the server reports success; a failed
     * delete leaves the list unchanged and shows nothing.
     */
    private void deleteScrap(long id,boolean showToast){
        Nc2User.deleteScrapWithArticleId(serviceAlias, id, new Nc2ApiCallback<Long>() {
            @Override
            public void onResult(Nc2ApiResponse<Long> response) {
                if (response.isSuccess()) {
                    if(showToast)
                        Toast.makeText(hostActivity, R.string.i1, Toast.LENGTH_SHORT).show();
                    adapter.removeArticle(id);
                }
            }
        });
    }

    /**
     * With no character nothing is requested and the empty state is shown. Otherwise the first
     * load waits for the board list call to return.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(character == null){
            updateEmptyState();
            return;
        }
        // The response is not inspected; loadData(true) runs whatever the outcome.
        Nc2Board.getAll(serviceAlias,new Nc2ApiCallback<Nc2Board[]>(){
            @Override
            public void onResult(Nc2ApiResponse<Nc2Board[]> response) {
                loadData(true);
            }
        });
    }
}
