/*
 * Shows image items in a grid and lets the user pick up to a limit of them, in order. Each item's
 * content string is loaded as the image path. toggleSelection flips an item's read flag, keeps
 * selectedItems in pick order and renumbers each picked item's message type from 1; it then
 * notifies the listener and redraws, and getView shows that number on picked cells. The list
 * passed to the constructor is stored as is, so clearItems and setSelectable change that same list
 * in place.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.community.R;
import com.sybenex.community.data.ChatMessageInfo;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.sdk.community.board.utils.DeviceUtils;

import java.util.ArrayList;

public class ArticleGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChatMessageInfo> items = new ArrayList<ChatMessageInfo>();
    /**
     * Picked items in the order they were picked; an item's index here plus one becomes its
     * message type.
     */
    private ArrayList<ChatMessageInfo> selectedItems = new ArrayList<ChatMessageInfo>();
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private boolean selectable;
    private SelectionListener listener;
    /**
     * Default cap of 10 picks; toggleSelection refuses a new pick once selectedItems already holds
     * this many.
     */
    private int maxSelection = 10;
    private int columnCount;

    public ArticleGridAdapter(final Context context, ArrayList<ChatMessageInfo> items, final RequestManager requestManager) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        this.requestManager = requestManager;
        // Sets defaults for later loads through this RequestManager: center-cropped, decoded at a
        // third of the screen width, no animation, with an error drawable. Because the manager is
        // passed in, these defaults also reach any other load made through the same manager.
        requestManager.applyDefaultRequestOptions(
            new RequestOptions()
                .centerCrop()
                .error(R.drawable.F8)
                .override(DeviceUtils.getScreenWidth(context) / 3)
                .dontAnimate()
        );
    }

    /**
     * Expects a valid position. Un-picking clears the flag and number and drops the item from the
     * pick list. Picking is refused with a toast when the cap is reached, and then nothing else
     * changes.
     */
    public void toggleSelection(final View view, final int position) {
        if (items.get(position).isRead()) {
            items.get(position).setRead(false);
            items.get(position).setMessageType(0);
            selectedItems.remove(items.get(position));
        } else {
            if (selectedItems.size() >= maxSelection) {
                Toast.makeText(context, R.string.n6, Toast.LENGTH_SHORT).show();
                return;
            }
            items.get(position).setRead(true);
            selectedItems.add(items.get(position));
        }
        // Renumbers all picks from 1 so the numbering stays gapless: with picks A, B and C
        // numbered 1, 2 and 3, un-picking B leaves A as 1 and C as 2.
        int count = 0;
        for (final ChatMessageInfo t : selectedItems) {
            t.setMessageType(++count);
        }

        // The listener receives the live selectedItems list returned by getSelectedItems, not a
        // copy.
        if (listener != null) {
            listener.onSelectionChanged(getSelectedItems());
        }
        notifyDataSetChanged();
    }

    /**
     * Resets the flag and number only on picked items, then empties both lists; the items list is
     * the one the caller passed in, so it is emptied too.
     */
    public void clearItems() {
        for (final ChatMessageInfo t : selectedItems) {
            t.setRead(false);
            t.setMessageType(0);
        }
        selectedItems.clear();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChatMessageInfo getItem(final int position) {
        return items.get(position);
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public SelectionListener getListener() {
        return listener;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public ArrayList<ChatMessageInfo> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.O4, null);
            holder = new GridViewHolder(convertView);
            // Cell height is a third of the screen width minus twice the T3 dimension. For
            // example, 1080 px wide with T3 of 8 px gives 360 − 16 = 344 px. It is set only on
            // inflate, because recycled views keep their layout params.
            holder.imageView.getLayoutParams().height = (DeviceUtils.getScreenWidth(context) / 3) - (context.getResources().getDimensionPixelSize(R.dimen.T3) * 2);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        final ChatMessageInfo item = getItem(position);
        // Stays empty when the item or its content is missing, so the load call below still runs
        // and replaces what a recycled cell showed.
        String imgPath = "";
        if (item != null && !TextUtils.isEmpty(item.getContent())) {
            // Percent-encodes the content but leaves the listed characters, such as '/', ':' and
            // '%', as they are, so an already encoded path keeps its structure.
            imgPath = Uri.encode(item.getContent(), "@#&=*+-_.,:!?()/~'%");
        }

        requestManager
            .load(imgPath)
            .thumbnail(1.0f) // 원본 크기의 썸네일을 함께 요청
            .into(holder.imageView);

        holder.countText.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Picked cells get the J0 foreground and their pick number; the others get K0 and an
        // empty, unselected badge. Both branches set each field because cells are recycled.
        // setForeground is only called from API 23, where View gains that method.
        if (items.get(position).isRead()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.imageView.setForeground(ContextCompat.getDrawable(context, R.drawable.J0));
            }
            holder.countText.setText(items.get(position).getMessageType() + "");
            holder.countText.setSelected(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.imageView.setForeground(ContextCompat.getDrawable(context, R.drawable.K0));
            }
            holder.countText.setText("");
            holder.countText.setSelected(false);
        }

        return convertView;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setColumnCount(int count) {
        this.columnCount = count;
    }

    /**
     * Turning selection off clears the read flag on every item and empties the pick list before
     * redrawing.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            for (final ChatMessageInfo item : items) {
                item.setRead(false);
            }
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Holds one cell's views, filled by ViewInjector from the ViewInject ids when the cell is
     * first inflated.
     */
    public class GridViewHolder {
        @ViewInject(id = R.id.rr)
        View frame;

        @ViewInject(id = com.sybenex.nctpurple.R.id.imgQueue)
        ImageView imageView;

        @ViewInject(id = com.sybenex.nctpurple.R.id.indext_text)
        TextView countText;

        GridViewHolder(View v) {
            ViewInjector.inject(this, v);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(ArrayList<ChatMessageInfo> selectedItems);
    }
}
