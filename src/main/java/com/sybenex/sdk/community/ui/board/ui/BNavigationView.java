/*
 * Runs the top navigation bar of the community board screen: layout() supplies the
 * board_navigation layout, init binds every child view and its click handler, and each handler
 * forwards to the owning BCommunityView or to its current content. Which buttons show is set by
 * the current content's navigationAttributes, mapped to views through navigationViewMap. The title
 * can turn into a picker: setCategory builds a two-level category spinner, and setWritableBoards
 * builds a board spinner that can open a second spinner of categories, fetched from the server or
 * taken from the board itself. In search mode, typing schedules a suggest call 300 ms after the
 * last change, and doSearch cancels that call and runs the search.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2Category;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.helpler.BAnimationHelper;
import com.sybenex.sdk.community.ui.board.ui.helpler.BSearchableView;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.RFinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own TextWatcher on the search field in init, so onTextChanged drives both the
 * clear button and the suggestion timer.
 */
public class BNavigationView extends BView implements TextWatcher {

    /**
     * Owning screen; nearly every handler reads getCurrentContents() from it at click time, so
     * each action goes to whichever content is showing then.
     */
    public BCommunityView bCommunityView;
    public View boardNavigationBarMenu;
    public ImageView boardNavigationBarToHome;
    public TextView boardNavigationBarTitle;
    public ImageView boardNavigationBarBI;
    public ImageView boardNavigationBarSearch;
    public TextView boardNavigationBarSearchCancel;
    public TextView boardNavigationBarCancel;
    public TextView boardNavigationBarDone;
    public TextView boardNavigationBarClose;
    public TextView boardNavigationBarConfirm;
    public View boardNavigationBarTitleSelectable;
    public View boardNavigationBarTitleTouch;
    public TextView boardNavigationBarToday;
    public TextView boardNavigationBarEdit;
    public TextView boardNavigationBarBack;
    public TextView boardNavigationBarAdd;
    public EditText boardNavigationBarSearchEditText;
    public ImageButton boardNavigationBarSearchEditTextClear;

    /**
     * Built in viewInit. Title and SelectableTitle both map to boardNavigationBarTitleTouch, so
     * values() yields that view twice. The search cancel button and the search field are not in
     * the map, so checkAttributes and enableSearchMode leave them alone.
     */
    protected Map<NavigationAttribute, View> navigationViewMap;

    public BNavigationView(BCommunityView view) {
        super(view.getContext());
        bCommunityView = view;
    }

    @Override
    public int layout() {
        return R.layout.board_navigation;
    }

    /**
     * Drops any pending suggestion so it cannot call suggest on content after the bar is cleared.
     */
    public void onClear() {
        removeCallbacks(querySuggestKeyword);
    }

    public TextView getTitleView() {
        return boardNavigationBarTitle;
    }

    public String getTitle() {
        return getTitleView().getText().toString();
    }

    /**
     * Switches the title to plain text. The selectable indicator goes INVISIBLE (it keeps its
     * space), and the touch area gets the non-touch background and a no-op listener. That removes
     * any spinner opener set by setCategory or setWritableBoards, which is why both of them call
     * this first and then put their own listener back.
     */
    public void setTitle(String text) {
        boardNavigationBarTitleSelectable.setVisibility(View.INVISIBLE);
        getTitleView().setVisibility(View.VISIBLE);
        getTitleView().setText(text);
        // The tag is placed before IUTheme.apply runs on the same view, so the apply call sees the
        // plain background entry.
        boardNavigationBarTitleTouch.setTag("[{\"BTBackground\":\"shapeTopNavigation\"}]");
        IUTheme.apply(boardNavigationBarTitleTouch);
        boardNavigationBarTitleTouch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Makes the title tappable with the touch background and the caller's listener; a later
     * setTitle call replaces both again.
     */
    public void setOnClickTitle(OnClickListener onClickListener) {
        boardNavigationBarTitleTouch.setTag("[{\"BTBackground\":\"shapeTopNavigationTouch\"}]");
        IUTheme.apply(boardNavigationBarTitleTouch);
        boardNavigationBarTitleTouch.setOnClickListener(onClickListener);
    }

    public void setDoneButtonText(String text) {
        boardNavigationBarDone.setText(text);
    }

    /**
     * Must run before anything reads the view fields; init calls it first. Order: find every
     * child, build the attribute map, then load the themed BI image.
     */
    protected void viewInit() {
        boardNavigationBarMenu = findViewById(R.id.boardNavigationBarMenu);
        boardNavigationBarToHome = (ImageView) findViewById(R.id.boardNavigationBarToHome);
        boardNavigationBarTitle = (TextView) findViewById(R.id.boardNavigationBarTitle);
        boardNavigationBarBI = (ImageView) findViewById(R.id.boardNavigationBarBI);
        boardNavigationBarSearch = (ImageView) findViewById(R.id.boardNavigationBarSearch);
        boardNavigationBarCancel = (TextView) findViewById(R.id.boardNavigationBarCancel);
        boardNavigationBarDone = (TextView) findViewById(R.id.boardNavigationBarDone);
        boardNavigationBarClose = (TextView) findViewById(R.id.boardNavigationBarClose);
        boardNavigationBarConfirm = (TextView) findViewById(R.id.boardNavigationBarConfirm);
        boardNavigationBarTitleSelectable = findViewById(R.id.boardNavigationBarTitleSelectable);
        boardNavigationBarTitleTouch = findViewById(R.id.boardNavigationBarTitleTouch);
        boardNavigationBarToday = (TextView) findViewById(R.id.boardNavigationBarToday);
        boardNavigationBarEdit = (TextView) findViewById(R.id.boardNavigationBarEdit);
        boardNavigationBarBack = (TextView) findViewById(R.id.boardNavigationBarBack);
        boardNavigationBarAdd = (TextView) findViewById(R.id.boardNavigationBarAdd);
        boardNavigationBarSearchCancel = (TextView) findViewById(R.id.boardNavigationBarSearchCancel);
        boardNavigationBarSearchEditText = (EditText) findViewById(R.id.boardNavigationBarSearchEditText);
        boardNavigationBarSearchEditTextClear = (ImageButton) findViewById(R.id.boardNavigationBarSearchEditTextClear);

        navigationViewMap = new HashMap<>();
        navigationViewMap.put(NavigationAttribute.BI, boardNavigationBarBI);
        navigationViewMap.put(NavigationAttribute.Cancel, boardNavigationBarCancel);
        navigationViewMap.put(NavigationAttribute.Done, boardNavigationBarDone);
        navigationViewMap.put(NavigationAttribute.Confirm, boardNavigationBarConfirm);
        navigationViewMap.put(NavigationAttribute.NavigationMenu, boardNavigationBarMenu);
        navigationViewMap.put(NavigationAttribute.Search, boardNavigationBarSearch);
        navigationViewMap.put(NavigationAttribute.SelectableTitle, boardNavigationBarTitleTouch);
        navigationViewMap.put(NavigationAttribute.Title, boardNavigationBarTitleTouch);
        navigationViewMap.put(NavigationAttribute.ToHome, boardNavigationBarToHome);
        navigationViewMap.put(NavigationAttribute.Close, boardNavigationBarClose);
        navigationViewMap.put(NavigationAttribute.Today, boardNavigationBarToday);
        navigationViewMap.put(NavigationAttribute.Edit, boardNavigationBarEdit);
        navigationViewMap.put(NavigationAttribute.Add, boardNavigationBarAdd);
        navigationViewMap.put(NavigationAttribute.Back, boardNavigationBarBack);

        // An empty value leaves the layout's BI image as is. Otherwise the value is tried as an
        // http(s) URL for Glide, then as a drawable resource name through RFinder, then as an
        // asset file path.
        String biData = IUTheme.getBi();
        if (!TextUtils.isEmpty(biData)) {
            if (biData.startsWith("http")) {
                // The theme tag is cleared while Glide binds the view and restored afterwards
                String themeTag = boardNavigationBarBI.getTag().toString();
                // Glide's view target keeps its own request in the view tag and does not accept a
                // foreign object there, so the tag must be null when into() is called.
                boardNavigationBarBI.setTag(null);
                Glide.with(getContext()).load(biData).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Posted so the theme is applied again after Glide has put the drawable
                        // into the view. Returning false leaves it to Glide to set the resource on
                        // the target.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                IUTheme.apply(boardNavigationBarBI);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide run its normal failure handling on the
                        // target.
                        return false;
                    }
                }).into(boardNavigationBarBI);
                // Restored right after into() returns, which is before the load finishes; the
                // posted apply later runs with the theme tag back in place.
                boardNavigationBarBI.setTag(themeTag);
            } else {
                int resId = RFinder.drawable(getActivity(), biData);
                // A result of zero or less is taken as "no such drawable" and falls through to the
                // asset lookup.
                if (resId > 0) {
                    boardNavigationBarBI.setImageResource(resId);
                } else {
                    // try-with-resources closes the asset stream. On IOException the error is
                    // logged and the view keeps its layout image.
                    try (InputStream biStream = getContext().getAssets().open(biData)) {
                        Drawable drawable = Drawable.createFromStream(biStream, null);
                        boardNavigationBarBI.setImageDrawable(drawable);
                    } catch (IOException ignore) {
                        CLog.e(ignore);
                    }
                }
            }
            // Runs for every non-empty source. On the Glide path it runs once here, on the current
            // image, and again after the load succeeds.
            IUTheme.apply(boardNavigationBarBI);
        }
    }

    @Override
    protected void init() {
        // The listeners below reference the view fields, so the views must be found first.
        viewInit();

        // Toggles the side menu; BCommunityView tracks the open state.
        boardNavigationBarMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bCommunityView.isOpenedMenu()) {
                    bCommunityView.closeMenu();
                } else {
                    bCommunityView.openMenu();
                }
            }
        });
        // Close closes the menu when it is open, and otherwise acts as the back key.
        boardNavigationBarClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bCommunityView.isOpenedMenu()) {
                    bCommunityView.closeMenu();
                } else {
                    bCommunityView.onBackKeyPressed();
                }
            }
        });
        boardNavigationBarToHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation goes through IUri with the nc2 scheme rather than by calling a view
                // directly.
                String uri = "nc2://home";
                IUri.execute(uri);
            }
        });
        boardNavigationBarSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside search mode the field is hidden, and the icon opens the search screen;
                // once search mode shows the field, the same icon submits the query.
                if (boardNavigationBarSearchEditText.getVisibility() != View.VISIBLE) {
                    IUri.execute("nc2://search");
                } else {
                    doSearch();
                }
            }
        });
        boardNavigationBarSearchCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the home view is current; on any other content it acts as back.
                if (!(bCommunityView.getCurrentContents() instanceof BHomeView)) {
                    bCommunityView.onBackKeyPressed();
                }
            }
        });
        boardNavigationBarSearchEditTextClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to "" fires onTextChanged, which hides the clear button and
                // schedules a suggestion for the empty keyword.
                boardNavigationBarSearchEditText.setText("");
            }
        });
        boardNavigationBarSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus asks for suggestions right away with the current text, bypassing
                // the 300 ms debounce.
                if (hasFocus) {
                    if (bCommunityView.getCurrentContents() instanceof BSearchableView) {
                        String keyword = boardNavigationBarSearchEditText.getText().toString();
                        ((BSearchableView) bCommunityView.getCurrentContents()).suggest(keyword);
                    }
                }
            }
        });

        boardNavigationBarSearchEditText.addTextChangedListener(this);
        boardNavigationBarSearchEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Search or Enter submits, so one press searches once. Every
                // other event returns false and reaches the field normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        boardNavigationBarCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bCommunityView.onBackKeyPressed();
            }
        });
        // One listener serves five buttons and does not pass which one was tapped; the current
        // content's onClickDone decides what to do. A null content ignores the tap.
        View.OnClickListener doneEventListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bCommunityView.getCurrentContents() != null) {
                    bCommunityView.getCurrentContents().onClickDone();
                }
            }
        };
        boardNavigationBarDone.setOnClickListener(doneEventListener);
        boardNavigationBarToday.setOnClickListener(doneEventListener);
        boardNavigationBarConfirm.setOnClickListener(doneEventListener);
        boardNavigationBarEdit.setOnClickListener(doneEventListener);
        boardNavigationBarAdd.setOnClickListener(doneEventListener);
        boardNavigationBarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bCommunityView.onBackKeyPressed();
            }
        });

        // Starts with all corners rounded, the same shape onClosedMenu restores.
        roundCornerAll();
    }

    /**
     * Menu opening: the top corners round, each attribute view except BI slides down and is left
     * INVISIBLE, BI slides in if the content was not already showing it, and the close button
     * slides in. onClosedMenu plays the reverse.
     */
    public void onOpenedMenu() {
        roundCornerTop();

        for (NavigationAttribute navigationAttribute : bCommunityView.getCurrentContents().navigationAttributes()) {
            if (navigationAttribute == NavigationAttribute.BI) {
                continue;
            }
            BAnimationHelper.goingToDown(navigationViewMap.get(navigationAttribute), 200, View.INVISIBLE);
        }

        // When the content already lists BI, the logo is on screen and stays put.
        if (!hasBI()) {
            BAnimationHelper.comingFromUp(boardNavigationBarBI);
        }

        BAnimationHelper.comingFromUp(boardNavigationBarClose);
    }

    public void onClosedMenu() {
        roundCornerAll();

        // Mirrors onOpenedMenu. BI is hidden again only if the content does not list it, and the
        // close button slides away.
        for (NavigationAttribute navigationAttribute : bCommunityView.getCurrentContents().navigationAttributes()) {
            if (navigationAttribute == NavigationAttribute.BI) {
                continue;
            }
            BAnimationHelper.comingFromDown(navigationViewMap.get(navigationAttribute));
        }

        if (!hasBI()) {
            BAnimationHelper.goingToUp(boardNavigationBarBI);
        }

        BAnimationHelper.goingToUp(boardNavigationBarClose);
    }

    /**
     * Rebuilt by setCategory. depth2 is replaced on each first-level pass, so after the loop it
     * holds only the last category's children; each depth1 item keeps its own list.
     */
    public List<BSpinnerView.Nc2SpinnerSelectableItem> depth1;
    public List<BSpinnerView.Nc2SpinnerSelectableItem> depth2;

    /**
     * Indices into parentCategory.categories and into the chosen category's children; updated by
     * setCategory and by the spinner callback.
     */
    public int selectedPosition1 = 0;
    public int selectedPosition2 = 0;
    /**
     * True once any first-level category has at least one child.
     */
    public boolean has2Depth;
    public Nc2Category parentCategory;
    public BSpinnerView nc2SpinnerView;

    /**
     * Example: has2Depth with positions 1 and 2 returns
     * parentCategory.categories[1].categories[2]; without second depth only selectedPosition1 is
     * used.
     */
    protected Nc2Category selectedCategory() {
        if (has2Depth) {
            return parentCategory.categories[selectedPosition1].categories[selectedPosition2];
        } else {
            return parentCategory.categories[selectedPosition1];
        }
    }

    /**
     * Remember the writable-board choice across spinner openings. afterSecondDepth sets them, and
     * picking a board with no category list clears them.
     */
    private String alreadySelectedCategoryName;
    private String alreadySelectedSubCategoryName;

    /**
     * Rebuilds the category spinner from parentCategory's tree, finds the entry that matches the
     * given ids (-1 means do not match), titles the bar with it and makes the title open the
     * spinner. Returns whether any second level exists.
     */
    protected boolean setCategory(final Nc2Category parentCategory, boolean moveSpinner, int currentCategoryId, int currentCategoryChildId) {
        selectedPosition1 = 0;
        selectedPosition2 = 0;

        this.parentCategory = parentCategory;

        has2Depth = false;

        depth1 = new ArrayList<>();

        int i = 0;
        int j = 0;
        boolean find = false;
        String selectedLabel = null;
        // i counts first-level categories and j counts children within the current one; j is reset
        // at the end of each pass. Once find is true, no later entry is checked.
        for (Nc2Category category1 : parentCategory.categories) {
            depth2 = new ArrayList<>();
            if (category1.categories != null) {
                for (Nc2Category category2 : category1.categories) {
                    has2Depth = true;
                    depth2.add(new BSpinnerView.Nc2SpinnerSelectableItem(category2.categoryName, category2.categoryId));

                    // Children are checked before their parent. Example: child id 42 as the second
                    // child of the third category gives positions (2,1) and the child's name; the
                    // parent check is then skipped.
                    if (!find && currentCategoryChildId > -1) {
                        find = currentCategoryChildId == category2.categoryId;
                        if (find) {
                            selectedPosition1 = i;
                            selectedPosition2 = j;
                            selectedLabel = category2.categoryName;
                        }
                    }
                    j++;
                }
            }

            // A first-level match leaves selectedPosition2 at 0.
            if (!find && currentCategoryId > -1) {
                find = currentCategoryId == category1.categoryId;
                if (find) {
                    selectedPosition1 = i;
                    selectedLabel = category1.categoryName;
                }
            }

            // A category without children carries an empty list, not null.
            depth1.add(new BSpinnerView.Nc2SpinnerSelectableItem(category1.categoryName, category1.categoryId, depth2));
            i++;
            j = 0;
        }

        // A new spinner per call replaces the old one. The initial label passed is the title shown
        // before this call, since setTitle runs later.
        nc2SpinnerView = new BSpinnerView(getActivity());
        nc2SpinnerView.setTitle(localizingString(getActivity(), R.string.nc2_title_select_category));
        nc2SpinnerView.setSelectableItems(boardNavigationBarTitle.getText().toString(), depth1);
        nc2SpinnerView.setNc2SpinnerOnSelectedItem(new BSpinnerView.Nc2SpinnerOnSelectedItem() {
            @Override
            public void onSelectedItem(String label, int position1, long rowId1, int position2, long rowId2) {
                // Sets the text directly rather than through setTitle, so the spinner listener and
                // selectable indicator stay in place; ids are narrowed from long to int for
                // onChangedCategory.
                getTitleView().setText(label);

                selectedPosition1 = position1;
                selectedPosition2 = position2;
                bCommunityView.onChangedCategory(position1, (int)rowId1, position2, (int)rowId2);
            }
        });

        // setTitle resets the touch listener, so the selectable state is restored below, after it.
        if (!TextUtils.isEmpty(selectedLabel)) {
            setTitle(selectedLabel);
        } else {
            setTitle(localizingString(getActivity(), R.string.nc2_title_select_category));
        }

        boardNavigationBarTitleSelectable.setVisibility(View.VISIBLE);
        boardNavigationBarTitleTouch.setTag("[{\"BTBackground\":\"shapeTopNavigationTouch\"}]");
        IUTheme.apply(boardNavigationBarTitleTouch);
        boardNavigationBarTitleTouch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reselects by the current title label on every open, then hides the keyboard so
                // it does not cover the spinner.
                nc2SpinnerView.setSelection(boardNavigationBarTitle.getText().toString());
                nc2SpinnerView.open();

                IUDeviceUtil.hideSoftKeyboard(boardNavigationBarSearchEditText);
            }
        });

        // moveSpinner picks which spinner call applies the matched positions; with no match both
        // receive (0,0).
        if (moveSpinner) {
            nc2SpinnerView.setSelectionWithEvent(selectedPosition1, selectedPosition2);
        } else {
            nc2SpinnerView.setSelection(selectedPosition1, selectedPosition2);
        }

        return has2Depth;
    }


    /**
     * Linear scan of the current content's attributes; true if BI is listed.
     */
    private boolean hasBI() {
        for (NavigationAttribute navigationAttribute : bCommunityView.getCurrentContents().navigationAttributes()) {
            if (navigationAttribute == NavigationAttribute.BI) {
                return true;
            }
        }
        return false;
    }

    protected void setWritableBoards(String boardTitle, String selectCategoryName, List<BSpinnerView.Nc2SpinnerSelectableItem<Nc2Board.WritableBoard>> writableBoards) {
        // Defaults to a selectable title.
        setWritableBoards(boardTitle, selectCategoryName, writableBoards, true);
    }

    /**
     * Builds a checkable board spinner for writing. A board with no byBoard opens the write form
     * directly; a board with byBoard goes through openSecondDepth to a category spinner.
     */
    protected void setWritableBoards(String boardTitle,
                                     String selectCategoryName,
                                     final List<BSpinnerView.Nc2SpinnerSelectableItem<Nc2Board.WritableBoard>> writableBoards,
                                     boolean selectable) {
        final BSpinnerView bSpinnerView = BSpinnerView.create(getActivity());
        // When non-empty, tapping the title later calls onClickSelected right after opening the
        // spinner.
        alreadySelectedCategoryName = selectCategoryName;

        try {
            bSpinnerView.setTitle(localizingString(getContext(), R.string.nc2_title_select_category));
            bSpinnerView.setCheckable(true);
            bSpinnerView.setKeepAfterSelection(true);
            // No initial label here; the selection comes from boardTitle just below.
            bSpinnerView.setSelectableItems(null, writableBoards);

            if (!TextUtils.isEmpty(boardTitle)) {
                bSpinnerView.setSelection(boardTitle);
            }

            bSpinnerView.setNc2SpinnerOnSelectedItem(new BSpinnerView.Nc2SpinnerOnSelectedItem() {
                @Override
                public void onSelectedItem(String label, int position, long rowId, int position2, long rowId2) {
                    // The board list is one level, so only position is used; position2 and the row
                    // ids are ignored.
                    Nc2Board.WritableBoard writableBoard = writableBoards.get(position).getItem();
                    // No category list: the write form opens with the board's alias and root
                    // category, and the title shows the board label. The saved names are cleared
                    // because the choice is now board-level, then the spinner closes and any old
                    // child spinner is dropped.
                    if (writableBoard.byBoard == null) {
                        if (bCommunityView.getCurrentContents() != null) {
                            if(bCommunityView.getCurrentContents() instanceof BEditorView) {
                                ((BEditorView) bCommunityView.getCurrentContents()).openWriteForm(writableBoard.nc2Board.aliasName, writableBoard.nc2Board.rootCategoryId);
                                boardNavigationBarTitle.setText(writableBoards.get(position).getLabel());
                            }
                        }

                        if (!TextUtils.isEmpty(alreadySelectedCategoryName)) {
                            alreadySelectedCategoryName = null;
                            alreadySelectedSubCategoryName = null;
                        }
                        bSpinnerView.onBackKeyPressed();

                        if (bSpinnerView.getChild() != null) {
                            bSpinnerView.setChild(null);
                        }
                    } else {
                        // Any earlier child spinner is dropped before openSecondDepth attaches a
                        // new one.
                        if (bSpinnerView.getChild() != null) {
                            bSpinnerView.setChild(null);
                        }
                        openSecondDepth(writableBoard, bSpinnerView);
                    }
                }
            });

            // Title priority: category name, then board title, then the localized prompt. Example:
            // empty category name with boardTitle "Free" shows "Free".
            if (TextUtils.isEmpty(selectCategoryName)) {
                if (TextUtils.isEmpty(boardTitle)) {
                    setTitle(localizingString(getActivity(), R.string.nc2_title_select_category));
                } else {
                    setTitle(boardTitle);
                }
            } else {
                setTitle(selectCategoryName);
            }

            // setTitle above installed a no-op listener; a selectable title puts the spinner
            // opener back.
            if (selectable) {
                boardNavigationBarTitleSelectable.setVisibility(View.VISIBLE);

                boardNavigationBarTitleTouch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bSpinnerView.open();

                        if (!TextUtils.isEmpty(alreadySelectedCategoryName)) {
                            bSpinnerView.onClickSelected();
                        }

                        IUDeviceUtil.hideSoftKeyboard(boardNavigationBarSearchEditText);
                    }
                });
            } else {
                // GONE instead of INVISIBLE, so the indicator takes no space; taps hit setTitle's
                // no-op listener.
                boardNavigationBarTitleSelectable.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty alias uses the board's own category list. Otherwise the depth categories are
     * fetched by alias, and a failed response falls back to the board list. The second spinner
     * appears only when the callback arrives.
     */
    private void openSecondDepth(Nc2Board.WritableBoard writableBoard, final BSpinnerView depth1Spinner) {
        final String boardId = writableBoard.nc2Board.aliasName;
        if (TextUtils.isEmpty(boardId)) {
            useAllBoardCategories(writableBoard, depth1Spinner);
        } else {
            Nc2Category.Depth.getAll(boardId, new Nc2ApiCallback<Nc2Category>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2Category> response) {
                    if (response.isSuccess()) {
                        CLog.d("depth_categories succeed");
                        useDepthCategories(response, depth1Spinner);
                    } else {
                        CLog.d("depth_categories failed");
                        useAllBoardCategories(writableBoard, depth1Spinner);
                    }
                }
            });
        }
    }

    /**
     * The board's categories come as one flat array linked by parentCategoryId, hence
     * useSubCategory is true.
     */
    private void useAllBoardCategories(Nc2Board.WritableBoard writableBoard, BSpinnerView depth1Spinner) {
        useCommonCategories(writableBoard.byBoard.categories, writableBoard.nc2Board.aliasName, writableBoard.nc2Board.rootCategoryId, true, depth1Spinner);
    }

    /**
     * The response holds a nested tree, so children are read from each category's own array.
     */
    private void useDepthCategories(Nc2ApiResponse<Nc2Category> response, BSpinnerView depth1Spinner) {
        useCommonCategories(response.result.categories, response.result.aliasName, response.result.categoryId, false, depth1Spinner);
    }

    /**
     * Turns categories into spinner items. In flat mode a category's children are the entries
     * whose parentCategoryId equals its id, and it counts as top level if no entry has its
     * parentCategoryId as its id. In nested mode every first-level category is added with its
     * child array, which may be empty.
     */
    private void useCommonCategories(Nc2Category[] originCategories, String boardId, int rootCategoryId, boolean useSubCategory, BSpinnerView depth1Spinner) {
        List categories = new ArrayList<>();

        // depth is never reset between categories. In flat mode, once any child is seen, later
        // categories are added only if they have children. Example: [A(1, parent 0), B(2, parent
        // 1), C(3, parent 0)] yields only A with child B; C is added only if it comes before A.
        boolean depth = false;
        try {
            for (Nc2Category category1 : originCategories) {
                List<BSpinnerView.Nc2SpinnerSelectableItem> depth2 = new ArrayList<>();
                boolean isTopLevel = true;
                // With useSubCategory the list is flat and children are found by parentCategoryId
                Nc2Category[] through = useSubCategory ? originCategories : category1.categories;
                // A null child array is treated as empty.
                for (Nc2Category category2 : through != null ? through : new Nc2Category[0]) {
                    if (useSubCategory) {
                        if (category1.categoryId == category2.parentCategoryId) {
                            depth = true;
                            depth2.add(new BSpinnerView.Nc2SpinnerSelectableItem(category2.categoryName, category2.categoryId));
                        }

                        if (category1.parentCategoryId == category2.categoryId) {
                            isTopLevel = false;
                        }
                    } else {
                        depth = true;
                        depth2.add(new BSpinnerView.Nc2SpinnerSelectableItem(category2.categoryName, category2.categoryId));
                    }
                }

                if (useSubCategory) {
                    if (!depth) {
                        if (isTopLevel) {
                            categories.add(new BSpinnerView.Nc2SpinnerSelectableItem(category1.categoryName, category1.categoryId, null));
                        }
                    } else {
                        if (depth2.size() > 0) {
                            categories.add(new BSpinnerView.Nc2SpinnerSelectableItem(category1.categoryName, category1.categoryId, depth2));
                        }
                    }
                } else {
                    categories.add(new BSpinnerView.Nc2SpinnerSelectableItem(category1.categoryName, category1.categoryId, depth2));
                }
            }
        } catch (Exception e) {
            // The stack trace is printed, and the items built so far are still passed on.
            e.printStackTrace();
        }

        afterSecondDepth(boardId, rootCategoryId, depth, categories, depth1Spinner);
    }

    /**
     * Builds the second-level spinner, attaches it as the first spinner's child and opens it.
     * Choosing an entry opens the write form for that category and closes the first spinner.
     */
    private void afterSecondDepth(final String boardId, final int rootCategoryId, final boolean has2depth, final List<BSpinnerView.Nc2SpinnerSelectableItem<Nc2Board.WritableBoard>> categories, final BSpinnerView depth1Spinner) {
        BSpinnerView depth2Spinner = BSpinnerView.create(getActivity());
        depth2Spinner.setCheckable(true);
        depth2Spinner.setTitle(localizingString(getActivity(), R.string.nc2_title_select_category));
        // The cancel button is labeled as back, since this spinner sits on top of the board
        // spinner.
        depth2Spinner.setCancelButtonText(localizingString(getActivity(), R.string.nc2_back));

        String select2depth;
        // Preselects the saved sub-category only when both saved names are set; otherwise it uses
        // the game server name when BSession has game data, or "".
        if (!TextUtils.isEmpty(alreadySelectedCategoryName) && !TextUtils.isEmpty(alreadySelectedSubCategoryName)) {
            select2depth = alreadySelectedSubCategoryName;
        } else {
            select2depth = BSession.hasGameData() ? BSession.get().getGameInfo().serverName : "";
        }
        depth2Spinner.setSelectableItems(select2depth, categories);
        depth2Spinner.setNc2SpinnerOnSelectedItem(new BSpinnerView.Nc2SpinnerOnSelectedItem() {
            @Override
            public void onSelectedItem(String label, int position1, long rowId1, int position2, long rowId2) {
                try {
                    if (bCommunityView.getCurrentContents() != null) {
                        if(bCommunityView.getCurrentContents() instanceof BEditorView) {
                            // Example: with second depth and first-level item 0 having children,
                            // position2 = 1 opens the form with child 1's id, titles it with that
                            // child's label and saves both names for the next opening.
                            if (has2depth && categories.get(position1).getChildren() != null && !categories.get(position1).getChildren().isEmpty()) {
                                ((BEditorView) bCommunityView.getCurrentContents()).openWriteForm(boardId, (int) categories.get(position1).getChildren().get(position2).getId());
                                boardNavigationBarTitle.setText(categories.get(position1).getChildren().get(position2).getLabel());
                                alreadySelectedCategoryName = categories.get(position1).getLabel();
                                alreadySelectedSubCategoryName = label;
                            } else {
                                // With no items the label goes through setTitle, which also resets
                                // the title's listener. Otherwise the first-level label is saved
                                // and shown. The form then opens with rowId1 if positive, or else
                                // the root category id.
                                if (!TextUtils.isEmpty(label) && categories.size() == 0) {
                                    setTitle(label);
                                } else {
                                    alreadySelectedCategoryName = categories.get(position1).getLabel();
                                    boardNavigationBarTitle.setText(alreadySelectedCategoryName);
                                }
                                ((BEditorView) bCommunityView.getCurrentContents()).openWriteForm(boardId, rowId1 > 0 ? (int) rowId1 : rootCategoryId);
                            }
                            // Closes the board spinner after either branch, leaving the write form
                            // in view.
                            if (depth1Spinner != null) {
                                depth1Spinner.onBackKeyPressed();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // The child must be attached before getChild() is used to open it.
        depth1Spinner.setChild(depth2Spinner);
        depth1Spinner.getChild().open();
    }

    /**
     * Hides every visible mapped view except the search icon (as INVISIBLE), fills the field with
     * the content's last keyword, then shows the cancel button and the field.
     */
    public void enableSearchMode() {
        for (View view : navigationViewMap.values()) {
            if (view != boardNavigationBarSearch && view != boardNavigationBarSearchCancel && view != boardNavigationBarSearchEditText) {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (bCommunityView.getCurrentContents() instanceof BSearchableView) {
            String currentKeyword = ((BSearchableView) bCommunityView.getCurrentContents()).history();
            if (!TextUtils.isEmpty(currentKeyword)) {
                // The watcher is detached while the text is filled in, so no suggestion is
                // scheduled for the restored keyword.
                searchEditText().removeTextChangedListener(this);
                searchEditText().setText(currentKeyword);
                searchEditText().addTextChangedListener(this);
            }
        }

        boardNavigationBarSearchCancel.setVisibility(View.VISIBLE);
        boardNavigationBarSearchEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard, empties and unfocuses the field, hides the search widgets and brings the
     * attribute views back.
     */
    public void disableSearchMode() {
        IUDeviceUtil.hideSoftKeyboard(boardNavigationBarSearchEditText);

        // The watcher stays attached here, so clearing still schedules a suggest call with an
        // empty keyword 300 ms later.
        boardNavigationBarSearchEditText.setText("");
        boardNavigationBarSearchEditText.clearFocus();
        boardNavigationBarSearchCancel.setVisibility(View.GONE);
        boardNavigationBarSearchEditText.setVisibility(View.GONE);

        for (NavigationAttribute navigationAttribute : bCommunityView.getCurrentContents().navigationAttributes()) {
            // The search icon stayed visible during search mode, so it is skipped to avoid
            // replaying its entrance animation.
            if (navigationAttribute == NavigationAttribute.Search) {
                continue;
            }
            BAnimationHelper.comingFromDown(navigationViewMap.get(navigationAttribute));
        }
    }

    /**
     * Hides every mapped view, then shows those listed by the current content. Example: [Title,
     * Search] shows the title touch area and the search icon. Title and SelectableTitle share one
     * view.
     */
    public void checkAttributes() {
        for (View view : navigationViewMap.values()) {
            view.setVisibility(View.GONE);
        }
        for (NavigationAttribute attribute : bCommunityView.getCurrentContents().navigationAttributes()) {
            View view = navigationViewMap.get(attribute);
            view.setVisibility(View.VISIBLE);
        }
    }

    public EditText searchEditText() {
        return boardNavigationBarSearchEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is text.
        if (boardNavigationBarSearchEditText.getText().length() > 0) {
            boardNavigationBarSearchEditTextClear.setVisibility(View.VISIBLE);
        } else {
            boardNavigationBarSearchEditTextClear.setVisibility(View.GONE);
        }
        // Debounce: each change cancels the pending call and reschedules it 300 ms later, so
        // quickly typing "abc" produces a single suggest("abc").
        removeCallbacks(querySuggestKeyword);
        postDelayed(querySuggestKeyword, 300);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reads the field when it runs, not when it was scheduled, and does nothing if the current
     * content is not searchable.
     */
    Runnable querySuggestKeyword = new Runnable() {
        @Override
        public void run() {
            String queryKeyword = boardNavigationBarSearchEditText.getText().toString();
            if (bCommunityView.getCurrentContents() instanceof BSearchableView) {
                ((BSearchableView) bCommunityView.getCurrentContents()).suggest(queryKeyword);
            }
        }
    };

    public void doSearch() {
        // Cancels any pending suggestion so it cannot fire after the search. The keyword is
        // trimmed and passed on even when empty; focus handling is then handed back to
        // BCommunityView.
        removeCallbacks(querySuggestKeyword);
        if (bCommunityView.getCurrentContents() instanceof BSearchableView) {
            String keyword = boardNavigationBarSearchEditText.getText().toString().trim();
            ((BSearchableView) bCommunityView.getCurrentContents()).search(keyword);
        }
        bCommunityView.keepFocus();
    }
}
