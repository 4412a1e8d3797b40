/*
 * Renders a home feed of CommunityHomeItem rows and picks a holder class from each item's type
 * code: game, banner, title, two preview layouts, shortcut, or a default item row.
 * onBindViewHolder gives the holder the adapter's RequestManager before calling bind. It then sets
 * the row margins and shows the content view, the placeholder view or neither, by comparing the
 * row's type with the next row's type. Banner and preview holders host horizontal nested adapters
 * built from item.data. The shortcut holder fetches its menu once per item code and caches it
 * inside that holder. Every click goes through setClickAction, which checks connectivity and a
 * non-empty link, then parses the link into a Uri for the listener.
 */
package com.sybenex.community.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.CommunityHomeItem;
import com.sybenex.community.data.GameCodes.GameType;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.nc2sdk.BHomeData;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconStyle;
import com.sybenex.sdk.community.utils.gson.GsonUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.BaseViewHolder> {

    /**
     * setItems and clear change this list in place, so the list given to the constructor must be
     * mutable, and the caller sees those changes.
     */
    private List<CommunityHomeItem> items;

    /**
     * Each adapter hands its own RequestManager to its holders on bind, and nested adapters load
     * through the RequestManager of their holder.
     */
    private RequestManager requestManager;
    /**
     * Given to every holder when it is created; setClickAction invokes it.
     */
    private OnItemClickListener listener;

    public HomeFeedAdapter(List<CommunityHomeItem> items, RequestManager requestManager, OnItemClickListener listener) {
        this.items = items;
        this.requestManager = requestManager;
        this.listener = listener;
    }

    /**
     * Shared base for all feed holders. The outer onBindViewHolder assigns requestManager before
     * each bind. contentView and placeholderView are null when a layout lacks those ids, which is
     * why the show and hide helpers check them for null.
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        protected OnItemClickListener listener;
        RequestManager requestManager;
        View contentView;
        View placeholderView;

        public BaseViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            contentView = itemView.findViewById(R.id.fh);
            placeholderView = itemView.findViewById(R.id.mh);
        }

        /**
         * Replaces any earlier click listener on the view, capturing the link and item of the
         * current bind. For nested rows, v is the child view that was clicked, but item is still
         * the parent feed item.
         */
        protected void setClickAction(View itemView, final String link, final CommunityHomeItem item) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Connectivity is checked before the link, so an offline click shows the toast
                    // even when the link is empty.
                    if (AppUtils.getNetworkType(itemView.getContext()) == AppUtils.NETWORK_TYPE_NONE) {
                        DialogHelper.showToast(itemView.getContext(), "");
                        return;
                    }
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }

                    Uri uri = Uri.parse(link);
                    listener.onItemClick(v, uri, item);
                }
            });
        }

        /**
         * Runs after requestManager has been assigned, so implementations and their nested
         * adapters can load images through it.
         */
        abstract void bind(int position, CommunityHomeItem item);
    }

    /**
     * Stores the original text colors at construction, before any setTextColor call. A recycled
     * holder bound to an item with no color then gets its layout defaults back instead of the
     * previous item's color.
     */
    private static class GameViewHolder extends BaseViewHolder {
        TextView nameView;
        TextView descView;
        ColorStateList nameColors;
        ColorStateList descColors;

        public GameViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            nameView = (TextView) itemView.findViewById(R.id.lh);
            descView = (TextView) itemView.findViewById(R.id.kh);
            nameColors = nameView.getTextColors();
            descColors = descView.getTextColors();
        }

        @Override
        void bind(int position, final CommunityHomeItem item) {
            nameView.setText(item.title);
            descView.setText(item.subTitle);
            if (!TextUtils.isEmpty(item.color)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                nameView.setTextColor(Color.parseColor(item.color));
                descView.setTextColor(Color.parseColor(item.color));

            } else {
                nameView.setTextColor(nameColors);
                descView.setTextColor(descColors);
            }
            // Wired even when the link is empty; a click then does nothing after the connectivity
            // check.
            setClickAction(itemView, item.link, item);
        }
    }

    /**
     * A section header with a horizontal strip of banner images taken from item.data.
     */
    private static class BannerViewHolder extends BaseViewHolder {
        RecyclerView recyclerView;
        TextView titleView;
        TextView subtitleView;
        TextView actionView;

        BannerAdapter adapter;

        public BannerViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.qh);
            // The layout manager is set once per holder; bind only swaps the adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            titleView = (TextView) itemView.findViewById(R.id.ph);
            subtitleView = (TextView) itemView.findViewById(R.id.oh);
            actionView = (TextView) itemView.findViewById(R.id.nh);
        }

        @Override
        void bind(int position, CommunityHomeItem item) {

            // Null or empty data hides the views, detaches the inner adapter and returns.
            if (item.data == null || item.data.length == 0) {
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                adapter = null;
                recyclerView.setAdapter(null);
                return;
            }

            if (!TextUtils.isEmpty(item.title)) {
                titleView.setText(item.title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.subTitle)) {
                subtitleView.setText(item.subTitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // The header click and the action label appear together, only when the item has a
            // link.
            if (!TextUtils.isEmpty(item.link)) {
                setClickAction(itemView, item.link, item);
                actionView.setVisibility(View.VISIBLE);
            } else {
                itemView.setOnClickListener(null);
                actionView.setVisibility(View.GONE);
            }

            // A new BannerAdapter is built on every bind, even for the same item, unlike
            // PreviewViewHolder, which reuses its adapter.
            adapter = new BannerAdapter(item);
            recyclerView.setAdapter(adapter);
        }

        private static class BannerItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView titleView;
            TextView subtitleView;
            View container;

            public BannerItemViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.rh);
                titleView = (TextView) itemView.findViewById(R.id.th);
                subtitleView = (TextView) itemView.findViewById(R.id.sh);
                container = itemView.findViewById(R.id.Nn);
            }
        }

        /**
         * Non-static inner class, so it reads the enclosing holder's requestManager at bind time.
         * bind only creates it when item.data is non-null and non-empty.
         */
        private class BannerAdapter extends RecyclerView.Adapter<BannerItemViewHolder> {
            BHomeData[] banners;
            CommunityHomeItem item;

            public BannerAdapter(CommunityHomeItem item) {
                this.item = item;
                banners = item.data;
            }

            @Override
            public int getItemCount() {
                return banners.length;
            }

            @Override
            public void onBindViewHolder(final BannerItemViewHolder holder, final int position) {
                holder.titleView.setText(banners[position].title);
                holder.subtitleView.setText(banners[position].subTitle);

                // When the load fails, Glide shows the placeholder icon for the item code, and the
                // listener drops the container background and stretches the image with FIT_XY.
                // When it succeeds, the container gets the pm background and the image is
                // centered. Both callbacks return false, so Glide still applies the resource or
                // error drawable to the ImageView.
                ImageLoader.loadUrlWithOptionsAndListener(requestManager, holder.imageView, banners[position].image,
                        new RequestOptions().error(getPlaceholderIcon(item.code)),
                        new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.container.setBackground(null);
                                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.container.setBackgroundResource(R.drawable.pm);
                                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                                return false;
                            }
                        });

                // The click carries the banner's own link but reports the parent feed item.
                setClickAction(holder.itemView, banners[position].link, item);
            }

            @Override
            public BannerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BannerItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.D4, parent, false));
            }
        }
    }

    /**
     * A header row whose action label, and its click, exist only when the item has a link.
     */
    private static class TitleViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView actionView;

        public TitleViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            titleView = (TextView) itemView.findViewById(R.id.ph);
            subtitleView = (TextView) itemView.findViewById(R.id.oh);
            actionView = (TextView) itemView.findViewById(R.id.nh);
        }

        @Override
        void bind(int position, CommunityHomeItem item) {
            titleView.setText(item.title);
            if (TextUtils.isEmpty(item.subTitle)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(item.subTitle);
            }

            if (!TextUtils.isEmpty(item.link)) {
                setClickAction(itemView, item.link, item);
                actionView.setVisibility(View.VISIBLE);
            } else {
                itemView.setOnClickListener(null);
                actionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fallback row for any type code that onCreateViewHolder does not match. onBindViewHolder
     * sets its divider from the type of the next row.
     */
    private static class ItemViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView imageView;
        View divider;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            titleView = (TextView) itemView.findViewById(R.id.jh);
            subtitleView = (TextView) itemView.findViewById(R.id.hh);
            imageView = (ImageView) itemView.findViewById(R.id.ih);
            divider = itemView.findViewById(R.id.gh);
        }

        @Override
        void bind(int position, final CommunityHomeItem item) {
            titleView.setText(item.title);
            if (!TextUtils.isEmpty(item.subTitle)) {
                subtitleView.setText(item.subTitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // When there is no thumbnail, the image view is hidden and no load is started.
            if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlWithOptions(requestManager, imageView, item.thumbnailUrl, new RequestOptions().error(getPlaceholderIcon(item.code)));
            } else {
                imageView.setVisibility(View.GONE);
            }

            setClickAction(itemView, item.link, item);
        }
    }

    /**
     * Serves both PREVIEW_C and PREVIEW_D rows; the outer layout differs by type, and
     * PreviewAdapter picks the inner row layout.
     */
    private static class PreviewViewHolder extends BaseViewHolder {
        RecyclerView recyclerView;
        PreviewAdapter adapter;

        public PreviewViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.wh);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        void bind(int position, CommunityHomeItem item) {
            // Compares by reference: binding the same item object again keeps the current adapter,
            // while an equal but separate object builds a new one.
            if (adapter == null || adapter.item != item) {
                adapter = new PreviewAdapter(item);
                recyclerView.setAdapter(adapter);
            }
        }

        private static class PreviewItemViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView titleView;
            ImageView badgeView;

            public PreviewItemViewHolder(View itemView) {
                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.uh);
                titleView = (TextView) itemView.findViewById(R.id.xh);
                badgeView = (ImageView) itemView.findViewById(R.id.vh);
            }
        }

        /**
         * item.data must be non-null, because getItemCount reads its length.
         */
        private class PreviewAdapter extends RecyclerView.Adapter<PreviewItemViewHolder> {
            BHomeData[] banners;
            CommunityHomeItem item;

            public PreviewAdapter(CommunityHomeItem item) {
                this.item = item;
                banners = item.data;
            }

            @Override
            public int getItemCount() {
                return banners.length;
            }

            @Override
            public void onBindViewHolder(PreviewItemViewHolder holder, int position) {
                ImageLoader.loadRedirectingUrlWithOptions(requestManager, holder.icon, banners[position].image, new RequestOptions().error(getPlaceholderIcon(item.code)));
                // titleView and badgeView may be absent from one of the two inner row layouts,
                // hence the null checks.
                if (holder.titleView != null) {
                    holder.titleView.setText(banners[position].title);
                }
                if (holder.badgeView != null) {
                    // The badge shows only for entries flagged as video thumbnails, and is hidden
                    // again on recycled rows that are not.
                    if (banners[position].isVideoThumbnail) {
                        holder.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.badgeView.setVisibility(View.GONE);
                    }
                }

                setClickAction(holder.itemView, banners[position].link, item);
            }

            @Override
            public PreviewItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // viewType is ignored. The layout follows the parent item's type: I4 for
                // PREVIEW_C, G4 for anything else.
                if (item.type == CommunityHomeItem.HomeType2.PREVIEW_C) {
                    return new PreviewItemViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.I4, parent, false));
                } else {
                    return new PreviewItemViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.G4, parent, false));
                }
            }
        }
    }

    /**
     * Shows up to eight shortcut menu entries, one per slot group, loaded from a remote menu list
     * that is cached by item code.
     */
    private static class ShortcutViewHolder extends BaseViewHolder {
        ViewGroup menuContainer;
        ViewGroup moreContainer;

        /**
         * Slot i receives menu entry i; renderMenu indexes this array directly.
         */
        ViewGroup[] rows = null;

        ViewGroup row1;
        ViewGroup row2;
        ViewGroup row3;
        ViewGroup row4;
        ViewGroup row5;
        ViewGroup row6;
        ViewGroup row7;
        ViewGroup row8;

        public static final int MAX_ROW_ITEMS = 4;
        /**
         * 4 * 2 = 8 slots, matching the eight row groups.
         */
        public static final int MAX_ITEMS = MAX_ROW_ITEMS * 2;

        /**
         * Cached per holder instance, so a newly created holder fetches again even for a code
         * another holder has cached.
         */
        private Map<String, List<com.google.gson.internal.LinkedTreeMap>> menuCache = new HashMap();
        /**
         * The item from the latest bind. An async response renders only if this still refers to
         * the item that made the request.
         */
        private CommunityHomeItem boundItem;


        public ShortcutViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            menuContainer = itemView.findViewById(R.id.Ah);
            moreContainer = itemView.findViewById(R.id.Fh);

            row1 = itemView.findViewById(R.id.Bh);
            row2 = itemView.findViewById(R.id.Ch);
            row3 = itemView.findViewById(R.id.Dh);
            row4 = itemView.findViewById(R.id.Eh);
            row5 = itemView.findViewById(R.id.Gh);
            row6 = itemView.findViewById(R.id.Hh);
            row7 = itemView.findViewById(R.id.Ih);
            row8 = itemView.findViewById(R.id.Jh);
            rows = new ViewGroup[] {row1, row2, row3, row4, row5, row6, row7, row8};
        }

        /**
         * Expects menuCache to hold item.code. With 10 entries, slots 0–6 get entries and slot 7
         * becomes the all-shortcuts link, then the loop breaks at index 7. With exactly 8 entries,
         * all eight render and index reaches 8. With 3 entries, index ends at 3: the menu shows
         * and moreContainer is hidden.
         */
        private void renderMenu(CommunityHomeItem item) {

            int index = 0;
            for (com.google.gson.internal.LinkedTreeMap data : menuCache.get(item.code)) {
                // Turns the Gson map back into a JsonObject so it can use has() and get() lookups.
                com.google.gson.JsonObject menuJson = GsonUtils.get().gson().toJsonTree(data).getAsJsonObject();
                // Inflated with attachToRoot false so the layout params come from the slot, then
                // added explicitly.
                final View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.K4, rows[index], false);
                ImageView iconView = view.findViewById(R.id.yh);
                TextView nameView = view.findViewById(R.id.zh);

                // With more menus than slots, the last slot links to the full shortcut list
                if (index == MAX_ITEMS - 1 && menuCache.get(item.code).size() > MAX_ITEMS) {
                    iconView.setImageResource(R.drawable.Y3);
                    String title = itemView.getContext().getString(R.string.D3);
                    nameView.setText(title);
                    rows[index].addView(view);
                    // Single-argument URLEncoder.encode uses the platform default charset, and it
                    // encodes spaces as '+'.
                    setClickAction(view, String.format("nc2://allShortcut?title=%s", URLEncoder.encode(title)), item);
                    break;
                }

                // Each value starts as an empty string and is replaced only when the has() check on
                // its key succeeds. iconStyle is always MIDDLE_AGE_LINE.
                String customIcon = "";
                if (menuJson.has("customIcon")) {
                    customIcon = menuJson.get("customIcon").getAsString();
                }
                String link = "";
                if (menuJson.has("link")) {
                    link = menuJson.get("link").getAsString();
                }
                String linkType = "";
                if (menuJson.has("iconType")) {
                    linkType = menuJson.get("iconType").getAsString();
                }
                MainMenuIconStyle iconStyle = MainMenuIconStyle.MIDDLE_AGE_LINE;
                String name = "";
                if (menuJson.has("displayName")) {
                    name = menuJson.get("displayName").getAsString();
                }
                nameView.setText(name);
                if (link.contains("?")) {
                    link += "&title=" + URLEncoder.encode(nameView.getText().toString());
                } else {
                    link += "?title=" + URLEncoder.encode(nameView.getText().toString());
                }
                AppUtils.loadMenuIcon(customIcon, link, iconStyle, linkType, iconView, requestManager);

                rows[index].addView(view);
                // The tag key R.string.Do holds the entry's JsonObject; MenuAdapter uses the same
                // key.
                view.setTag(R.string.Do, menuJson);
                setClickAction(view, link, item);

                index++;
                if (index == MAX_ITEMS) break;
            }
            // When there are no entries, index stays 0 and neither container's visibility is
            // changed here.
            if (index > 0) {
                menuContainer.setVisibility(View.VISIBLE);
                if (index >= MAX_ROW_ITEMS) {
                    moreContainer.setVisibility(View.VISIBLE);
                } else {
                    moreContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        void bind(int position, final CommunityHomeItem item) {

            boundItem = item;

            // Recycled holders keep the child views they added before, so every slot is emptied
            // before the menu is rendered or requested.
            for (ViewGroup r : rows) {
                r.removeAllViews();
            }

            // Only an uncached code triggers a request. The menu appears when the response arrives,
            // if the holder is still bound to the item captured here. A failed response caches nothing, so
            // the next bind asks again.
            if (!menuCache.containsKey(item.code)) {
                Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
                builder.setCallBack(new NeNetworkCallBack<Map>() {
                    @Override
                    public void onResult(@NonNull NeNetworkResponse<Map> response) {
                        if (response.isSuccess()) {
                            // The response map's "menu" value is cast without a check to a list of
                            // Gson maps.
                            menuCache.put(item.code, (List<com.google.gson.internal.LinkedTreeMap>) response.getResult().get("menu"));
                            // Compares by reference, so a response that arrives after the holder
                            // was rebound to another item is cached but not drawn.
                            if (boundItem == item) {
                                renderMenu(item);
                            }
                        }
                    }
                });

                builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
                // The bucket key is built from the item's contentsKey, and the locale comes from
                // RuntimeEnvironment.
                builder.addParams("bucket_key", String.format("contents.mtalk.content.mtalk_%s_menu.Activation", item.contentsKey));
                builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));

                // Until a success fills the cache, another bind for the same code sends another
                // request.
                Ne.Companion.get().doWorkOutsideQueue(builder.toWork());
            } else {
                renderMenu(item);
            }
        }
    }

    public CommunityHomeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type codes double as view types; onCreateViewHolder maps them back to holder classes.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.getCode();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matched in order; any code not listed falls through to ItemViewHolder.
        if (viewType == CommunityHomeItem.HomeType2.GAME.getCode()) {
            return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.A4, parent, false), listener);
        }

        if (viewType == CommunityHomeItem.HomeType2.BANNER.getCode()) {
            return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.C4, parent, false), listener);
        }

        if (viewType == CommunityHomeItem.HomeType2.TITLE.getCode()) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.B4, parent, false), listener);
        }

        if (viewType == CommunityHomeItem.HomeType2.PREVIEW_C.getCode()) {
            return new PreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.H4, parent, false), listener);
        }

        if (viewType == CommunityHomeItem.HomeType2.PREVIEW_D.getCode()) {
            return new PreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.F4, parent, false), listener);
        }

        if (viewType == CommunityHomeItem.HomeType2.SHORTCUT.getCode()) {
            return new ShortcutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.J4, parent, false), listener);
        }

        // Default
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z4, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CommunityHomeItem item = getItem(position);
        // Assigned before bind, because bind and the nested adapters load images through the
        // holder's field.
        holder.requestManager = requestManager;
        holder.bind(position, item);

        // Margins are rewritten on every bind because holders are recycled across positions.
        // Position 0 sets the top margin and clears the bottom margin. The last row, when
        // it is not also the first, gets the bottom margin.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            p.topMargin = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.D2);
            p.bottomMargin = 0;
        } else {
            p.topMargin = 0;
            if (position == getItemCount() - 1) {
                p.bottomMargin = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.C2);
            } else {
                p.bottomMargin = 0;
            }
        }
        holder.itemView.setLayoutParams(p);

        // A row followed by GAME shows its placeholder. A row followed by a different type shows
        // its content. A row followed by the same type hides both. For example, TITLE then ITEM
        // shows content, ITEM then ITEM hides both, and GAME then GAME shows the placeholder.
        if (position < getItemCount() - 1) {
            CommunityHomeItem nextItem = getItem(position + 1);
            if (nextItem.type == CommunityHomeItem.HomeType2.GAME) {
                showPlaceholder(holder);
            } else if (item.type != nextItem.type) {
                showContent(holder);
            } else {
                hideAll(holder);
            }

            // The divider shows only between consecutive rows of the same type, and never on the
            // last row.
            if (holder instanceof HomeFeedAdapter.ItemViewHolder) {
                ((HomeFeedAdapter.ItemViewHolder) holder).divider.setVisibility(item.type != nextItem.type ? View.GONE : View.VISIBLE);
            }
        } else {
            hideAll(holder);
            if (holder instanceof HomeFeedAdapter.ItemViewHolder) {
                ((HomeFeedAdapter.ItemViewHolder) holder).divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the error drawable for image loads: K1 when the code equals the converted AION
     * alias, otherwise L1.
     */
    private static int getPlaceholderIcon(String code) {
        return TextUtils.equals(GameType.convert(GameType.AION, GameConstants.SERVICE_ALIAS), code) ? R.drawable.K1 : R.drawable.L1;
    }

    /**
     * Null-safe, because not every holder layout contains both views.
     */
    private void showPlaceholder(BaseViewHolder holder) {
        if (holder.placeholderView != null) {
            holder.placeholderView.setVisibility(View.VISIBLE);
        }
        if (holder.contentView != null) {
            holder.contentView.setVisibility(View.GONE);
        }
    }

    private void showContent(BaseViewHolder holder) {
        if (holder.placeholderView != null) {
            holder.placeholderView.setVisibility(View.GONE);
        }
        if (holder.contentView != null) {
            holder.contentView.setVisibility(View.VISIBLE);
        }
    }

    private void hideAll(BaseViewHolder holder) {
        if (holder.placeholderView != null) {
            holder.placeholderView.setVisibility(View.GONE);
        }
        if (holder.contentView != null) {
            holder.contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input is ignored and keeps the current rows; clear() is the way to empty the
     * feed. The elements are copied into the existing list rather than keeping the caller's list,
     * and every row is rebound.
     */
    public void setItems(List<CommunityHomeItem> items) {
        if (items == null || items.size() < 1) {
            return;
        }

        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the list was already empty.
     */
    public void clear() {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the parsed link, the clicked view and the feed item that owns the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Uri uri, CommunityHomeItem item);
    }
}
