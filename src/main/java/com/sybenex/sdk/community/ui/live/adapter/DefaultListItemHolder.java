/*
 * Holds the icon, title and arrow views of a settings-style row and is shared by
 * HistoryListAdapter and PopupListAdapter. The arrow starts hidden; HistoryListAdapter shows it
 * and PopupListAdapter leaves it hidden.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;

public class DefaultListItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    ImageView arrow;

    DefaultListItemHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.img_menu_item);
        title = itemView.findViewById(R.id.text_menu_item);
        arrow = itemView.findViewById(R.id.img_menu_item_arrow);

        arrow.setVisibility(View.GONE);
    }
}
