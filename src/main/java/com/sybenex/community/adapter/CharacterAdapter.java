/*
 * Shows image thumbnails in a RecyclerView and tracks which ones the user has checked, in the
 * order they were checked. Items live in a list that the insert, add and replace methods change,
 * each followed by a full data-set refresh. Checked entries live in an insertion-ordered map that
 * binding reads to draw a foreground overlay and a 1-based selection number. setChecked limits the
 * selection to MAX_SIZE minus attachedImageSize, posts a SelectionEvent holding a copy of the map
 * on the default EventBus, and rebinds every row.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.community.R;
import com.sybenex.community.data.ScoreEntry;
import com.sybenex.sdk.community.board.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.BaseViewHolder> {

    private View.OnClickListener itemClickListener;
    private Context context;
    private RequestManager requestManager;
    /**
     * Insertion order of this map is the selection order shown in the index badge; removing a key
     * moves every later badge down by one.
     */
    private final LinkedHashMap<String, ScoreEntry> checkedItems = new LinkedHashMap<>();
    private ArrayList<ScoreEntry> items = new ArrayList<>();

    private boolean selectMode;
    private int attachedImageSize;

    public CharacterAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
        // These defaults go on the request manager that was passed in, so they apply to every load
        // made through it, not only this adapter's. Override decodes images at a third of the
        // screen width, e.g. 360 px on a 1080 px wide screen.
        this.requestManager.applyDefaultRequestOptions(
                new RequestOptions()
                        .error(R.drawable.F8)
                        .centerCrop()
                        .override(DeviceUtils.getScreenWidth(context) / 3)
                        .dontAnimate()
        );
    }

    private void bindThumbnail(final ThumbViewHolder holder, final int position) {
        ScoreEntry item = items.get(position);

        // Fall back to the full image when no thumbnail is available
        String thumbUrl = item.getMemo().length() == 0
                ? item.getTitle() : item.getMemo();
        requestManager
                .load(thumbUrl)
                .thumbnail(1.0f)
                .into(holder.getIvThumb());

        holder.getTvIndex().setVisibility(selectMode ? View.VISIBLE : View.GONE);

        // Looks up by getImageUrl, the same key that setChecked and toggleChecked use.
        boolean checked = checkedItems.containsKey(item.getImageUrl());
        if (checked) {
            // setForeground exists on views only from API 23, so older devices get no overlay and
            // only the index text shows the state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.getIvThumb().setForeground(ContextCompat.getDrawable(context, R.drawable.J0));
            }
            // Show the 1-based selection order
            List<String> keyList = new ArrayList<>(checkedItems.keySet());
            // The keys are copied into a list on each bind, so the cost grows with the number of
            // checked entries; the third key checked gives index 2 and the label "3".
            int i = keyList.indexOf(item.getImageUrl());
            holder.getTvIndex().setText(String.valueOf(i + 1));
            holder.getTvIndex().setSelected(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.getIvThumb().setForeground(ContextCompat.getDrawable(context, R.drawable.K0));
            }
            holder.getTvIndex().setText("");
            holder.getTvIndex().setSelected(false);
        }

        // With MAX_SIZE at 10, the listener is attached while the map holds at most 10 entries and
        // cleared once it holds 11 or more.
        boolean empty = checkedItems.size() <= SelectionEvent.MAX_SIZE;

        // The tag lets the shared click listener read back the entry bound to the clicked view.
        holder.itemView.setTag(R.string.Do, item);
        holder.itemView.setOnClickListener(empty ? itemClickListener : null);
    }

    public void toggleChecked(final ScoreEntry checkedItem) {
        String key = (checkedItem).getImageUrl();
        // Flips membership; adding can still be refused by the limit in setChecked.
        setChecked(checkedItem, !checkedItems.containsKey(key));
    }

    /**
     * Does not notify the view; replaceItems relies on the notify in insertItems that follows.
     */
    public void clear() {
        if (items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keys each entry by getTitle, posts no event and refreshes no rows.
     */
    public void addCheckedItems(ArrayList<ScoreEntry> items) {
        for (ScoreEntry item : items) {
            checkedItems.put(item.getTitle(), item);
        }
    }

    /**
     * Any negative position appends; a position above the list size makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    public void insertItem(int position, ScoreEntry character) {
        if (position > -1) {
            items.add(position, character);
        } else {
            items.add(character);
        }
        notifyDataSetChanged();
    }

    public void addItem(ScoreEntry character) {
        insertItem(-1, character);
    }

    public void insertItems(int position, ArrayList<ScoreEntry> characters) {
        if (position > -1) {
            items.addAll(position, characters);
        } else {
            items.addAll(characters);
        }
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<ScoreEntry> items) {
        insertItems(-1, items);
    }

    /**
     * Returns the live map, so changes made by the caller affect later binds and limit checks.
     */
    public LinkedHashMap<String, ScoreEntry> getCheckedItems() {
        return checkedItems;
    }

    public ArrayList<ScoreEntry> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ThumbViewHolder.
        bindThumbnail((ThumbViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.O4, parent, false);
        final ThumbViewHolder thumbHolder = new ThumbViewHolder(view);
        // Image height is a third of the screen width minus twice the dimension, e.g. 1080 / 3 =
        // 360 and 360 - 2 × 4 = 352 px.
        thumbHolder.getIvThumb().getLayoutParams().height = (DeviceUtils.getScreenWidth(context) / 3) - (context.getResources()
                .getDimensionPixelSize(R.dimen.T3) * 2);
        return thumbHolder;
    }

    /**
     * Removes the first entry that equals the argument; the rows refresh even when nothing was
     * removed.
     */
    public void removeItem(ScoreEntry character) {
        this.items.remove(character);
        notifyDataSetChanged();
    }


    /**
     * Counts images attached elsewhere against the selection limit in setChecked.
     */
    public void setAttachedImageSize(int attachedImageSize) {
        this.attachedImageSize = attachedImageSize;
    }

    public void setChecked(final ScoreEntry checkedItem, boolean isChecked) {
        String key = (checkedItem).getImageUrl();

        if (!isChecked) {
            checkedItems.remove(key);
        } else if (checkedItems.size() + attachedImageSize < SelectionEvent.MAX_SIZE) {
            checkedItems.put(key, checkedItem);
        } else {
            Toast.makeText(context, R.string.n6, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The map is copied so subscribers get a snapshot that later checks and unchecks do not
        // change.
        EventBus.getDefault().post(new SelectionEvent(checkedItem, new LinkedHashMap<>(checkedItems)));
        // Every row is rebound because removing one entry renumbers the badges of the others.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void replaceItems(ArrayList<ScoreEntry> items) {
        clear();
        addItems(items);
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Rows are not refreshed here; the new mode shows on the next bind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        /**
         * A null listener is ignored, so any listener already set stays in place.
         */
        public void setItemClickListener(View.OnClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
        }
    }

    public static final class ThumbViewHolder extends BaseViewHolder {
        private final ImageView ivThumb;
        private final TextView tvIndex;

        public ThumbViewHolder(View view) {
            super(view);
            ivThumb = view.findViewById(R.id.Rf);
            tvIndex = view.findViewById(R.id.Wg);
        }

        public ImageView getIvThumb() {
            return ivThumb;
        }

        public TextView getTvIndex() {
            return tvIndex;
        }
    }

    public static final class SelectionEvent {
        private ScoreEntry selectedItem;
        private LinkedHashMap<String, ScoreEntry> selectedItems;
        /**
         * Limit on the selection, used by setChecked and by the click wiring in bindThumbnail.
         */
        public static final int MAX_SIZE = 10;

        public SelectionEvent(final ScoreEntry item, final LinkedHashMap<String, ScoreEntry> items) {
            this.selectedItem = item;
            this.selectedItems = items;
        }

        public ScoreEntry getSelectedItem() {
            return selectedItem;
        }

        public LinkedHashMap<String, ScoreEntry> getSelectedItems() {
            return selectedItems;
        }

        public void setSelectedItem(ScoreEntry selectedItem) {
            this.selectedItem = selectedItem;
        }

        public void setSelectedItems(LinkedHashMap<String, ScoreEntry> selectedItems) {
            this.selectedItems = selectedItems;
        }
    }
}
