package com.sybenex.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconStyle;

import java.util.List;

/**
 * Binds menu entries to rows of icon and name. It sets no click listener itself.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List<f.e.d.o> items = null;
    private RequestManager requestManager;

    public MenuAdapter(List<f.e.d.o> items, RequestManager requestManager) {
        this.items = items;
        this.requestManager = requestManager;
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.Kh);
            nameView = itemView.findViewById(R.id.Lh);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        final f.e.d.o json = items.get(position);
        // link and displayName are read with no M check, so every entry needs both. customIcon and
        // iconType default to empty strings.
        final String link = json.H("link").u();
        String customIcon = "";
        if (json.M("customIcon")) {
            customIcon = json.H("customIcon").u();
        }
        String linkType = "";
        if (json.M("iconType")) {
            linkType = json.H("iconType").u();
        }
        MainMenuIconStyle iconStyle = MainMenuIconStyle.MIDDLE_AGE_LINE;
        final String name = json.H("displayName").u();
        holder.nameView.setText(name);
        AppUtils.loadMenuIcon(customIcon, link, iconStyle, linkType, holder.iconView, requestManager);
        // The entry is kept on the row under tag R.string.Do, as the home shortcuts do.
        holder.itemView.setTag(R.string.Do, json);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuAdapter.MenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.L4, parent, false));
    }
}
