/*
 * Binds a list of menu JsonObjects into icon-and-name rows, loading each icon through
 * AppUtils.loadMenuIcon with the RequestManager given at construction. Each row view is tagged
 * with its JSON under R.string.Do, the same key ShortcutViewHolder uses. No click listener is set
 * here.
 */
package com.sybenex.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.gson.JsonObject;
import com.sybenex.community.R;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconStyle;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * A null list is allowed and makes getItemCount return 0.
     */
    private List<JsonObject> items = null;
    private RequestManager requestManager;

    public MenuAdapter(List<JsonObject> items, RequestManager requestManager) {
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
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        final JsonObject json = items.get(position);
        // link and displayName are read with no has() check, so every entry needs both. customIcon and
        // iconType default to empty strings.
        final String link = json.get("link").getAsString();
        String customIcon = "";
        if (json.has("customIcon")) {
            customIcon = json.get("customIcon").getAsString();
        }
        String linkType = "";
        if (json.has("iconType")) {
            linkType = json.get("iconType").getAsString();
        }
        MainMenuIconStyle iconStyle = MainMenuIconStyle.MIDDLE_AGE_LINE;
        final String name = json.get("displayName").getAsString();
        holder.nameView.setText(name);
        // The link is passed as stored, unlike ShortcutViewHolder, which appends a title parameter
        // first. The icon style is always MIDDLE_AGE_LINE.
        AppUtils.loadMenuIcon(customIcon, link, iconStyle, linkType, holder.iconView, requestManager);
        holder.itemView.setTag(R.string.Do, json);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuAdapter.MenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.L4, parent, false));
    }
}
