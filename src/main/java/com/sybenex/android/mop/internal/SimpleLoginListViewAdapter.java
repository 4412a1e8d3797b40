/*
 * Supplies rows for a list of saved login accounts, each with a provider icon, an optional account
 * type label, name text and edit and delete buttons. getView inflates a fresh row for every
 * position, fills it from the item, and wires clicks to one OnButtonClickListener: edit on every
 * row, row tap and delete only for accounts that are not online. The listener must be set before
 * any click, since each handler calls it directly.
 */
package com.sybenex.android.mop.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleLoginListViewAdapter extends BaseAdapter {

    private static final String TAG = SimpleLoginListViewAdapter.class.getSimpleName();

    /**
     * Starts empty so getCount returns 0 before addItems.
     */
    private List<SimpleLoginListViewItem> itemList = new ArrayList<>();
    private OnButtonClickListener onButtonClickListener;

    public SimpleLoginListViewAdapter() {
        super();
    }

    private void setClickEvent(final Context context, final SimpleLoginListViewItem item, final LinearLayout layout, final ImageButton button) {

        // Tapping the row first switches it to the clicked background, then reports the item.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setBackgroundResource(ResourceUtils.getDrawableResId(context, "ncmop_btn_simple_login_item_clicked"));
                onButtonClickListener.onItemClick(item);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onDeleteClick(item);
            }
        });
    }

    /**
     * Keeps the caller's list itself, replacing the previous one; nothing here refreshes the list
     * view.
     */
    public void addItems(List<SimpleLoginListViewItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position.
        return i;
    }

    /**
     * The given view is never reused; each row is inflated anew, so listeners and visibility from
     * another position never carry over.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();

        int layoutResId = ResourceUtils.getLayoutResId(context, "ncmop_view_simple_login_select_item");
        // Inflated without a parent, so the list does not apply the row root's layout parameters.
        View itemLayout = LayoutInflater.from(context).inflate(layoutResId, null);

        final LinearLayout layout = (LinearLayout) itemLayout.findViewById(ResourceUtils.getIdResId(context, "layout_simple_login_item"));
        ImageView imgProvider = (ImageView) itemLayout.findViewById(ResourceUtils.getIdResId(context, "img_simple_login_item_provider"));
        TextView txtAccountType = (TextView) itemLayout.findViewById(ResourceUtils.getIdResId(context, "txt_simple_login_item_account_type"));
        TextView txtDisplayName = (TextView) itemLayout.findViewById(ResourceUtils.getIdResId(context, "txt_simple_login_item_display_name"));
        TextView txtEmail = (TextView) itemLayout.findViewById(ResourceUtils.getIdResId(context, "txt_simple_login_item_email"));
        ImageButton btnEdit = (ImageButton) itemLayout.findViewById(ResourceUtils.getIdResId(context, "btn_simple_login_item_edit"));
        ImageButton btnDelete = (ImageButton) itemLayout.findViewById(ResourceUtils.getIdResId(context, "btn_simple_login_item_delete"));
        ImageView imgOnline = (ImageView) itemLayout.findViewById(ResourceUtils.getIdResId(context, "img_simple_login_online"));

        final SimpleLoginListViewItem item = itemList.get(i);

        final String authProviderCode = item.getAuthProviderCode();
        // Provider icon is looked up by name, the provider code appended to a fixed prefix.
        int id = ResourceUtils.getDrawableResId(context, "ncmop_btn_simple_login_".concat(authProviderCode));
        imgProvider.setImageResource(id);

        int accountType = item.getAccountType();

        // Only account types 2 and 3 show a label; any other type hides it.
        switch (accountType) {
        case 2:
            txtAccountType.setText(ResourceUtils.getStringResId(context, "ncmop_sa_lineage_account"));
            break;
        case 3:
            txtAccountType.setText(ResourceUtils.getStringResId(context, "ncmop_sa_lineage2_account"));
            break;
        default:
            txtAccountType.setVisibility(View.GONE);
            break;
        }

        final String memo = item.getMemo();

        // Without a memo the display name is the only text; with one, the memo takes the main line
        // and the display name moves to the second line.
        if (TextUtils.isEmpty(memo)) {
            txtEmail.setVisibility(View.GONE);
            txtDisplayName.setText(item.getDisplayName());
        } else {
            txtDisplayName.setText(memo);
            txtEmail.setText(item.getDisplayName());
        }

        // Edit is wired on every row, online or not.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onItemEditClick(item);
            }
        });

        // Online rows show the indicator, hide the delete button with INVISIBLE so its space is
        // kept, and get no row or delete click handlers.
        if (item.isOnline()) {
            imgOnline.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.INVISIBLE);
        } else {
            imgOnline.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);

            setClickEvent(context, item, layout, btnDelete);
        }
        return itemLayout;
    }

    /**
     * Callbacks for row tap, delete and edit; each receives the row's item.
     */
    public interface OnButtonClickListener {

        void onItemClick(SimpleLoginListViewItem item);
        void onDeleteClick(SimpleLoginListViewItem item);
        void onItemEditClick(SimpleLoginListViewItem item);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
