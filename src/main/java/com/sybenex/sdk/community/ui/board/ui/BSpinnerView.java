/*
 * Shows a full-window picker overlay and reports the user's choice through
 * Nc2SpinnerOnSelectedItem. The picker has one list of items, or, when any item has children, a
 * parent list beside a grid of that parent's children. Callers build Nc2SpinnerSelectableItem
 * lists and pass them to setSelectableItems, which picks one- or two-level mode and installs new
 * adapters. They then call open, which adds the view to the shared dialog root and sizes it.
 * Selection state is shared by both adapters: positions drive scrolling and which children are
 * listed, while ids decide which rows render as checked. Every dismissal path ends in
 * onBackKeyPressed, which removes the view from the root.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.IUView;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

import java.util.List;

public class BSpinnerView<T> extends BView {
    /**
     * Item-count threshold used in several places. With at most this many items in one-level mode,
     * the picker gets the compact window and a single-column list. Above it, the picker gets the
     * large window and a three-column grid. Row layout and bottom-line checks compare against it
     * with >= and <, so exactly six items get the compact window but the regular row layout.
     */
    public static final int MAX_SIZE_FOR_SMALL_WINDOW = 6;
    private static Dialog dialog;
    /**
     * Stays null until setSelectableItems runs. adjustSize treats null as the large-window case,
     * and the other selection methods index into it directly.
     */
    List<Nc2SpinnerSelectableItem<T>> itemList = null;
    Nc2SpinnerOnCancel nc2SpinnerOnCancel;
    Nc2SpinnerOnSelectedItem nc2SpinnerOnSelectedItem;
    View rootView;
    View boardSpinnerLayout;
    View boardSpinnerNavigation;
    RecyclerView listView1;
    RecyclerView listView2;
    TextView boardSpinnerNavigationCancel;
    TextView boardSpinnerNavigationTitle;
    View boardSpinnerVerticalDivider;
    BSpinnerView<T>.ListItemAdapter1 adapter1;
    BSpinnerView<T>.ListItemAdapter2 adapter2;
    /**
     * Starts at 0, so before any selection the first parent is the scroll target and the parent
     * used by onClickSelected.
     */
    private int selectedPosition1;
    private int selectedPosition2 = -1;
    /**
     * Rows are checked by comparing ids, not positions. Because this starts at 0, an item whose id
     * is 0 renders as checked until something else is selected.
     */
    private long selectedId1;
    /**
     * -1 marks that no child is selected. Child rows compare their id against it.
     */
    private long selectedId2 = -1;
    private String selectedLabel;
    /**
     * Only stored by setChild and returned by getChild; nothing else in this class reads it.
     */
    private BSpinnerView child;
    /**
     * Recomputed by setSelectableItems; true as soon as one parent has a non-empty children list.
     */
    private boolean has2Depth = false;
    /**
     * When false, rows skip all checked, bold and arrow styling.
     */
    private boolean checkable = true;
    /**
     * When true, a one-level selection leaves the picker open. A child selection in two-level mode
     * closes it regardless.
     */
    private boolean keepAfterSelection = false;

    public BSpinnerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Convenience factory; the raw type means callers lose the item type parameter.
     */
    public static BSpinnerView create(Activity activity) {
        return new BSpinnerView(activity);
    }

    /**
     * Re-syncs both lists after selection fields change. It does nothing until adapter1 exists, so
     * it is safe to call before setSelectableItems. adapter2 is pointed at selectedPosition1
     * before it refreshes, so the child grid always shows the selected parent's children.
     */
    private void onChangeValues() {
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
            listView1.scrollToPosition(selectedPosition1);

            if (adapter2 != null) {
                adapter2.setParentPosition(selectedPosition1);
                adapter2.notifyDataSetChanged();
                listView2.scrollToPosition(selectedPosition2);
            }
        }
    }

    /**
     * Adds the view to the shared dialog root as a full-size, dimmed, translucent layer. It sizes
     * the view only after adding it. Call setSelectableItems first, because adjustSize reads
     * itemList and has2Depth, and with no list yet it picks the large window.
     */
    public static BSpinnerView open(BSpinnerView view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                1000,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        rootView().addView(view, params);
        view.adjustSize();
        return view;
    }

    private static ViewGroup rootView() {
        return BCommunityView.get().dialogRootView();
    }


    /**
     * Picks the compact or large window from the current item list. Example with a 1080×1920
     * screen in the large case: width 1080*74/100 = 799 and height 1920*231/360 = 1232. The
     * navigation bar with title and cancel appears only in the large window.
     */
    public void adjustSize() {
        ViewGroup.LayoutParams layoutParams = boardSpinnerLayout.getLayoutParams();
        // Compact only for a non-null list of at most six items in one-level mode; any two-level
        // list gets the large window.
        if (itemList != null && itemList.size() <= MAX_SIZE_FOR_SMALL_WINDOW && !has2Depth) {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.boardSpinnerWidth);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            boardSpinnerNavigation.setVisibility(GONE);
        } else {
            layoutParams.width = IUDeviceUtil.getScreenWidth(getActivity()) * 74 / 100;
            layoutParams.height = IUDeviceUtil.getScreenHeight(getActivity()) * 231 / 360;
            boardSpinnerNavigation.setVisibility(VISIBLE);
        }
        boardSpinnerLayout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up of the back key are consumed, but only the down event closes the
        // picker, so one press removes it once. Back does not call nc2SpinnerOnCancel, unlike the
        // two click paths in init.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackKeyPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public BSpinnerView getChild() {
        return child;
    }

    /**
     * Binds the inflated views and wires the two cancel paths. A tap on the dimmed root outside
     * the content and the navigation cancel button both remove the view first and then notify
     * nc2SpinnerOnCancel if it is set.
     */
    @Override
    protected void init() {
        rootView = findViewById(R.id.root);
        rootView.setBackgroundColor(IUView.dimedColor());
        boardSpinnerLayout = findViewById(R.id.boardSpinnerLayout);
        boardSpinnerNavigation = findViewById(R.id.boardSpinnerNavigation);
        listView1 = (RecyclerView) findViewById(R.id.boardSpinnerList1);
        listView2 = (RecyclerView) findViewById(R.id.boardSpinnerList2);
        boardSpinnerNavigationCancel = (TextView) findViewById(R.id.boardSpinnerNavigationCancel);
        boardSpinnerNavigationTitle = (TextView) findViewById(R.id.boardSpinnerNavigationTitle);
        boardSpinnerVerticalDivider = findViewById(R.id.boardSpinnerVerticalDivider);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKeyPressed();

                if (nc2SpinnerOnCancel != null) {
                    nc2SpinnerOnCancel.onCancel();
                }
            }
        });

        boardSpinnerNavigationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKeyPressed();

                if (nc2SpinnerOnCancel != null) {
                    nc2SpinnerOnCancel.onCancel();
                }
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.board_spinner;
    }

    /**
     * The single dismissal path: detaches this view from the dialog root. Any selection callback
     * has already run by the time callers reach it.
     */
    public void onBackKeyPressed() {
        rootView().removeView(BSpinnerView.this);
    }

    /**
     * Applies the stored selection as if its row had been tapped. In two-level mode it only swaps
     * the child grid to selectedPosition1's children and reports nothing. In one-level mode it
     * reports selectedLabel with child values of -1, then closes unless keepAfterSelection is set.
     */
    public void onClickSelected() {
        if (selectedPosition1 > -1) {
            // 2depth 존재시에 아이템 선택시
            if (has2Depth) {
                adapter2.setParentPosition(selectedPosition1);
                adapter2.notifyDataSetChanged();
            } else {
                if (nc2SpinnerOnSelectedItem != null) {
                    nc2SpinnerOnSelectedItem.onSelectedItem(selectedLabel, selectedPosition1, selectedId1, -1, -1);
                }

                if (!keepAfterSelection) {
                    onBackKeyPressed();
                }
            }
        }
    }

    public void setCancelButtonText(String cancelText) {
        boardSpinnerNavigationCancel.setText(cancelText);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setChild(BSpinnerView child) {
        this.child = child;
    }

    public void setKeepAfterSelection(boolean keepAfterSelection) {
        this.keepAfterSelection = keepAfterSelection;
    }

    public void setNc2SpinnerOnCancel(Nc2SpinnerOnCancel nc2SpinnerOnCancel) {
        this.nc2SpinnerOnCancel = nc2SpinnerOnCancel;
    }

    public void setNc2SpinnerOnSelectedItem(Nc2SpinnerOnSelectedItem nc2SpinnerOnSelectedItem) {
        this.nc2SpinnerOnSelectedItem = nc2SpinnerOnSelectedItem;
    }

    /**
     * One-level form with no label to match; the current selection fields are left as they are.
     */
    public void setSelectableItems(List<Nc2SpinnerSelectableItem<T>> itemList) {
        setSelectableItems(null, itemList);
    }

    /**
     * 특정아이템 라벨로 선택 하도록 포커스전환
     *
     * @param label 선택할 아이템의 라벨
     */
    public void setSelection(String label) {
        // An empty label skips matching but still falls through to the refresh below.
        // setSelectableItems must have run before a non-empty label is given, since itemList is
        // iterated directly.
        if (!TextUtils.isEmpty(label)) {
            this.selectedLabel = label;

            int parentFlag = 0;
            int childFlag = 0;
            // The first parent whose label is a substring of the given label wins. Example: label
            // "Guide Tips" matches parent "Guide". Among that parent's children, the one equal to
            // the whole label (ignoring case) becomes the selected child, e.g. child "guide tips"
            // at index 1 sets selectedPosition2 = 1.
            for (Nc2SpinnerSelectableItem<T> parentItem : itemList) {
                if (!TextUtils.isEmpty(parentItem.label) && label.contains(parentItem.label)) {
                    selectedPosition1 = parentFlag;
                    selectedId1 = parentItem.id;
                    if (parentItem.children != null) {
                        for (Nc2SpinnerSelectableItem<T> childItem : parentItem.children) {
                            // When no child matches, selectedPosition2 and selectedId2 keep their
                            // previous values, while the parent fields are still updated.
                            if (childItem.label.equalsIgnoreCase(label)) {
                                selectedPosition2 = childFlag;
                                selectedId2 = childItem.id;
                                break;
                            }
                            childFlag++;
                        }
                    }
                    break;
                }
                parentFlag++;
            }
        }
        onChangeValues();
    }

    /**
     * Sets positions and ids without firing nc2SpinnerOnSelectedItem. In two-level mode
     * childPosition must be a valid index into that parent's children, because the child id is
     * read with get.
     */
    public void setSelectionWithCheck(int parentPosition, int childPosition) {
        this.selectedPosition1 = parentPosition;
        this.selectedPosition2 = childPosition;
        this.selectedId1 = itemList.get(parentPosition).id;
        if (has2Depth) {
            this.selectedId2 = itemList.get(parentPosition).children.get(childPosition).id;
        }
        onChangeValues();
    }

    /**
     * Sets the selection and also fires nc2SpinnerOnSelectedItem; it does nothing for a null or
     * empty list. In two-level mode, -1 values fall back to the first parent and its first child.
     */
    public void setSelectionWithEvent(int parentPosition, int childPosition) {
        if (itemList != null && itemList.size() > 0) {
            // Example: two-level list where parent 0 has children [A, B], called with (-1, -1).
            // The parent becomes 0, the id lookup uses child 0, and the callback receives ("A", 0,
            // parent id, 0, A's id).
            if (has2Depth && parentPosition == -1) {
                parentPosition = 0;
            }
            this.selectedPosition1 = parentPosition;
            this.selectedPosition2 = childPosition;
            this.selectedId1 = itemList.get(parentPosition).id;
            if (has2Depth) {
                if (childPosition == -1) {
                    childPosition = 0;
                }
                if (itemList.get(parentPosition).hasChildren()) {
                    this.selectedId2 = itemList.get(parentPosition).children.get(childPosition).id;
                }
            }
            if (nc2SpinnerOnSelectedItem != null) {
                // In one-level mode no parent has children, so the label is always the parent's
                // and the reported child id is -1, whatever childPosition was passed.
                String selectedLabel = (childPosition == -1 || !itemList.get(parentPosition).hasChildren()) ? itemList.get(parentPosition).label : itemList.get(parentPosition).children.get(childPosition).label;
                nc2SpinnerOnSelectedItem.onSelectedItem(selectedLabel, parentPosition, itemList.get(parentPosition).id, childPosition, has2Depth && itemList.get(parentPosition).hasChildren() ? itemList.get(parentPosition).children.get(childPosition).id : -1);
            }
            onChangeValues();
        }
    }

    public void setTitle(String title) {
        boardSpinnerNavigationTitle.setText(title);
    }

    /**
     * has2Depth is recomputed from the whole list on every call, before any label match.
     */
    public void setSelectableItems(String selectedLabel, List<Nc2SpinnerSelectableItem<T>> itemList) {
        this.itemList = itemList;

        has2Depth = false;
        for (Nc2SpinnerSelectableItem<T> s : itemList) {
            if (s.hasChildren()) {
                has2Depth = true;
            }
        }

        int parentFlag = 0;
        // 어댑터 생성 전이면 목록 구성 후에 라벨로 선택한다
        String pendingLabel = null;

        for (Nc2SpinnerSelectableItem<T> s : itemList) {
            // Two matching directions. Example: label "Guide" with item "Guide Tips" selects that
            // parent directly. Label "Guide Tips" with item "Guide" is handed to
            // setSelection(String), which can also pick the matching child. The first item that
            // matches either way ends the scan, and if nothing matches the previous selection
            // fields stay.
            if (!TextUtils.isEmpty(selectedLabel) && !TextUtils.isEmpty(s.label)) {
                // The position and selectedId1 are both stored here, since rows highlight by
                // selectedId1.
                if (s.label.contains(selectedLabel)) {
                    selectedPosition1 = parentFlag;
                    selectedId1 = s.id;
                    break;
                } else if (selectedLabel.contains(s.label)) {
                    // When adapter1 is still null, setSelection's refresh would be skipped. The
                    // label is therefore kept and applied after the new adapters are set, so
                    // scrolling targets the new lists.
                    if (adapter1 == null) {
                        pendingLabel = selectedLabel;
                    } else {
                        setSelection(selectedLabel);
                    }
                    break;
                }
            }
            parentFlag++;
        }

        // Two-level mode: parents in a single column, children in a grid of two columns in
        // landscape or one in portrait, with the divider between the lists shown.
        if (has2Depth) {
            listView1.setLayoutManager(new LinearLayoutManager(getActivity()));
            listView1.setAdapter(adapter1 = new ListItemAdapter1());

            listView1.setLayoutManager(new LinearLayoutManager(getActivity()));
            listView2.setVisibility(View.VISIBLE);
            boardSpinnerVerticalDivider.setVisibility(View.VISIBLE);
            listView2.setLayoutManager(new GridLayoutManager(getActivity(), IUDeviceUtil.isLandscape(getActivity()) ? 2 : 1));
            listView2.setAdapter(adapter2 = new ListItemAdapter2());
        } else {
            // One-level mode hides the child list, so listView1 gets weight 1 to take the space
            // listView2 would use.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView1.getLayoutParams();
            layoutParams.weight = 1;
            listView1.setLayoutParams(layoutParams);

            listView2.setVisibility(View.GONE);
            if (this.itemList.size() <= MAX_SIZE_FOR_SMALL_WINDOW) {
                listView1.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                listView1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            }
            listView1.setAdapter(adapter1 = new ListItemAdapter1());
        }

        // Runs only after adapter1 and adapter2 exist, so the deferred label match refreshes and
        // scrolls the new lists.
        if (!TextUtils.isEmpty(pendingLabel)) {
            setSelection(pendingLabel);
        }
    }

    public BSpinnerView open() {
        BSpinnerView.open(this);
        return this;
    }

    /**
     * Changes only positions, not ids. This moves scroll targets and the listed child group, but
     * the checked rows stay as they were, since rows compare ids.
     */
    public void setSelection(int parentPosition, int childPosition) {
        this.selectedPosition1 = parentPosition;
        this.selectedPosition2 = childPosition;
        onChangeValues();
    }

    /**
     * Parent list, or the whole list in one-level mode. It reads itemList and the selection fields
     * of the enclosing view directly, so the state it shows always reflects the latest setter
     * call.
     */
    private class ListItemAdapter1 extends RecyclerView.Adapter<BSpinnerView<T>.ListItemAdapter1.ListItemViewHolder> {

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public void onBindViewHolder(BSpinnerView<T>.ListItemAdapter1.ListItemViewHolder holder, final int position) {
            final Nc2SpinnerSelectableItem<T> item = itemList.get(position);

            holder.boardSpinnerCheck.setText(item.label);

            // With checkable off, rows get only their text and click handler; no checked, bold or
            // arrow styling is applied.
            if (checkable) {
                holder.boardSpinnerCheck.setChecked(item.id == selectedId1);
                // In two-level mode only the selected parent shows the arrow and selected state.
                // In one-level mode the arrow instead follows each item's hasDepth flag, and no
                // row is marked selected.
                if (has2Depth) {
                    holder.itemView.setSelected(item.id == selectedId1);

                    if (item.id == selectedId1) {
                        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_ncc_2_depth_arrow_select);
                        IUTheme.setTintDrawable(d, "iconArrow");
                        holder.boardSpinnerCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                    } else {
                        // Cleared explicitly because holders are recycled and might still carry
                        // another row's arrow.
                        holder.boardSpinnerCheck.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    holder.itemView.setSelected(false);
                    if (item.hasDepth) {
                        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_ncc_2_depth_arrow_select);
                        IUTheme.setTintDrawable(d, "iconArrow");
                        holder.boardSpinnerCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                    } else {
                        holder.boardSpinnerCheck.setCompoundDrawables(null, null, null, null);
                    }

                    // In short lists the last row hides its bottom line. The null check covers row
                    // layouts that have no such view.
                    if (getItemCount() < MAX_SIZE_FOR_SMALL_WINDOW && holder.boardSpinnerBottomLine != null) {
                        holder.boardSpinnerBottomLine.setVisibility(position == getItemCount() - 1 ? GONE : VISIBLE);
                    }
                }

                if (item.id == selectedId1) {
                    holder.boardSpinnerCheck.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    holder.boardSpinnerCheck.setTypeface(Typeface.DEFAULT);
                }
            }
            // Tapping a parent in two-level mode only records its id and shows its children;
            // selectedPosition1 and the callback wait for a child tap. In one-level mode the tap
            // is final: it reports the item with child values of -1 and closes unless
            // keepAfterSelection is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedId1 = item.id;
                    adapter1.notifyDataSetChanged();
                    if (has2Depth) {
                        adapter2.setParentPosition(position);
                        adapter2.notifyDataSetChanged();
                    } else {
                        selectedPosition1 = position;
                        if (nc2SpinnerOnSelectedItem != null) {
                            nc2SpinnerOnSelectedItem.onSelectedItem(item.label, selectedPosition1, item.id, -1, -1);
                        }
                        if (!keepAfterSelection) {
                            onBackKeyPressed();
                        }
                    }
                }
            });
        }

        @Override
        public BSpinnerView<T>.ListItemAdapter1.ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Row layout depends on mode and list length: the two-level parent row, a regular row
            // for six or more items, or a small row for shorter lists.
            if (has2Depth) {
                return new ListItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.board_spinner_2_item, viewGroup, false));
            }

            if (itemList.size() >= MAX_SIZE_FOR_SMALL_WINDOW) {
                return new ListItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.board_spinner_1_item, viewGroup, false));
            } else {
                return new ListItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.board_spinner_1_s_item, viewGroup, false));
            }
        }

        /**
         * The line views are looked up by id and may be null when the inflated row layout does not
         * contain them.
         */
        class ListItemViewHolder extends BViewHolder {

            CheckedTextView boardSpinnerCheck;
            View boardSpinnerRightLine, boardSpinnerBottomLine;

            public ListItemViewHolder(View itemView) {
                super(itemView);
                boardSpinnerCheck = (CheckedTextView) itemView.findViewById(R.id.boardSpinnerCheck);
                boardSpinnerRightLine = itemView.findViewById(R.id.boardSpinnerRightLine);
                boardSpinnerBottomLine = itemView.findViewById(R.id.boardSpinnerBottomLine);
            }
        }
    }

    /**
     * One selectable entry: a display label, an id used for checked-state comparison, an optional
     * caller payload, and optional child entries that turn on two-level mode.
     */
    public static final class Nc2SpinnerSelectableItem<T> {
        private String label;
        private long id;
        private T item;
        private List<Nc2SpinnerSelectableItem<T>> children;
        /**
         * Only adds an arrow icon in one-level mode; it does not create children or change how
         * selection works.
         */
        public boolean hasDepth;

        /**
         * Leaves id at 0, which equals selectedId1's starting value.
         */
        public Nc2SpinnerSelectableItem(String label) {
            this.label = label;
        }

        public Nc2SpinnerSelectableItem(String label, long id) {
            this.label = label;
            this.id = id;
        }

        public Nc2SpinnerSelectableItem(String label, long id, List<Nc2SpinnerSelectableItem<T>> children) {
            this.label = label;
            this.id = id;
            this.children = children;
        }

        public Nc2SpinnerSelectableItem(String label, long id, T item) {
            this.label = label;
            this.id = id;
            this.item = item;
        }

        public Nc2SpinnerSelectableItem(String label, long id, T item, boolean hasDepth) {
            this.label = label;
            this.id = id;
            this.item = item;
            this.hasDepth = hasDepth;
        }

        public Nc2SpinnerSelectableItem(String label, long id, T item, List<Nc2SpinnerSelectableItem<T>> children) {
            this.label = label;
            this.id = id;
            this.item = item;
            this.children = children;
        }

        /**
         * An empty children list counts as no children, so it neither turns on two-level mode nor
         * lists child rows.
         */
        private boolean hasChildren() {
            return children != null && children.size() > 0;
        }

        public List<Nc2SpinnerSelectableItem<T>> getChildren() {
            return children;
        }

        public long getId() {
            return id;
        }

        public T getItem() {
            return item;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return "Nc2SpinnerSelectableItem{" +
                    "label='" + label + '\'' +
                    ", id=" + id +
                    ", item=" + item +
                    ", children=" + children +
                    '}';
        }

    }

    public interface Nc2SpinnerOnCancel {
        void onCancel();
    }

    /**
     * For a one-level selection childPosition and childId are -1; for a child tap they are the
     * child's index and id within its parent.
     */
    public interface Nc2SpinnerOnSelectedItem {
        void onSelectedItem(String label, int parentPosition, long parentId, int childPosition, long childId);
    }

    /**
     * Child grid for the parent at parentPosition. itemList must be non-empty, since the item
     * count indexes into it even before any parent is chosen.
     */
    private class ListItemAdapter2 extends RecyclerView.Adapter<BSpinnerView<T>.ListItemAdapter2.Depth2ViewHolder> {
        /**
         * Starts at the first parent, so its children appear until another parent is tapped or a
         * selection moves it.
         */
        private int parentPosition = 0;

        @Override
        public int getItemCount() {
            // A parent whose children list is null shows an empty grid.
            if (itemList.get(parentPosition).children != null) {
                return itemList.get(parentPosition).children.size();
            }
            return 0;
        }

        public void setParentPosition(int position) {
            this.parentPosition = position;
        }

        @Override
        public void onBindViewHolder(BSpinnerView<T>.ListItemAdapter2.Depth2ViewHolder holder, final int position) {
            final Nc2SpinnerSelectableItem<T> item = itemList.get(parentPosition).children.get(position);

            holder.boardSpinnerCheck.setText(item.label);

            if (checkable) {
                holder.boardSpinnerCheck.setChecked(item.id == selectedId2);
                // The selected child uses inverted theme colors and bold text. Other rows are
                // reset through the theme tag, because a recycled holder may still carry the
                // selected colors set in this branch.
                if (item.id == selectedId2) {
                    holder.boardSpinnerCheck.setTextColor(IUTheme.getThemeColor("textNormalBtnInversion"));
                    holder.boardSpinnerCheck.setBackgroundColor(IUTheme.getThemeColor("shapeIdentity"));
                    holder.boardSpinnerCheck.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    holder.boardSpinnerCheck.setTag("[{\"BTText\":\"textNormalBtn\"},{\"BTBackground\":\"shapePopup2DepthTouch\"}]");
                    IUTheme.apply(holder.boardSpinnerCheck);
                    holder.boardSpinnerCheck.setTypeface(Typeface.DEFAULT);
                }
            } else {
                holder.boardSpinnerCheck.setTypeface(Typeface.DEFAULT);
            }

            // The line shows on even positions (0, 2, 4…), which in the two-column landscape grid
            // are the left-hand cells.
            if (position % 2 == 0) {
                holder.boardSpinnerCheckVerticalLine.setVisibility(View.VISIBLE);
            } else {
                holder.boardSpinnerCheckVerticalLine.setVisibility(View.GONE);
            }

            holder.boardSpinnerCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A child tap commits both levels at once: its parent's position and id become
                    // the selected parent and it becomes the selected child.
                    selectedPosition1 = parentPosition;
                    selectedPosition2 = position;
                    selectedId2 = item.id;
                    selectedId1 = itemList.get(parentPosition).id;
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();

                    if (nc2SpinnerOnSelectedItem != null) {
                        nc2SpinnerOnSelectedItem.onSelectedItem(item.label,
                                selectedPosition1,
                                itemList.get(parentPosition).id,
                                selectedPosition2,
                                item.id);
                    }
                    // Child selection always closes the picker; keepAfterSelection is not
                    // consulted here.
                    onBackKeyPressed();
                }
            });
        }

        @Override
        public BSpinnerView<T>.ListItemAdapter2.Depth2ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new Depth2ViewHolder(LayoutInflater.from(BSpinnerView.this.getContext()).inflate(R.layout.board_spinner_2_item2, viewGroup, false));
        }

        class Depth2ViewHolder extends BViewHolder {

            CheckedTextView boardSpinnerCheck;
            View boardSpinnerCheckVerticalLine;

            public Depth2ViewHolder(View itemView) {
                super(itemView);
                boardSpinnerCheck = (CheckedTextView) itemView.findViewById(R.id.boardSpinnerCheck);
                boardSpinnerCheckVerticalLine = itemView.findViewById(R.id.boardSpinnerCheckVerticalLine);
            }
        }
    }
}
