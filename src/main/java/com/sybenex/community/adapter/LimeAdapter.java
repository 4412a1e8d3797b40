/*
 * Binds shop items into RecyclerView rows that show an image, a count and an optional badge.
 * setItems replaces the backing list and redraws. getItemViewType sends items whose id is in
 * TYPE_KEYS to a SpecialViewHolder and all others to a NormalViewHolder, and onBindViewHolder
 * dispatches on that holder class to bindSpecial or bindNormal. Both paths shorten amounts through
 * formatCount and store a value on the row's root view under the R.string.Do tag key.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.community.R;
import com.sybenex.community.data.ShopItem;
import com.sybenex.community.utils.glide.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;

public class LimeAdapter extends RecyclerView.Adapter<LimeAdapter.ItemViewHolder> {

    private final Context context;

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; the two
     * values must stay distinct or every row gets the special holder.
     */
    public int VIEW_TYPE_SPECIAL = 0;
    public int VIEW_TYPE_NORMAL = 1;

    public static final String TYPE_ONE = "einasad";
    public static final String TYPE_TWO = "redPotion";

    /**
     * Item ids that get the special row; bindSpecial's switch picks a placeholder only for these
     * two ids, so a key added here without a matching case leaves the placeholder at resource 0.
     */
    public static final HashSet<String> TYPE_KEYS = new HashSet<String>() {{
        add(TYPE_ONE);
        add(TYPE_TWO);
    }};

    /**
     * Backing list owned by the adapter; setItems adds the caller's entries into it rather than
     * keeping the caller's list, and entries may be null.
     */
    private ArrayList<ShopItem> items = new ArrayList<>();

    private RequestManager requestManager;

    public LimeAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    /**
     * Holds the views of the shared item layout and the item last bound to it; item is assigned
     * even when the bound entry is null.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ImageView badge;
        public final TextView countText;
        public final FrameLayout overlay;
        public final View root;
        public ShopItem item;

        public ItemViewHolder(View view) {
            super(view);
            root = view;
            thumb = view.findViewById(R.id.Si);
            badge = view.findViewById(R.id.Ri);
            countText = view.findViewById(R.id.Cx);
            overlay = view.findViewById(R.id.Gm);
        }
    }

    /**
     * Hides the badge once at creation; bindSpecial never touches the badge, so it stays hidden
     * for the holder's whole life.
     */
    public class SpecialViewHolder extends ItemViewHolder {

        public SpecialViewHolder(View view) {
            super(view);

            badge.setVisibility(View.GONE);
        }
    }

    public class NormalViewHolder extends ItemViewHolder {

        public NormalViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry has no id and falls through to the normal type, because the HashSet reports
        // null as absent.
        final ShopItem item = items.get(position);
        final String itemId = item == null ? null : item.getId();
        if (TYPE_KEYS.contains(itemId)) {
            return VIEW_TYPE_SPECIAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The holder class, fixed in onCreateViewHolder from the view type, decides the binding
        // path, so a special row is never bound as normal.
        if (holder instanceof SpecialViewHolder) {
            bindSpecial(holder, position);
        } else {
            bindNormal(holder, position);
        }
    }

    /**
     * Shortens a count with the largest matching unit suffix from string resources, then adds
     * locale grouping if the reduced number still has four or more digits. Integer division drops
     * the remainder: 25,000,000 is at least 10,000, so it becomes 2500 with the l0 suffix and is
     * grouped as 2,500 in an English locale, while 123,456,789 becomes 1 with the m0 suffix.
     */
    private String formatCount(long count) {
        String append = "";

        if (1_000_000_000_000L <= count) {  // 조
            append = context.getString(R.string.n0);
            count /= 1_000_000_000_000L;
        } else if (100_000_000L <= count) {  // 억
            append = context.getString(R.string.m0);
            count /= 100_000_000L;
        } else if (10_000L <= count) {  // 만
            append = context.getString(R.string.l0);
            count /= 10_000L;
        }

        String formattedCount;
        // Counts of 1,000 or more after reduction, such as an undivided 1,500 or the 2500 left
        // from 25,000,000, get locale grouping; smaller ones use plain digits.
        if (1_000L <= count) {
            formattedCount = NumberFormat.getInstance().format(count);
        } else {
            formattedCount = String.valueOf(count);
        }
        return formattedCount + append;
    }

    private void bindSpecial(ItemViewHolder holder, int position) {
        final ShopItem shopItem = items.get(position);
        holder.item = shopItem;
        if (shopItem == null) {
            return;
        }

        final String imgUrl = holder.item.getImage();
        // Resource 0 remains the placeholder if the id matches neither case.
        int errorDrawableStub = 0;
        // Reached only for ids in TYPE_KEYS, since only those produce a SpecialViewHolder, so
        // getId is not null here.
        switch (holder.item.getId()) {
            case TYPE_ONE:
                errorDrawableStub = R.drawable.Hi;
                break;
            case TYPE_TWO:
                errorDrawableStub = R.drawable.Ii;
                break;
        }
        ImageLoader.loadUrlWithOptions(requestManager, holder.thumb, imgUrl, new RequestOptions().placeholder(errorDrawableStub));

        final long amount = holder.item.getAmount();
        // Zero or negative amounts show a literal 0 and dim the image to half opacity instead of
        // formatting the value.
        if (0 < amount) {
            final String countText = formatCount(amount);
            holder.countText.setText(countText);
            holder.thumb.setAlpha(1.0f);
        } else {
            holder.countText.setText("0");
            holder.thumb.setAlpha(0.5f);
        }

        // Special rows clear the tag, so anything reading it sees no item for them, unlike normal
        // rows.
        holder.root.setTag(R.string.Do, null);
    }

    private void bindNormal(ItemViewHolder holder, int position) {
        final ShopItem shopItem = items.get(position);
        holder.item = shopItem;
        if (shopItem == null) {
            return;
        }

        final long amount = shopItem.getAmount();
        // Three cases: a non-empty id with a positive amount, a non-empty id with zero or less
        // (dimmed, badge shown), and a null or empty id, which blanks the cell.
        if (!TextUtils.isEmpty(holder.item.getId()) && 0 < amount) {
            final String imgUrl = holder.item.getImage();
            ImageLoader.loadUrl(requestManager, holder.thumb, imgUrl);
            holder.overlay.setBackgroundResource(R.drawable.Ci);
            holder.overlay.setForeground(ContextCompat.getDrawable(context, R.drawable.Qh));

            final String countText = formatCount(amount);
            holder.countText.setText(countText);
            holder.thumb.setAlpha(1.0f);
            // Each branch sets count and badge visibility itself, because a recycled holder keeps
            // whatever the previous bind left.
            holder.countText.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(holder.item.getId()) && amount < 1) {
            final String imgUrl = holder.item.getImage();
            ImageLoader.loadUrl(requestManager, holder.thumb, imgUrl);
            holder.overlay.setBackgroundResource(R.drawable.Ci);
            holder.overlay.setForeground(ContextCompat.getDrawable(context, R.drawable.Qh));
            holder.countText.setText("0");
            holder.thumb.setAlpha(0.5f);
            holder.countText.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            // Resource 0 clears the image without loading anything.
            holder.thumb.setImageResource(0);
            holder.overlay.setBackgroundResource(android.R.color.transparent);
            holder.overlay.setForeground(ContextCompat.getDrawable(context, android.R.color.transparent));

            holder.badge.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
        }

        // The tag holds the item even in the blank case, where its id is empty.
        holder.root.setTag(R.string.Do, holder.item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types inflate the same layout; they differ only in holder class, and
        // SpecialViewHolder hides the badge.
        if (viewType == VIEW_TYPE_SPECIAL) {
            // special
            return new SpecialViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.c5, parent, false));
        }

        // normal
        return new NormalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c5, parent, false));
    }

    public void setItems(ArrayList<ShopItem> items) {
        // Null or empty input is ignored and the previous items stay on screen, so an empty list
        // cannot clear the adapter.
        if (items == null || items.size() < 1) {
            return;
        }
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        // A full refresh, since the new list may differ in size and order from the old one.
        notifyDataSetChanged();
    }
}
