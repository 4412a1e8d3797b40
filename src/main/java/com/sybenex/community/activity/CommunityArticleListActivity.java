/*
 * Shows one community board's article list. onCreate reads the board and service aliases, category
 * JSON and an optional deep-link Uri from the launching intent. initView then hides the optional
 * views, sets the toolbar title, applies per-board setup and starts a permission lookup that
 * toggles the write button. Categories come either from the intent JSON or from an asynchronous
 * category request, and once they are shown each category selection stores the new id and swaps in
 * a fresh list fragment. When the Uri's disableCategory parameter is true, categories are skipped
 * and the list loads at once, while the event board picks running or closed events with a radio
 * group.
 */
package com.sybenex.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.sybenex.community.R;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.fragment.BaseFragment;
import com.sybenex.community.fragment.EventListFragment;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.utils.BoardPermissionKt;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.AppConstants;
import com.sybenex.community.view.BoardCategorySelectView;
import com.sybenex.community.view.RankingDialog;
import com.sybenex.sdk.community.board.api.Nc2Api;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeWork;

import java.util.ArrayList;
import java.util.HashSet;

public class CommunityArticleListActivity extends CommunityBaseActivity{
    private static final String TAG = CommunityArticleListActivity.class.getSimpleName();

    //data
    private UserProfile boardData;
    private String serviceAlias;
    /**
     * Stays empty when the intent has no extras, so no alias case matches and loadArticleFragment
     * falls to its default article list.
     */
    private String boardAlias = "";
    /**
     * Optional deep-link Uri whose disableCategory and defaultCategory query parameters steer how
     * categories are handled.
     */
    private Uri intentUri;
    private Activity activity;

    //view
    @ViewInject(id = R.id.da)
    private TextView serverNameView;

    @ViewInject(id = R.id.Ct)
    private TextView subtitleView;

    @ViewInject(id = R.id.ca)
    private BoardCategorySelectView categoryView;

    @ViewInject(id = R.id.v8)
    private LinearLayout serverContainer;

    @ViewInject(id = com.sybenex.nctpurple.R.id.btn_board_write)
    private View writeButton;

    @ViewInject(id = R.id.sm)
    private View radioContainer;

    @ViewInject(id = R.id.Eq)
    private RadioGroup eventRadioGroup;

    //menu
    private MenuItem writeMenuItem;

    //dialog
    private RankingDialog clanRankingDialog;

    /**
     * Category array as JSON, either passed in by the intent or filled from the category response,
     * and forwarded to the write screen.
     */
    private String categoriesJson = "";
    /**
     * Category used for the article list; -1 until the intent or a selection sets it, and passed
     * to each new ArticleListFragment.
     */
    private int categoryId = -1;
    /**
     * When false, loadCategories fetches from the server even if category JSON came with the
     * intent.
     */
    private boolean enableCategory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.articleListScreen);
        setContentView(com.sybenex.community.R.layout.J);
        this.activity = this;

        //data
        readIntentExtras();
        //ui
        initView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.sybenex.community.R.menu.b, menu);
        this.writeMenuItem = menu.findItem(com.sybenex.community.R.id.m0);

        // Item m0 launches the all-article search, and only the event board hides it; every other
        // alias leaves it visible.
        switch (boardAlias){
            case "event":
                if(writeMenuItem != null){
                    writeMenuItem.setVisible(false);
                }
                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == com.sybenex.community.R.id.m0) {
            IntentLauncher.startSearchAllArticleActivity(this.activity, serviceAlias);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the write screen for this board with the category currently selected in the view; the
     * category JSON is replaced by null when the deep link disables categories.
     */
    public void onClickBoardWrite(View view){
        IntentLauncher.startArticleWriteWithPermission(activity, "article", false, boardAlias, serviceAlias, categoryView.getSelectedCategoryId(), -1L, -1L,
                null, isCategoryDisabled() ? null : categoriesJson, null);
    }

    /**
     * Dismisses any ranking dialog still showing, then builds a new one from copies of the
     * category view's main and sub lists and its selected indices.
     */
    public void onClickClanRanking(View view){
        if(clanRankingDialog != null && clanRankingDialog.isShowing()){
            clanRankingDialog.dismiss();
        }

        if(categoryView == null){
            return;
        }

        ArrayList<Nc2Category> mainCategories = new ArrayList<>();
        ArrayList<Nc2Category> subCategories = new ArrayList<>();

        mainCategories.addAll(categoryView.getMainCategories());
        subCategories.addAll(categoryView.getSubCategories());

        clanRankingDialog = new RankingDialog(activity, mainCategories, subCategories, categoryView.getSelectedMainCategoryIndex(), categoryView.getSelectedSubCategoryIndex());
        clanRankingDialog.show();
    }

    private boolean isCategoryDisabled() {
        // True only when the Uri has a non-empty disableCategory value that Boolean.parseBoolean
        // reads as true (case-insensitive "true"); no Uri, no parameter or text such as "yes"
        // gives false.
        return intentUri != null && !TextUtils.isEmpty(intentUri.getQueryParameter("disableCategory")) ? Boolean.parseBoolean(intentUri.getQueryParameter("disableCategory")) : false;
    }

    private void updateWriteButton(HashSet set) {
        // The button shows only when this board's permission set contains ARTICLE_WRITE; a null
        // set hides it.
        writeButton.setVisibility(set != null && set.contains("ARTICLE_WRITE") ? View.VISIBLE : View.GONE);
    }

    private void loadCategories(){
        // Requests categories when the intent JSON is null or empty, is "[]", or enableCategory is
        // false; for example "[]" with enableCategory true still goes to the server. Otherwise the
        // passed JSON is parsed with no request.
        if(TextUtils.isEmpty(categoriesJson) || TextUtils.equals(categoriesJson, "[]") || !enableCategory){
            NeWork neWork = Nc2Api.makeWork(Api.CategoryDepth, new Nc2ApiCallback<Nc2Category>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2Category> response) {
                    Nc2Category result;
                    // A failed response is handled exactly like a successful one with no
                    // categories.
                    result = response.isSuccess() ? response.result : null;
                    if(result != null && result.categories != null && result.categories.length > 0){
                        Nc2Category[] categories = result.categories;
                        // Caches the fetched array as JSON so onClickBoardWrite can forward it to
                        // the write screen.
                        categoriesJson = Nc2Parser.gson().toJson(categories);
                        showCategories(categories);
                    }else{
                        // With no categories the selector stays hidden and the list is loaded
                        // without a category filter.
                        categoryView.setVisibility(View.GONE);
                        loadArticleFragment();
                    }
                }
            }, "service_alias", serviceAlias, "board_alias", boardAlias);
            // Queued asynchronously, so initView returns before the callback above shows
            // categories or loads the list.
            Ne.Companion.get().postWorkAsync(neWork);
        }else{
            Nc2Category[] categories = Nc2Parser.gson().fromJson(categoriesJson, Nc2Category[].class);
            showCategories(categories);
        }
    }

    private void readIntentExtras(){
        // Without extras the activity finishes and every field keeps its default.
        if(getIntent() != null && getIntent().getExtras() != null){
            // Profile used to pick a default server or class category and passed to the article
            // list fragment.
            this.boardData = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data");
            this.boardAlias = getIntent().getStringExtra("com.sybenex.nctpurple.intent.alias_board");
            this.serviceAlias = getIntent().getStringExtra("com.sybenex.nctpurple.intent.alias_service");
            this.intentUri = getIntent().getParcelableExtra("com.sybenex.nctpurple.intent.uri");
            this.categoriesJson = getIntent().getStringExtra("com.sybenex.nctpurple.intent.categories");
            this.enableCategory = getIntent().getBooleanExtra("com.sybenex.nctpurple.intent.enable_category", false);
        }else{
            finish();
        }
    }

    /**
     * Hands the categories to the selector, routes all three selection callbacks to
     * onCategoryChanged and picks the initial selection. The server, default and no-parameter
     * branches refresh the view directly, while the class branch refreshes it only from the
     * character callbacks that supply a class or job name.
     */
    private void showCategories(Nc2Category[] categories){
        if(categories == null || categories.length < 1){
            return;
        }

        this.categoryView.setSelectedCategoryId(categoryId);
        this.categoryView.setCategories(categories);
        this.categoryView.setCallback(new BoardCategorySelectView.OnCategorySelectedListener() {
            @Override
            public void onCategoryIdChanged(int categoryId) {
                onCategoryChanged(categoryId);
            }

            @Override
            public void onSubCategorySelected(Nc2Category category, int subCategoryIndex) {
                onCategoryChanged(category.categoryId);
            }

            @Override
            public void onMainCategorySelected(Nc2Category category, int mainCategoryIndex) {
                onCategoryChanged(category.categoryId);
            }
        });
        // When the deep link disables categories the selector stays hidden, though its categories
        // and callbacks are still set.
        if (!isCategoryDisabled()) {
            this.categoryView.setVisibility(View.VISIBLE);
        }

        // Without a Uri the empty string sends control to the final else branch.
        String defaultCategory = intentUri != null ? intentUri.getQueryParameter("defaultCategory") : "";

        if(!TextUtils.isEmpty(defaultCategory)){
            switch (defaultCategory){
                // Selects the category whose name matches the profile's server name.
                case "server":
                    String categoryName = boardData.getServerName();
                    this.categoryView.setSelectedCategoryName(categoryName);
                    this.categoryView.refresh();
                    break;
                case "class":
                    // The listener receives the profile's character data by its type; each variant
                    // with a class or job name selects that name, while Bns2ChannelInfo and
                    // ClassKindData leave the selection unchanged.
                    GameChannelUtils.dispatchTypedChannel(boardData, new ChannelListener() {
                        @Override
                        public void onCharacterInfo2(CharacterInfo2 item) {
                            String categoryName =item.getGameClassName();
                            CommunityArticleListActivity.this.categoryView.setSelectedCategoryName(categoryName);
                            CommunityArticleListActivity.this.categoryView.refresh();
                        }

                        @Override
                        public void onCharacterDetail(CharacterDetail item) {
                            String categoryName = item.getClassName();
                            CommunityArticleListActivity.this.categoryView.setSelectedCategoryName(categoryName);
                            CommunityArticleListActivity.this.categoryView.refresh();
                        }

                        @Override
                        public void onBns2ChannelInfo(Bns2ChannelInfo item) {

                        }

                        @Override
                        public void onCharacterInfo(CharacterInfo item) {
                            String categoryName = item.getJobName();
                            CommunityArticleListActivity.this.categoryView.setSelectedCategoryName(categoryName);
                            CommunityArticleListActivity.this.categoryView.refresh();
                        }

                        @Override
                        public void onL2mCharacter(L2mCharacter item) {
                            String categoryName = item.getClassName();
                            CommunityArticleListActivity.this.categoryView.setSelectedCategoryName(categoryName);
                            CommunityArticleListActivity.this.categoryView.refresh();
                        }

                        @Override
                        public void onClassKindData(ClassKindData item) {

                        }

                    });

                    break;
                // Any other defaultCategory value keeps the current selection.
                default:
                    categoryView.refresh();
                    break;
            }
        } else {
            categoryView.refresh();
        }
    }

    private void initView(){
        Intent intent = getIntent();
        // -1 when the intent carries no category id.
        this.categoryId = intent.getIntExtra("com.sybenex.nctpurple.intent.category_id", -1);

        // Hidden up front; showCategories, the permission callback and the board switch below turn
        // on only what each board uses.
        this.categoryView.setVisibility(View.GONE);
        this.serverContainer.setVisibility(View.GONE);
        this.radioContainer.setVisibility(View.GONE);
        this.writeButton.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(com.sybenex.nctpurple.R.id.toolbar);
        setSupportActionBar(toolbar);

        String title = getIntent().getStringExtra("com.sybenex.nctpurple.intent.title");
        // Title falls back from the intent title to the board's name from Nc2Board, then to an
        // empty string.
        if (TextUtils.isEmpty(title)) {
            if (Nc2Board.get(boardAlias) != null) {
                title = Nc2Board.get(boardAlias).boardName;
            } else {
                title = "";
            }
        }
        getSupportActionBar().setTitle(title);

        switch (boardAlias){
            case "server":
                // The server picker appears only when the feature flag is on and the service alias
                // equals the converted LINM alias.
                if(AppConstants.serverFeatureEnabled && TextUtils.equals(serviceAlias, GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.SERVICE_ALIAS))){
                    this.serverContainer.setVisibility(View.VISIBLE);
                }

                // The server board offers no total-category entry in the selector.
                this.categoryView.setEnableTotalCategory(false);
                break;
            // These boards need no extra setup beyond the shared steps.
            case "free":
                break;
            case "aionboard":
                break;
            case "knowhow":
                break;
            case "image":
                break;
            case "job":
                break;
            case "event":
                // Each change of the checked button reloads the list with the matching running or
                // closed status.
                this.radioContainer.setVisibility(View.VISIBLE);
                this.eventRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        loadArticleFragment();
                    }
                });
                break;
        }

        // Runs alongside category loading; updateWriteButton receives the permission set when it
        // arrives.
        BoardPermissionKt.loadBoardPermission(serviceAlias, boardAlias, this::updateWriteButton);

        // With categories disabled the list loads now; otherwise the category path loads it,
        // either after an empty fetch or on a category selection.
        if (!isCategoryDisabled()) {
            loadCategories();
        } else {
            loadArticleFragment();
        }
    }

    /**
     * Builds a fragment for the current alias, category and event status and replaces the
     * container's content, so each call discards the previous list.
     */
    private void loadArticleFragment(){
        BaseFragment fragment = null;

        switch (boardAlias){
            case "event":
                // Button jq means running; any other checked id, including none (-1), means
                // closed.
                String status = eventRadioGroup.getCheckedRadioButtonId() == R.id.jq ? "running" : "closed";
                // The argument expression also stores the service's promotion key in the global
                // RuntimeEnvironment.PROMOTION_KEY before the fragment is created.
                fragment = EventListFragment.newInstance(RuntimeEnvironment.PROMOTION_KEY = GameCodeUtils.getPromotionKey(serviceAlias), status, serviceAlias);
                break;
            default:
                // Each non-event alias gets the community article list filtered by the current
                // categoryId.
                fragment = ArticleListFragment.newInstance(ArticleListFragment.ListType.COMMUNITY_ARTICLE, serviceAlias, boardAlias, categoryId, null, boardData, null, null);
                break;
        }

        if(fragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.dk, fragment);
            // commitAllowingStateLoss lets the swap go through even after the activity's state has
            // been saved, as can happen from the async category callback; such a change may be
            // lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shared by all three selection callbacks: keeps the id for later reloads and rebuilds the
     * list with it.
     */
    private void onCategoryChanged(int categoryId){
        this.categoryId = categoryId;
        loadArticleFragment();
    }


}
