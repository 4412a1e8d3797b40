/*
 * Shows the chosen main and sub category of a two-level Nc2Category tree in two text views and
 * lets the user change them through single-choice dialogs. The caller fills it with setCategories,
 * optionally presets an id or name and the two enable flags, then calls refresh. refresh may strip
 * entries with id 0, resolves the preset through selectCategory and updateSelection, attaches the
 * click listeners and reports the id. selectedCategoryId holds the chosen sub's id while sub
 * categories are enabled and a sub exists, else the main's id. selectedMainIndex and
 * selectedSubIndex mark the checked rows in the dialogs.
 */
package com.sybenex.community.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybenex.community.R;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.sdk.community.board.api.Nc2Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class BoardCategorySelectView extends LinearLayout {
    private static final String TAG = BoardCategorySelectView.class.getSimpleName();

    @ViewInject(id = R.id.da)
    private TextView mainCategoryText;

    @ViewInject(id = R.id.Ct)
    private TextView subCategoryText;
    /**
     * -1 together with an empty selectedCategoryName means no preset, so refresh picks the first
     * main category.
     */
    private int selectedCategoryId = -1;
    /**
     * When non-empty, refresh looks up the preset by this name instead of by selectedCategoryId.
     */
    private String selectedCategoryName = "";
    /**
     * Filled by setCategories; refresh may remove its first element and trim the sub arrays of its
     * elements.
     */
    private ArrayList<Nc2Category> mainCategories = new ArrayList<>();
    /**
     * Filled only by updateSelection, so it stays empty while sub categories are disabled or the
     * chosen main has no subs, and then the sub dialog does not open.
     */
    private ArrayList<Nc2Category> subCategories = new ArrayList<>();
    private OnCategorySelectedListener listener;
    private int selectedMainIndex = 0;
    private int selectedSubIndex = 0;
    /**
     * When false the sub text stays hidden and selections made here resolve to a main category's
     * id.
     */
    private boolean enableSubCategory = true;
    /**
     * When false, refresh drops a first main category with id 0 and, in each main, a first sub
     * with id 0 or with its main's id.
     */
    private boolean enableTotalCategory = true;

    public BoardCategorySelectView(Context context) {
        super(context);
        init();
    }

    public BoardCategorySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoardCategorySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public BoardCategorySelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Must run before anything touches the injected text views, which stay null until
        // ViewInjector fills them.
        View view = inflate(this.getContext(), R.layout.d8, this);
        ViewInjector.inject(this, view);
    }

    // categoryId is either a category name (String) or a category id (Integer)
    private void selectCategory(ArrayList<Nc2Category> mainCategories, Object categoryId) {
        if (mainCategories == null || mainCategories.size() < 1 || categoryId == null) {
            return;
        }

        // These locals shadow the fields; only the loop body writes this.selectedCategoryId. Any
        // non-String argument is unboxed as an Integer.
        int selectedCategoryId = -1;
        String selectedCategoryName = "";
        if (categoryId instanceof String) {
            selectedCategoryName = (String) categoryId;
        } else {
            selectedCategoryId = ((int) categoryId);
        }

        int size = mainCategories.size();
        // Scans mains in order. A main matching by name or id selects itself and its first sub;
        // otherwise its subs are searched. The first hit in either place ends the scan.
        for (int i = 0; i < size; i++) {
            Nc2Category name = mainCategories.get(i);
            if (!TextUtils.isEmpty(selectedCategoryName)) {
                if (TextUtils.equals(name.categoryName, selectedCategoryName)) {
                    mainCategoryText.setText(name.categoryName);
                    this.selectedCategoryId = name.categoryId;
                    if (name.categories != null && name.categories.length > 0) {
                        // A main match selects its first sub, and updateSelection then replaces
                        // the id with that sub's id while sub categories are enabled.
                        updateSelection(name, name.categories[0]);
                    } else {
                        subCategoryText.setVisibility(View.GONE);
                    }
                    saveSelectedIndices(i, 0);
                    break;
                }
            } else if (name.categoryId == selectedCategoryId) {
                mainCategoryText.setText(name.categoryName);
                this.selectedCategoryId = name.categoryId;
                if (name.categories != null && name.categories.length > 0) {
                    updateSelection(name, name.categories[0]);
                } else {
                    subCategoryText.setVisibility(View.GONE);
                }
                saveSelectedIndices(i, 0);
                break;
            }
            if (name.categories != null && name.categories.length > 0) {
                boolean found = false;
                for (int j = 0, length = name.categories.length; j < length; j++) {
                    Nc2Category subName = name.categories[j];
                    if (!TextUtils.isEmpty(selectedCategoryName)) {
                        if (TextUtils.equals(subName.categoryName, selectedCategoryName)) {
                            // With sub categories disabled a sub match still yields its main's id:
                            // for main 3 with sub 7, a search for 7 ends with id 3 and indices (i,
                            // j).
                            updateSelection(name, subName);
                            saveSelectedIndices(i, j);
                            found = true;
                            break;
                        }
                    } else if (subName.categoryId == selectedCategoryId) {
                        updateSelection(name, subName);
                        saveSelectedIndices(i, j);
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
        }

        // Runs only while the field is still negative, as with a name preset that matched nothing
        // and an id of -1. The first main and its first sub are then selected, but the stored
        // indices keep their old values. A non-negative id that matched nothing is kept as it is.
        if (this.selectedCategoryId < 0) {
            Nc2Category mainCategory0 = mainCategories.get(0);
            Nc2Category subCategory0 = mainCategory0.categories != null && mainCategory0.categories.length > 0 ? mainCategory0.categories[0] : null;
            updateSelection(mainCategory0, subCategory0);
        }
    }

    private void saveSelectedIndices(int mainIndex, int subIndex) {
        this.selectedMainIndex = mainIndex;
        this.selectedSubIndex = subIndex;
    }

    /**
     * Refills subCategories from mainCategory, but only when a sub is given and sub categories are
     * enabled. The id ends up as the sub's id if so, else the main's. The stored indices are left
     * unchanged.
     */
    private void updateSelection(Nc2Category mainCategory, Nc2Category subCategory) {
        subCategories.clear();

        selectedCategoryId = mainCategory.categoryId;
        mainCategoryText.setText(mainCategory.categoryName);
        if (subCategory != null && enableSubCategory) {
            Collections.addAll(subCategories, mainCategory.categories);
            subCategoryText.setText(subCategory.categoryName);
            selectedCategoryId = subCategory.categoryId;
        }
        // Visible only when the list was just refilled, that is when a sub was given and sub
        // categories are enabled.
        subCategoryText.setVisibility((subCategories != null && subCategories.size() > 0) ? View.VISIBLE : View.GONE);
    }

    public ArrayList<Nc2Category> getMainCategories() {
        return mainCategories;
    }

    public int getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public int getSelectedMainCategoryIndex() {
        return selectedMainIndex;
    }

    public int getSelectedSubCategoryIndex() {
        return selectedSubIndex;
    }

    public ArrayList<Nc2Category> getSubCategories() {
        return subCategories;
    }

    /**
     * Applies the categories, flags and preset set earlier, so call it after setCategories and the
     * setters. It does nothing without categories and ends by passing the resolved id to
     * onCategoryIdChanged.
     */
    public void refresh() {
        if (this.mainCategories == null || mainCategories.size() < 1) {
            return;
        }

        Nc2Category mainCategory0 = mainCategories.get(0);
        if (mainCategory0 == null) {
            return;
        }

        if (!enableTotalCategory) {
            // An id of 0 on the first main category marks the entry that is removed when totals
            // are disabled.
            if (mainCategory0.categoryId == 0) {
                mainCategories.remove(0);
                mainCategory0 = mainCategories.get(0);

                // Keeps the preselected main category if one of the remaining entries has that id.
                // A preselected name or sub id is left for the later selectCategory call.
                boolean subSelected = false;
                if (selectedCategoryId > 0) {
                    for (Nc2Category newMainCategory0 : mainCategories) {
                        if (newMainCategory0.categoryId == selectedCategoryId) {
                            mainCategory0 = newMainCategory0;
                            break;
                        }
                        for (int j = 0; newMainCategory0.categories != null && j < newMainCategory0.categories.length; j++) {
                            subSelected |= newMainCategory0.categories[j].categoryId == selectedCategoryId;
                        }
                    }
                }
                // Example with mains [0, A=5 with subs 6 and 7, B=8] and preset id 8: after
                // removing 0, B matches and no sub matched, so the id becomes 8 and the name "B",
                // and the later selectCategory looks up "B". With preset id 7, subSelected is true
                // and id 7 is kept for selectCategory to find as a sub.
                if (TextUtils.isEmpty(selectedCategoryName) && !subSelected) {
                    selectedCategoryId = mainCategory0.categoryId;
                    selectedCategoryName = mainCategory0.categoryName;
                }
            }

            for (Nc2Category mainCategory : mainCategories) {
                if (mainCategory.categories != null && mainCategory.categories.length > 0) {
                    if (mainCategory.categories[0].categoryId == 0 ||
                            (mainCategory.categoryId == mainCategory.categories[0].categoryId)) {
                        // Replaces the array on the category object itself, so anyone sharing
                        // these Nc2Category objects sees the shortened sub list.
                        mainCategory.categories = Arrays.copyOfRange(mainCategory.categories, 1, mainCategory.categories.length);
                    }
                }
            }
        }

        Nc2Category subCategory0 = null;

        mainCategoryText.setText(mainCategory0.categoryName);
        if (enableSubCategory) {
            subCategoryText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSubCategoryDialog(view);
                }
            });

            // With no preset, the first main and its first sub are taken. Otherwise the name wins
            // over the id when both are set.
            if (selectedCategoryId < 0 && TextUtils.isEmpty(selectedCategoryName)) {
                subCategory0 = mainCategory0.categories != null && mainCategory0.categories.length > 0 ? mainCategory0.categories[0] : null;
                updateSelection(mainCategory0, subCategory0);
            } else {
                Object categoryNameOrId = (!TextUtils.isEmpty(selectedCategoryName)) ? selectedCategoryName : selectedCategoryId;
                selectCategory(mainCategories, categoryNameOrId);
            }
        } else {
            subCategoryText.setVisibility(View.GONE);
            if (selectedCategoryId < 0 && TextUtils.isEmpty(selectedCategoryName)) {
                // The main text was already set above; the stored indices are not touched here.
                selectedCategoryId = mainCategory0.categoryId;
            } else {
                Object categoryNameOrId = (!TextUtils.isEmpty(selectedCategoryName)) ? selectedCategoryName : selectedCategoryId;
                selectCategory(mainCategories, categoryNameOrId);
            }
        }
        mainCategoryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showMainCategoryDialog(view);
            }
        });

        // Fired after every refresh, whether or not the id changed.
        if (listener != null) {
            listener.onCategoryIdChanged(selectedCategoryId);
        }
    }

    public void setSelectedCategoryId(int selectedCategoryId) {
        // Takes effect only at the next refresh; the text views are not updated here.
        this.selectedCategoryId = selectedCategoryId;
    }

    public void setSelectedCategoryName(String selectedCategoryName) {
        this.selectedCategoryName = selectedCategoryName;
    }

    /**
     * Checks the row at selectedMainIndex. A choice resets the sub index to 0, selects the new
     * main's first sub and calls onMainCategorySelected, not onCategoryIdChanged, so listeners
     * read the new id through getSelectedCategoryId.
     */
    public void showMainCategoryDialog(View v) {
        if (mainCategories != null && !mainCategories.isEmpty()) {
            int size = mainCategories.size();
            String[] items = new String[size];
            for (int i = 0; i < size; i++) {
                items[i] = mainCategories.get(i).categoryName;
            }

            new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(items, selectedMainIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectedMainIndex = which;
                            selectedSubIndex = 0;
                            Nc2Category category = mainCategories.get(which);
                            Nc2Category subCategory = category.categories != null && category.categories.length > 0 ? category.categories[0] : null;
                            updateSelection(category, subCategory);

                            if (listener != null) {
                                listener.onMainCategorySelected(mainCategories.get(which), which);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Opens only when subCategories has entries; a choice makes that sub's id the selected id and
     * calls onSubCategorySelected.
     */
    public void showSubCategoryDialog(View v) {
        if (subCategories != null && !subCategories.isEmpty()) {
            int size = subCategories.size();
            String[] items = new String[size];
            for (int i = 0; i < size; i++) {
                items[i] = subCategories.get(i).categoryName;
            }

            new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(items, selectedSubIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selectedSubIndex = which;
                            subCategoryText.setText(subCategories.get(which).categoryName);
                            selectedCategoryId = subCategories.get(which).categoryId;

                            if (listener != null) {
                                listener.onSubCategorySelected(subCategories.get(which), which);
                            }
                        }
                    })
                    .show();
        }
    }

    public void setCallback(OnCategorySelectedListener callback) {
        listener = callback;
    }

    /**
     * A null or empty array is ignored and the old list kept. Otherwise the indices reset to 0 but
     * the preset id and name stay, and nothing on screen changes until refresh.
     */
    public void setCategories(Nc2Category[] categories) {
        if (categories != null && categories.length != 0) {
            if (this.mainCategories.size() > 0) {
                this.mainCategories.clear();
            }
            Collections.addAll(this.mainCategories, categories);
            subCategories.clear();
            selectedMainIndex = 0;
            selectedSubIndex = 0;
        }
    }

    public void setEnableSubCategory(boolean enableSubCategory) {
        this.enableSubCategory = enableSubCategory;
    }

    public void setEnableTotalCategory(boolean enableTotalCategory) {
        this.enableTotalCategory = enableTotalCategory;
    }

    /**
     * onCategoryIdChanged comes only from refresh; the other two come from the dialogs with the
     * chosen item and its row index.
     */
    public interface OnCategorySelectedListener {
        void onCategoryIdChanged(int i);

        void onMainCategorySelected(Nc2Category nc2Category, int i);

        void onSubCategorySelected(Nc2Category nc2Category, int i);
    }
}
