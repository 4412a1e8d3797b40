/*
 * Drives an expandable list in which each group is a character (the group's leader profile) and
 * its children are that character's chat channels. The same data also feeds sticky group headers.
 * Rows are bound from the channel data. For clan channels they also use game-specific data that
 * GameChannelUtils.dispatchTypedChannel passes to a listener. Collapsed groups show up to three
 * combined thumbnails, which refreshGroup builds on a worker thread and posts back through the
 * main-thread handler. updateChannelPosition replaces a channel in place and can move it toward
 * the top; selection lives in a map keyed by channel id and is posted on the EventBus after each
 * toggle.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.CheckedChannelsEvent;
import com.sybenex.community.callback.ListenerDispatchKt;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelGroup;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.SelectionList;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.GameCodes.GameType;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.utils.glide.ImageLoader;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.ExpandCollapseController;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Besides the expandable adapter callbacks, it answers the sticky-header questions by mapping
 * flattened positions to group indexes with the library's expandableList, and binds headers by
 * reusing the group row layout.
 */
public class ChannelListAdapter extends ExpandableRecyclerViewAdapter<ChannelListAdapter.GroupViewHolder, ChannelListAdapter.ChildViewHolder> implements StickyHeaderDecoration.HeaderAdapter {
    private static final String TAG = "f";

    /**
     * Thumbnail edge lengths in dp: 50 for channel rows, 24 for the small previews in collapsed
     * group rows. loadThumbnails uses half of the chosen size as corner radius, so 25 dp or 12 dp.
     */
    private static final float THUMB_SIZE_LARGE = 50;
    private static final int THUMB_SIZE_SMALL = 24;

    private Context context;
    /**
     * Handler on the main looper; refreshGroup posts its worker-thread result through it so that
     * the group list is changed and notified on the UI thread.
     */
    private Handler mainHandler;

    /**
     * Read on every child bind to show the checkbox, narrow the title and hide the push icon;
     * setSelectMode alone does not rebind rows.
     */
    private boolean selectMode = false;
    private RequestManager requestManager;
    /**
     * Selected channels keyed by channel id. toggleSelectChannel adds and removes entries, and
     * onBindChildViewHolder derives each checkbox state with containsKey, so two Channel objects
     * with the same id count as one selection.
     */
    private HashMap<String, Channel> selectedChannels = new HashMap<>();

    /**
     * One listener is shared by every child row (and by the checkbox in select mode), and one by
     * every group root. Each view carries its channel and group as tags, so a single listener can
     * tell rows apart.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener groupClickListener;

    /**
     * Group index that getHeaderId last returned for a child position. Other positions reuse it so
     * the pinned header stays until another child is reached; it is -1 after a failed lookup.
     */
    private int lastPinnedIndex = -1;

    /**
     * The groups list is handed to the library and later cleared and refilled in place by
     * setGroups, so the caller's list and this adapter share it.
     */
    public ChannelListAdapter(Context context, List<? extends ExpandableGroup> groups, RequestManager requestManager) {
        super(groups);
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.requestManager = requestManager;
    }

    /**
     * Builds at most three preview entries for a collapsed group row from its channels in list
     * order, skipping world channels. Example: [world, A, B, C, D] yields entries for A, B and C,
     * then the loop condition stops. Each entry holds image URLs and a sortable flag equal to "has
     * new messages", which onBindGroupViewHolder shows as the alert icon. It is called on
     * refreshGroup's worker thread.
     */
    @NonNull
    private ArrayList<SelectionList> buildChannelThumbs(final UserProfile channelLeader, List<Channel> channels) {
        ArrayList<SelectionList> channelThumbs = new ArrayList<>();
        for (int i = 0, len = channels.size(); i < len && channelThumbs.size() != 3; i++) {
            final Channel channel = channels.get(i);

            // World channels get no preview slot and do not count toward the three.
            if (channel.isWorldChannel()) {
                continue;
            }

            final SelectionList selection = new SelectionList();

            // Clan channels take their image from the leader's game data instead of the channel.
            // Whichever listener callback dispatchTypedChannel invokes fills the selection; if
            // none of the overriding ones sets items, they stay as SelectionList left them.
            if (channel.isClan()) {
                GameChannelUtils.dispatchTypedChannel(channelLeader, new ChannelListener() {
                    @Override
                    public void onCharacterInfo2(CharacterInfo2 info) {
                        // A CharacterInfo2 without a clan leaves this entry without items.
                        if (info.getClan() != null) {
                            selection.setItems(new String[]{info.getClan().getEmblemData()});
                        }
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail detail) {
                        selection.setItems(new String[]{GameUtils.getBaseUrl()});
                    }

                    @Override
                    public void onCharacterInfo(CharacterInfo info) {
                        selection.setItems(new String[]{GameUtils.getEmblemUrl(info.getRaceId())});
                    }

                    @Override
                    public void onClassKindData(ClassKindData summary) {
                        // Callbacks not needed here defer to the interface's default methods.
                        ChannelListener.super.onClassKindData(summary);
                    }

                    @Override
                    public void onL2mCharacter(L2mCharacter profile) {
                        ChannelListener.super.onL2mCharacter(profile);
                    }

                    @Override
                    public void onBns2ChannelInfo(Bns2ChannelInfo record) {
                        ChannelListener.super.onBns2ChannelInfo(record);
                    }
                });

            } else {
                // Other channels use their own thumbnail URLs, which loadThumbnails later lays out
                // by count.
                selection.setItems(channel.getChannelThumbUrls());
            }

            // Drives the small alert icon over this preview in onBindGroupViewHolder.
            selection.setSortable(channel.getNewMessageCount() > 0);
            channelThumbs.add(selection);
        }

        return channelThumbs;
    }

    /**
     * Maps a race id to a drawable: "1" gives R.drawable.In, and "0" or any other string keeps
     * R.drawable.Hn.
     */
    private int getStatusIconRes(CharacterInfo userProfile) {
        String raceId = userProfile.getRaceId();
        int resId = R.drawable.Hn;

        switch (raceId) {
            case "0":
                break;

            case "1":
                resId = R.drawable.In;
                break;
        }

        return resId;
    }

    /**
     * Binds an ordinary (neither world nor clan) channel: title, member count and a combined
     * thumbnail from the channel's own URLs at the large size with no error fallback.
     */
    private void bindChannel(final ChildViewHolder holder, Channel channel) {
        holder.contentsLayout.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);

        // The count comes from the channel's stored member list. The label is shown only when it
        // is above zero and the type is not OneToOne: 5 members in a group channel shows "5",
        // while a OneToOne channel always hides it.
        int memberCount = channel.getChannelMemberDBList().size();

        // 1:1 단체
        if (memberCount > 0 && !TextUtils.equals(channel.getChannelType(), "OneToOne")) {
            holder.countText.setText(memberCount + "");
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        holder.titleText.setText(channel.getChannelTitle());

        loadThumbnails(holder.thumbContainer, false, false, channel.getChannelThumbUrls());
    }

    /**
     * Fills the last-message line, timestamp, sticker and image markers, unread badge and push
     * icon of a child row. It runs after the type-specific binder and relies on
     * onBindChildViewHolder having reset these views, since it only turns some of them on. World
     * channels return at once because bindWorldChannel has already set their text.
     */
    private void bindLastMessage(final ChildViewHolder holder, ChannelGroup channelGroup, Channel channel, final UserProfile userProfile) {
        if (channel.isWorldChannel()) {
            return;
        }

        String lastMessage = channel.getLastMessage();

        // With no stored last message, clan channels show the clan or guild name plus a fixed
        // suffix string; other channels keep the empty text set by the bind reset.
        if (lastMessage == null) {
            if (channel.isClan()) {
                GameChannelUtils.dispatchTypedChannel(userProfile, new ChannelListener() {
                    @Override
                    public void onCharacterInfo2(CharacterInfo2 info) {
                        if (info.getClan() == null) {
                            return;
                        }

                        String clanName = info.getClan().getName();
                        holder.lastMessageText.setText(clanName + " " + context.getString(R.string.b4));
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail detail) {
                        if (detail.getGuild() == null) {
                            return;
                        }

                        String clanName = detail.getGuild().getName();
                        holder.lastMessageText.setText(clanName + " " + context.getString(R.string.c4));
                    }

                    @Override
                    public void onCharacterInfo(CharacterInfo info) {
                        if (info.getGuild() == null) {
                            return;
                        }

                        String clanName = info.getGuild().getGuildName();
                        holder.lastMessageText.setText(clanName + " " + context.getString(R.string.d4));
                    }

                    @Override
                    public void onClassKindData(ClassKindData summary) {
                        ChannelListener.super.onClassKindData(summary);
                    }

                    @Override
                    public void onL2mCharacter(L2mCharacter profile) {
                        ChannelListener.super.onL2mCharacter(profile);
                    }

                    @Override
                    public void onBns2ChannelInfo(Bns2ChannelInfo record) {
                        ChannelListener.super.onBns2ChannelInfo(record);
                    }
                });
            }

            holder.unreadBadge.setVisibility(View.GONE);
            holder.stickerImage.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the time slot's space, so the row layout does not
            // shift.
            holder.timeText.setVisibility(View.INVISIBLE);

        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.lastMessageText.setText(channel.getLastMessage());
            holder.lastMessageText.setSelected(true);

            // Today's date in the same short format used for the message date below, so equal
            // strings mean the message is from today.
            String today = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);

            long dateTime = channel.getLastMessageDateTime();

            // A zero timestamp on the channel falls back to the database. The query takes this
            // channel's newest message that has successType "done", is not deleted and has
            // charFlag equal to the leader's character id, ordered by dateTime descending. The
            // query runs inside the bind call.
            if (dateTime == 0) {
                try {
                    QueryBuilder<ChannelMessage, Integer> queryBuilder = CommunityDatabase.getInstance(context).getChannelMessageDao().queryBuilder();
                    queryBuilder.where().eq("channelId", channel.getChannelId()).and().eq("successType", "done").and().eq("isDelete", false).and().eq("charFlag", userProfile.getCharacterId());
                    queryBuilder.orderBy("dateTime", false);

                    ChannelMessage lastChannelMessage = queryBuilder.queryForFirst();

                    if (lastChannelMessage != null) {
                        dateTime = lastChannelMessage.getDateTime();
                    }
                } catch (SQLException e) {
                    // A query failure is only logged and leaves dateTime at 0, which leads to an
                    // empty time text.
                    Logger.debug(TAG, "");
                }
            }

            // Messages from today show the time and older ones show the date. Example: a message
            // at 14:05 today formats to the same date string as today, so the time is shown; a
            // message from yesterday keeps its date.
            if (dateTime > 0) {
                String time = DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);

                if (time.equals(today)) {
                    time = DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
                }

                holder.timeText.setText(time);
            } else {
                // Clears any text left by a recycled row.
                holder.timeText.setText("");
            }

            if (channel.getLastMessageType() != null) {
                // Sticker thumbnails come from bundled assets, with the file name built from the
                // channel's extension value.
                if (TextUtils.equals(channel.getLastMessageType(), "Sticker")) {
                    holder.stickerImage.setVisibility(View.VISIBLE);

                    String stickerUrl =
                            "file:///android_asset/stickers/thumbnail/mtalk_emoji_thumb_" + channel.getExtensionValue() + ".png";

                    ImageLoader.loadUri(requestManager, holder.stickerImage, Uri.parse(stickerUrl));

                } else if (TextUtils.equals(channel.getLastMessageType(), "Image")) {
                    // imageIcon was hidden in onBindChildViewHolder, so only image messages show
                    // it.
                    holder.imageIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // This only turns the badge on. It was hidden earlier in the bind, including in the
        // no-message branch, so a channel with new messages shows it in both cases.
        if (channel.getNewMessageCount() > 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        }

        // The push icon shows only when push status is off and the list is not in select mode.
        holder.pushIcon.setVisibility(channel.getPushStatus() || isSelectMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * show thumbnail ( maximum 4)
     *
     * @param thumbContainer {@link ViewGroup}
     * @param searchMode     {@link Boolean}
     * @param isError        {@link Boolean}
     * @param thumbnailUrls  {@link String[]}
     */
    private void loadThumbnails(ViewGroup thumbContainer, boolean searchMode, boolean isError, String... thumbnailUrls) {
        // Views are removed first because holders are recycled, and exactly one combined view is
        // added at the end. The layout depends on the URL count: none gives a default circle
        // image, one a single image, two a left/right split, three a left half with two right
        // quarters, and four or more four quadrants. Each piece is center-cropped and rounded only
        // on its outer corners, so together they form one rounded shape.
        thumbContainer.removeAllViews();

        View combinedPhoto;
        ImageView photo1;
        ImageView photo2;
        ImageView photo3;
        ImageView photo4;

        // Example: at display density 2.0 the large size gives 100 px with a 50 px radius, and the
        // small size gives 48 px with 24 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (searchMode ? THUMB_SIZE_SMALL : THUMB_SIZE_LARGE), context.getResources().getDisplayMetrics());
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (searchMode ? THUMB_SIZE_SMALL : THUMB_SIZE_LARGE) / 2, context.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams thumbParam = new LinearLayout.LayoutParams(size, size);
        MultiTransformation transformation;

        // A null array and an empty one both fall to the default drawable.
        if (thumbnailUrls == null || thumbnailUrls.length == 0) {
            combinedPhoto = View.inflate(context, R.layout.v3, null);
            combinedPhoto.setLayoutParams(thumbParam);

            photo1 = (ImageView) combinedPhoto.findViewById(R.id.Af);

            ImageLoader.loadResourceWithOptions(requestManager, photo1, R.drawable.Mn, new RequestOptions().circleCrop());

        } else if (thumbnailUrls.length == 1) {
            combinedPhoto = View.inflate(context, R.layout.v3, null);
            combinedPhoto.setLayoutParams(thumbParam);

            photo1 = (ImageView) combinedPhoto.findViewById(R.id.Af);

            // isError selects a fallback drawable when the only URL is null. A caller passing one
            // null String through the varargs gets the array [null] and lands here; without
            // isError that URL goes to the image loader unchanged.
            if (isError) {
                if (thumbnailUrls == null || thumbnailUrls[0] == null) {
                    ImageLoader.loadResourceWithOptions(requestManager, photo1, R.drawable.U6, new RequestOptions().circleCrop());

                } else {
                    ImageLoader.loadRedirectingUrl(requestManager, photo1, thumbnailUrls[0]);
                }

            } else {
                ImageLoader.loadRedirectingUrl(requestManager, photo1, thumbnailUrls[0]);
            }

        } else if (thumbnailUrls.length == 2) {
            combinedPhoto = View.inflate(context, R.layout.w3, null);
            combinedPhoto.setLayoutParams(thumbParam);

            photo1 = (ImageView) combinedPhoto.findViewById(R.id.Bf);
            photo2 = (ImageView) combinedPhoto.findViewById(R.id.Cf);

            // The left piece is rounded on its left corners and the right piece on its right ones;
            // each has its own placeholder while loading.
            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.LEFT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo1, thumbnailUrls[0], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.M1));

            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.RIGHT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo2, thumbnailUrls[1], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.N1));

        } else if (thumbnailUrls.length == 3) {
            combinedPhoto = View.inflate(context, R.layout.x3, null);
            combinedPhoto.setLayoutParams(thumbParam);

            photo1 = (ImageView) combinedPhoto.findViewById(R.id.Df);
            photo2 = (ImageView) combinedPhoto.findViewById(R.id.Ef);
            photo3 = (ImageView) combinedPhoto.findViewById(R.id.Ff);

            // Three URLs: the first fills the left half, the second the top right and the third
            // the bottom right.
            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.LEFT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo1, thumbnailUrls[0], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.M1));

            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo2, thumbnailUrls[1], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.Q1));

            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo3, thumbnailUrls[2], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.R1));
        } else {
            // Four or more URLs: one quadrant per corner in the order top left, bottom left, top
            // right, bottom right; thumbnailUrls[4] and later are not shown.
            combinedPhoto = View.inflate(context, R.layout.y3, null);
            combinedPhoto.setLayoutParams(thumbParam);

            photo1 = (ImageView) combinedPhoto.findViewById(R.id.Gf);
            photo2 = (ImageView) combinedPhoto.findViewById(R.id.Hf);
            photo3 = (ImageView) combinedPhoto.findViewById(R.id.If);
            photo4 = (ImageView) combinedPhoto.findViewById(R.id.Jf);

            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP_LEFT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo1, thumbnailUrls[0], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.O1));

            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo2, thumbnailUrls[1], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.P1));

            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo3, thumbnailUrls[2], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.Q1));

            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT));
            ImageLoader.loadRedirectingUrlWithOptions(requestManager, photo4, thumbnailUrls[3], RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.R1));
        }

        // The bind reset may have made the container INVISIBLE, so it is shown again here.
        thumbContainer.setVisibility(View.VISIBLE);
        thumbContainer.addView(combinedPhoto);
    }

    /**
     * Binds a clan channel row from the leader's clan or guild rather than the channel. It sets
     * the name as title, the member list size as count, and the clan image through loadThumbnails
     * with isError true. A null profile, or game data without a clan or member list, leaves the
     * row as the reset left it, with its contents hidden.
     */
    private void bindClanInfo(final ChildViewHolder holder, UserProfile userProfile) {
        if (userProfile == null) {
            return;
        }

        GameChannelUtils.dispatchTypedChannel(userProfile, new ChannelListener() {
            @Override
            public void onCharacterInfo2(CharacterInfo2 info) {
                if (info.getClan() == null || info.getClan().getMembers() == null) {
                    return;
                }

                holder.contentsLayout.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);

                holder.titleText.setText(info.getClan().getName());

                int memberSize = info.getClan().getMembers().size();

                // A zero member count leaves the count label INVISIBLE from the reset.
                if (memberSize > 0) {
                    holder.countText.setText(memberSize + "");
                    holder.countText.setVisibility(View.VISIBLE);
                }

                // The emblem data is passed as the single URL; if it is null, the isError fallback
                // drawable is used.
                loadThumbnails(holder.thumbContainer, false, true, info.getClan().getEmblemData());
            }

            @Override
            public void onCharacterDetail(CharacterDetail detail) {
                if (detail.getGuild() == null || detail.getGuild().getMembers() == null) {
                    return;
                }

                holder.contentsLayout.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);

                holder.titleText.setText(detail.getGuild().getName());

                int memberSize = detail.getGuild().getMembers().size();

                if (memberSize > 0) {
                    holder.countText.setText(memberSize + "");
                    holder.countText.setVisibility(View.VISIBLE);
                }

                loadThumbnails(holder.thumbContainer, false, true, GameUtils.getBaseUrl());
            }

            @Override
            public void onCharacterInfo(CharacterInfo info) {
                if (info.getGuild() == null || info.getGuild().getMembers() == null) {
                    return;
                }

                holder.contentsLayout.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);

                holder.titleText.setText(info.getGuild().getGuildName());

                int memberSize = info.getGuild().getMembers().size();

                if (memberSize > 0) {
                    holder.countText.setText(memberSize + "");
                    holder.countText.setVisibility(View.VISIBLE);
                }

                loadThumbnails(holder.thumbContainer, false, true, GameUtils.getEmblemUrl(info.getRaceId()));
            }

            @Override
            public void onClassKindData(ClassKindData summary) {
                ChannelListener.super.onClassKindData(summary);
            }

            @Override
            public void onL2mCharacter(L2mCharacter profile) {
                ChannelListener.super.onL2mCharacter(profile);
            }

            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo record) {
                ChannelListener.super.onBns2ChannelInfo(record);
            }
        });
    }

    /**
     * Shows a single circle-cropped drawable in a slot of the same size as loadThumbnails, for
     * cases where the image is a local resource rather than URLs.
     */
    private void loadDefaultThumb(ViewGroup thumbContainer, boolean searchMode, int resourceId) {
        thumbContainer.removeAllViews();

        View onePhoto;
        ImageView photo1;

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (searchMode ? THUMB_SIZE_SMALL : THUMB_SIZE_LARGE), context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams thumbParam = new LinearLayout.LayoutParams(size, size);

        onePhoto = View.inflate(context, R.layout.v3, null);
        onePhoto.setLayoutParams(thumbParam);

        photo1 = (ImageView) onePhoto.findViewById(R.id.Af);
        ImageLoader.loadResourceWithOptions(requestManager, photo1, resourceId, new RequestOptions().circleCrop());

        thumbContainer.setVisibility(View.VISIBLE);
        thumbContainer.addView(onePhoto);
    }

    /**
     * World channel rows use fixed title and message strings plus a default drawable, and hide
     * count, time, sticker, push icon, badge and image marker. bindLastMessage returns early for
     * world channels, so these settings stay.
     */
    private void bindWorldChannel(final ChildViewHolder holder) {
        holder.contentsLayout.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);

        holder.countText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.stickerImage.setVisibility(View.GONE);

        holder.pushIcon.setVisibility(View.GONE);
        holder.titleText.setText(R.string.fr);
        holder.lastMessageText.setText(R.string.er);

        holder.contentsLayout.setVisibility(View.VISIBLE);
        holder.unreadBadge.setVisibility(View.GONE);
        holder.imageIcon.setVisibility(View.GONE);

        loadDefaultThumb(holder.thumbContainer, false, R.drawable.Jn);
    }

    /**
     * Replaces the channel with the same id in group groupIndex and rebinds its row. It returns
     * the child index, or -1 when the channel is null, there are no groups or children, or no id
     * matches. groupIndex must be a valid index into getGroups(). updateChannelPosition uses the
     * returned index to decide whether to move the channel.
     */
    private int replaceChannel(int groupIndex, Channel channel) {
        if (channel == null) {
            return -1;
        }

        if (getGroups() == null || getGroups().size() < 1) {
            return -1;
        }

        final List<Channel> channels = getGroups()
                .get(groupIndex).getItems();

        if (channels == null || channels.size() < 1) {
            return -1;
        }

        final int channelSize = channels.size();

        for (int j = 0; j < channelSize; j++) {
            if (TextUtils.equals(channels.get(j).getChannelId(), channel.getChannelId())) {
                int flatPos = expandableList.getFlattenedChildIndex(groupIndex, j);

                // The list is changed only when a flattened position exists, but the matching
                // index is returned either way.
                if (flatPos > -1) {
                    try {
                        channels.set(j, channel);
                        notifyItemChanged(flatPos);
                    } catch (Exception e) {
                        // A failure in the set or the notify is logged, and the index is still
                        // returned.
                        Logger.debugWithThrowable(TAG, "Exception : ", e);
                    }
                }
                return j;
            }
        }

        return -1;
    }

    /**
     * Rebuilds the collapsed-row previews for one group. buildChannelThumbs runs on a new thread
     * over a copy of the items; the result is then stored on the group and its row notified on the
     * main thread.
     */
    private void refreshGroup(int groupIndex) {
        final int groupPos = groupIndex;
        final ChannelGroup channelGroup = (ChannelGroup) getGroups().get(groupPos);
        // The copy is taken on the calling thread, so later edits to the group's list (such as
        // moves by updateChannelPosition) do not change the list the worker iterates.
        final List<Channel> items = new ArrayList<Channel>(channelGroup.getItems());

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SelectionList> thumbs = buildChannelThumbs(channelGroup.getLeader(), items);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The group is looked up again because setGroups may have cleared and
                        // refilled the list while the worker ran; a group no longer in the list is
                        // ignored.
                        int currentPos = getGroups().indexOf(channelGroup);
                        if (currentPos < 0) {
                            return;
                        }

                        channelGroup.setGameCodes(thumbs);

                        ((List) getGroups()).set(currentPos, channelGroup);

                        // RecyclerView notifications need the flattened index of the group row,
                        // which shifts with the visible children of expanded groups before it.
                        final int nestedFlatPos = expandableList.getFlattenedGroupIndex(currentPos);

                        try {
                            notifyItemChanged(nestedFlatPos);
                        } catch (Exception e) {
                            Logger.debugWithThrowable(TAG, "Exception : ", e);
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Child rows and group rows use separate layouts; the group layout is also the sticky header
     * layout returned by getHeaderLayout.
     */
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.p4, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.o4, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Binds one channel row. Holders are recycled, so every view the later branches may touch is
     * reset first. The row then takes one of four forms, checked in this order: missing channel,
     * flagged character, the "empty" placeholder channel, or a real channel bound by its type.
     */
    @Override
    public void onBindChildViewHolder(final ChildViewHolder holder, int groupPosition, ExpandableGroup group, int childIndex) {
        ChannelGroup channelGroup = (ChannelGroup) group;

        Channel channel = channelGroup.getItems().get(childIndex);
        final UserProfile userProfile = channelGroup.getLeader();

        holder.thumbContainer.setVisibility(View.INVISIBLE);
        holder.countText.setVisibility(View.INVISIBLE);
        holder.contentsLayout.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.GONE);
        holder.titleText.setText("");
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Caps the title width at 150 dp while select mode shows the checkbox and 180 dp
        // otherwise, converted to pixels for this display.
        int maxWidth = (int) (isSelectMode() ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics()) : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, context.getResources().getDisplayMetrics()));
        holder.titleText.setMaxWidth(maxWidth);
        holder.imageIcon.setVisibility(View.GONE);
        holder.lastMessageText.setText("");
        holder.stickerImage.setVisibility(View.GONE);
        holder.unreadBadge.setVisibility(View.GONE);
        holder.emptyLayout.setVisibility(View.GONE);
        // A divider goes under every child but the last: with 3 items, childIndex 2 gives 2 > 2,
        // which is false, so it is hidden.
        holder.bottomDivider.setVisibility(group.getItemCount() - 1 > childIndex ? View.VISIBLE : View.GONE);

        // A null entry shows a fixed empty-state text and gets no tags or listener.
        if (channel == null) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.emptyText.setText(R.string.No);
            holder.contentsLayout.setVisibility(View.GONE);
            return;
        }

        // For a character the session flags, only a notice with a leading icon is shown, though
        // the channel tag is still set. Bounds are set first because setCompoundDrawables uses the
        // drawable's existing bounds.
        if (CommunitySession.getInstance().isCharacterFlagged(userProfile)) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.emptyText.setText(R.string.a2);
            holder.contentsLayout.setVisibility(View.GONE);

            holder.itemView.setTag(R.string.Eo, channel);

            final Drawable flag = ContextCompat.getDrawable(context, R.drawable.I8);
            flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());

            holder.emptyText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.O2));
            holder.emptyText.setCompoundDrawables(flag, null, null, null);

            return;
        }

        // A channel id of "empty" marks a placeholder child. In select mode it gets one fixed
        // text; otherwise the text depends on which game callback dispatchTypedChannel invokes,
        // and the CharacterInfo2 callback sets none.
        if (TextUtils.equals(channel.getChannelId(), "empty")) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.emptyText.setCompoundDrawables(null, null, null, null);

            if (selectMode) {
                holder.emptyText.setText(R.string.ho);
            } else {
                GameChannelUtils.dispatchTypedChannel(userProfile, new ChannelListener() {
                    @Override
                    public void onCharacterInfo2(CharacterInfo2 info) {
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail detail) {
                        holder.emptyText.setText(R.string.rb);
                    }

                    @Override
                    public void onCharacterInfo(CharacterInfo info) {
                        holder.emptyText.setText(R.string.qb);
                    }

                    @Override
                    public void onClassKindData(ClassKindData summary) {
                        ChannelListener.super.onClassKindData(summary);
                    }

                    @Override
                    public void onL2mCharacter(L2mCharacter profile) {
                        ChannelListener.super.onL2mCharacter(profile);
                    }

                    @Override
                    public void onBns2ChannelInfo(Bns2ChannelInfo record) {
                        ChannelListener.super.onBns2ChannelInfo(record);
                    }
                });
            }

            holder.contentsLayout.setVisibility(View.GONE);

            holder.itemView.setTag(R.string.Eo, channel);
            return;
        }

        // Clears the icon that the flagged branch may have left on this recycled holder.
        holder.emptyText.setCompoundDrawables(null, null, null, null);

        holder.selectCheckBox.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);

        // The checkbox carries the channel and group in its tags, and its checked state comes from
        // selectedChannels, so a rebind after toggleSelectChannel shows the current selection.
        if (isSelectMode()) {
            holder.selectCheckBox.setTag(R.string.Eo, channel);
            holder.selectCheckBox.setTag(R.string.Fo, channelGroup);
            holder.selectCheckBox.setChecked(selectedChannels.containsKey(channel.getChannelId()));

            if (itemClickListener != null)
                holder.selectCheckBox.setOnClickListener(itemClickListener);
        }

        // The world check comes first and the clan check second, so a channel that is both is
        // bound as a world channel.
        if (channel.isWorldChannel()) {
            bindWorldChannel(holder);
        } else if (channel.isClan()) {
            bindClanInfo(holder, userProfile);
        } else {
            bindChannel(holder, channel);
        }

        // Runs for all three kinds of channel; it returns at once for world channels.
        bindLastMessage(holder, channelGroup, channel, userProfile);

        // These tags let the shared item listener read which channel and group was clicked.
        holder.itemView.setTag(R.string.Fo, channelGroup);
        holder.itemView.setTag(R.string.Eo, channel);

        if (itemClickListener != null)
            holder.setClickListener(itemClickListener);
    }

    /**
     * Binds a character group row: name, server and game label. While the group is collapsed it
     * also shows a strip of up to three previews from the group's precomputed game codes. A null
     * group or leader leaves the row unbound.
     */
    @Override
    public void onBindGroupViewHolder(final GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        ChannelGroup channelGroup = (ChannelGroup) group;

        if (channelGroup == null) {
            return;
        }

        UserProfile userProfile = channelGroup.getLeader();

        if (userProfile == null) {
            return;
        }

        // Previews are rebuilt on every bind, so old ones are removed first.
        holder.thumbLayout.removeAllViews();
        holder.expandIcon.setVisibility(View.VISIBLE);

        String name = userProfile.getName();

        holder.titleText.setText(name);
        holder.subtitleText.setText(userProfile.getServerName());

        // No divider above the first row of the list.
        holder.divider.setVisibility(flatPosition == 0 ? View.GONE : View.VISIBLE);

        GameChannelUtils.dispatchTypedChannel(userProfile, new ChannelListener() {
            @Override
            public void onCharacterInfo2(CharacterInfo2 info) {
                holder.typeLabel.setText(R.string.n5);
            }

            @Override
            public void onCharacterDetail(CharacterDetail detail) {
                holder.typeLabel.setText(R.string.Zp);
            }

            @Override
            public void onCharacterInfo(CharacterInfo info) {
                holder.typeLabel.setText(R.string.Rp);
            }

            @Override
            public void onClassKindData(ClassKindData summary) {
                ChannelListener.super.onClassKindData(summary);
            }

            @Override
            public void onL2mCharacter(L2mCharacter profile) {
                ChannelListener.super.onL2mCharacter(profile);
            }

            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo record) {
                ChannelListener.super.onBns2ChannelInfo(record);
            }
        });

        // Previews show only when the group is collapsed and its character is not flagged;
        // expanded groups show the channels themselves.
        if (!isGroupExpanded(flatPosition) && !CommunitySession.getInstance().isCharacterFlagged(userProfile)) {
            // getGameCodes holds what refreshGroup stored from buildChannelThumbs, which yields at
            // most three entries; the i <= 2 bound also caps the strip at three.
            int size = channelGroup.getGameCodes().size();

            if (size > 0) {
                for (int i = 0; i < size && i <= 2; i++) {
                    View thumb = View.inflate(context, R.layout.X1, null);
                    TextView characterTxt = (TextView) thumb.findViewById(com.sybenex.community.R.id.text);
                    characterTxt.setVisibility(View.GONE);

                    ImageView alertIcon = (ImageView) thumb.findViewById(R.id.t1);
                    alertIcon.setVisibility(View.GONE);

                    RelativeLayout thumbContainer = (RelativeLayout) thumb.findViewById(R.id.Nu);

                    int childSize = channelGroup.getItems().size();

                    // With more than four channels, the third slot becomes a counter instead of a
                    // preview and the loop ends. Example: 6 channels give "3+", and the counter's
                    // alert icon shows if any channel from index 3 on has new messages.
                    if (childSize > 4 && i == 2) {
                        holder.thumbLayout.addView(thumb);

                        characterTxt.setVisibility(View.VISIBLE);

                        characterTxt.setText((childSize - 3) + "+");

                        alertIcon.setVisibility(View.GONE);

                        for (int j = 3; j < childSize; j++) {
                            Channel channel = channelGroup.getItems().get(j);

                            if (channel != null && channel.getNewMessageCount() > 0) {
                                alertIcon.setVisibility(View.VISIBLE);
                                break;
                            }
                        }

                        break;

                    } else {
                        holder.thumbLayout.addView(thumb);

                        // The alert icon mirrors the sortable flag, which buildChannelThumbs set
                        // from the new message count. Previews use the small size and pass
                        // isEnabled as the error flag.
                        alertIcon.setVisibility(channelGroup.getGameCodes().get(i).isSortable() ? View.VISIBLE : View.GONE);

                        SelectionList list = channelGroup.getGameCodes().get(i);
                        loadThumbnails(thumbContainer, true, list.isEnabled(), list.getItems());
                    }
                }
            }
        }

        // The root is tagged with the group so the shared group listener can tell which group was
        // tapped.
        if (groupClickListener != null) {
            holder.rootView.setTag(R.string.Do, channelGroup);
            holder.rootView.setOnClickListener(groupClickListener);
        }
    }

    /**
     * Replaces the channel in place without moving it.
     */
    public void updateChannel(Channel channel) {
        updateChannelPosition(channel, false);
    }

    /**
     * Replaces the channel and moves it up to the first channel slot of its group.
     */
    public void updateChannelToTop(Channel channel) {
        updateChannelPosition(channel, true);
    }

    /**
     * Finds the group whose leader character id equals the channel's char id, replaces the channel
     * there, optionally moves it up, and refreshes that group's previews. Only the first matching
     * group is handled. Because the method is synchronized on the adapter, like setGroups, the
     * list is not refilled while this runs.
     */
    public synchronized void updateChannelPosition(Channel channel, boolean toTop) {
        if (channel == null) {
            return;
        }

        if (getGroups() == null || getGroups().size() < 1) {
            return;
        }

        // Without a char id no group can match, so nothing happens.
        if (TextUtils.isEmpty(channel.getCharId())) {
            return;
        }

        List<? extends ExpandableGroup> channelGroups = getGroups();
        int groupSize = channelGroups.size();

        for (int i = 0; i < groupSize; i++) {
            ChannelGroup group = (ChannelGroup) channelGroups.get(i);

            if (!TextUtils.equals(group.getLeader().getCharacterId(), channel.getCharId())) {
                continue;
            }

            // The result is -1 when the channel is not in the group. That never passes the move
            // check below, but the group is still refreshed.
            int position = replaceChannel(i, channel);

            int limitIndex;

            // For the LINM game code a channel must be past index 1 to move; for other games it
            // must be past index 0.
            if (TextUtils.equals(GameType.convert(GameType.LINM, GameConstants.GAME_CODE), channel.getGameCode())) {
                limitIndex = 1;
            } else {
                limitIndex = 0;
            }

            // Example: a LINM channel found at index 3 moves, while one at index 1 stays.
            if (toTop && position > limitIndex && getGroups().get(i).getItems().size() > 1) {
                try {
                    // The source flattened position is taken before removal because it refers to
                    // the old layout.
                    int flatPosition = expandableList.getFlattenedChildIndex(i, position);

                    // remove relies on the Channel's equals; replaceChannel stored this very
                    // object at that index when it had a flattened position.
                    getGroups().get(i).getItems().remove(channel);

                    int toFlatPosition;

                    // A world channel at index 0 keeps the first slot, so the channel goes to
                    // index 1; otherwise it goes to index 0.
                    boolean worldChannelExists = ((Channel) getGroups().get(i).getItems().get(0)).isWorldChannel();

                    if (worldChannelExists) {
                        toFlatPosition = expandableList.getFlattenedChildIndex(i, 1);
                        getGroups().get(i).getItems().add(1, channel);
                    } else {
                        toFlatPosition = expandableList.getFlattenedChildIndex(i, 0);
                        getGroups().get(i).getItems().add(0, channel);
                    }

                    // Children of a collapsed group are not rows in the RecyclerView, so the move
                    // is announced only when the group is expanded.
                    if (isGroupExpanded(getGroups().get(i))) {
                        notifyItemMoved(flatPosition, toFlatPosition);
                    }
                } catch (Exception e) {
                    // An error during the move is logged, and refreshGroup below still runs.
                    Logger.debugWithThrowable(TAG, "Exception  : ", e);
                }

            }

            // Previews depend on channel order and unread counts, so the group is refreshed
            // whether or not it moved.
            refreshGroup(i);
            break;
        }
    }

    /**
     * Holder for group rows, and through bindHeader for the sticky header view. Fields marked with
     * ViewInject are filled by ViewInjector.inject using the ids given.
     */
    public static class GroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {
        @ViewInject(id = R.id.j1)
        ImageView expandIcon;

        @ViewInject(id = R.id.pa)
        TextView titleText;

        @ViewInject(id = R.id.vs)
        TextView subtitleText;

        @ViewInject(id = R.id.E1)
        ViewGroup thumbContainer;

        @ViewInject(id = R.id.Qv)
        TextView typeLabel;

        @ViewInject(id = R.id.bd)
        View divider;

        @ViewInject(id = R.id.za)
        LinearLayout thumbLayout;

        View rootView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ViewInjector.inject(this, itemView);
        }

        /**
         * Expanded style: an expand icon image and highlighted text colors. collapse removes the
         * icon image and uses one muted color, the same one bindHeader applies to expanded
         * headers.
         */
        @Override
        public void expand() {
            super.expand();
            expandIcon.setImageResource(R.drawable.fe);
            titleText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.m1));
            int col = ContextCompat.getColor(rootView.getContext(), R.color.n1);
            subtitleText.setTextColor(col);
            typeLabel.setTextColor(col);
        }

        @Override
        public void collapse() {
            super.collapse();
            expandIcon.setImageDrawable(null);
            int col = ContextCompat.getColor(rootView.getContext(), R.color.o1);
            titleText.setTextColor(col);
            subtitleText.setTextColor(col);
            typeLabel.setTextColor(col);
        }

        @Override
        public void setOnGroupClickListener(OnGroupClickListener wrapper) {
            super.setOnGroupClickListener(wrapper);
        }
    }

    /**
     * Holder for a channel row; its annotated views are filled by ViewInjector.inject in the
     * constructor.
     */
    public static class ChildViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {

        @ViewInject(id = R.id.Sa)
        AppCompatCheckBox selectCheckBox;

        @ViewInject(id = R.id.cf)
        TextView titleText;

        @ViewInject(id = R.id.un)
        TextView timeText;

        @ViewInject(id = R.id.ta)
        ImageView unreadBadge;

        @ViewInject(id = R.id.Nu)
        RelativeLayout thumbContainer;

        @ViewInject(id = R.id.Fd)
        ImageView stickerImage;

        @ViewInject(id = R.id.pq)
        TextView lastMessageText;

        @ViewInject(id = R.id.tv)
        TextView countText;

        @ViewInject(id = R.id.Ld)
        TextView emptyText;

        @ViewInject(id = com.sybenex.nctpurple.R.id.empty_layout)
        RelativeLayout emptyLayout;

        @ViewInject(id = com.sybenex.nctpurple.R.id.contents_layout)
        RelativeLayout contentsLayout;

        @ViewInject(id = com.sybenex.nctpurple.R.id.push_on_off)
        ImageView pushIcon;

        @ViewInject(id = R.id.Vh)
        ImageView imageIcon;

        @ViewInject(id = R.id.F7)
        View bottomDivider;

        public ChildViewHolder(View v) {
            super(v);

            ViewInjector.inject(this, v);
        }

        /**
         * A null listener leaves whatever listener the item view already has.
         */
        public void setClickListener(final View.OnClickListener listener) {
            if (listener != null)
                itemView.setOnClickListener(listener);
        }
    }

    /**
     * Returns the live map, not a copy, so callers see the current selection and can change it.
     */
    public HashMap getSelectedChannels() {
        return this.selectedChannels;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Stores the flag only; rows change on their next bind, so callers need to refresh the list.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Multi-select toggle that keeps other selections.
     */
    public void toggleSelect(Channel channel, ChannelGroup channelGroup) {
        toggleSelectChannel(channel, channelGroup, false);
    }

    /**
     * Removes the channel if it is selected; otherwise adds it, clearing all others first in
     * single mode. Example: with A selected, toggling B in single mode leaves only B, and toggling
     * B again leaves nothing. Subscribers get a LinkedHashMap copy, so later toggles do not change
     * an event already posted. Every row then rebinds to update its checkbox.
     */
    public void toggleSelectChannel(Channel channel, ChannelGroup channelGroup, boolean isSingleMode) {
        if (selectedChannels.containsKey(channel.getChannelId())) {
            selectedChannels.remove(channel.getChannelId());
        } else {
            if (isSingleMode) {
                selectedChannels.clear();
            }

            selectedChannels.put(channel.getChannelId(), channel);
        }

        EventBus.getDefault().post(new CheckedChannelsEvent(channel, new LinkedHashMap<>(selectedChannels), channelGroup.getLeader()));
        notifyDataSetChanged();
    }

    public void setItemClickListener(final View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setGroupClickListener(final View.OnClickListener itemClickListener) {
        this.groupClickListener = itemClickListener;
    }

    /**
     * Replaces the contents of the existing group list in place, then rebuilds the library's
     * expandable list and expand/collapse controller over it, which leaves every group collapsed.
     * A null argument, or no current list, changes nothing. It is synchronized with
     * updateChannelPosition.
     */
    public synchronized void setGroups(List groups) {
        if (getGroups() == null || groups == null) {
            return;
        }

        if (getGroups().size() > 0) {
            getGroups().clear();
        }

        getGroups().addAll(groups);

        // The old expandableList holds expansion flags for the previous groups, so it is rebuilt
        // for the new ones.
        expandableList = new ExpandableList(getGroups());
        expandCollapseController = new ExpandCollapseController(expandableList, this);

        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "Exception  : ", e);
        }
    }

    /**
     * Flips each group's state: expanded groups collapse and collapsed ones expand.
     */
    public void toggleAllGroups() {
        if (getGroups() != null && getGroups().size() > 0) {
            for (ExpandableGroup groupItem : getGroups()) {
                toggleGroup(groupItem);
            }
        }
    }

    /**
     * Toggles, rather than only expanding, the first group whose leader has this character id, and
     * returns true when one matches; an already expanded group collapses. An empty id or no match
     * returns false.
     */
    public boolean expandGroupById(String charId) {
        if (!TextUtils.isEmpty(charId)) {
            for (ExpandableGroup groupItem : getGroups()) {
                ChannelGroup channelGroup = (ChannelGroup) groupItem;

                if (TextUtils.equals(channelGroup.getLeader().getCharacterId(), charId)) {
                    int flatPos = expandableList.getFlattenedGroupIndex(groupItem);
                    toggleGroup(flatPos);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds the sticky header for a group index given by getHeaderId, wrapping the header view in
     * a fresh GroupViewHolder on each call to reach its injected views. An index at or past the
     * group count, a null group or a null leader leaves the header unbound; a collapsed group
     * hides the header view.
     */
    @Override
    public void bindHeader(View headerView, int headerPosition) {
        if (headerPosition >= getGroups().size()) {
            return;
        }

        ChannelGroup channelGroup = (ChannelGroup) getGroups().get(headerPosition);

        if (channelGroup == null) {
            return;
        }

        GroupViewHolder holder = new GroupViewHolder(headerView);
        UserProfile userProfile = channelGroup.getLeader();

        if (userProfile == null) {
            return;
        }

        String name = userProfile.getName();

        holder.expandIcon.setVisibility(View.GONE);
        holder.titleText.setText(name);
        holder.subtitleText.setText(userProfile.getServerName());

        GameChannelUtils.dispatchTypedChannel(userProfile, new ChannelListener() {
            @Override
            public void onCharacterInfo2(CharacterInfo2 info) {
                holder.typeLabel.setText(R.string.n5);
            }

            @Override
            public void onCharacterDetail(CharacterDetail detail) {
                holder.typeLabel.setText(R.string.Zp);
            }

            @Override
            public void onCharacterInfo(CharacterInfo info) {
                holder.typeLabel.setText(R.string.Rp);
            }

            @Override
            public void onClassKindData(ClassKindData summary) {
                ChannelListener.super.onClassKindData(summary);
            }

            @Override
            public void onL2mCharacter(L2mCharacter profile) {
                ChannelListener.super.onL2mCharacter(profile);
            }

            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo record) {
                ChannelListener.super.onBns2ChannelInfo(record);
            }
        });

        // The expanded header gets the muted color and, unlike a group row, no expand icon.
        if (isGroupExpanded(channelGroup)) {
            int col = ContextCompat.getColor(headerView.getContext(), R.color.o1);
            holder.titleText.setTextColor(col);
            holder.subtitleText.setTextColor(col);
            holder.typeLabel.setTextColor(col);

        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the selection and rebinds all rows. Unlike toggleSelectChannel, it posts no event.
     */
    public void clearSelection() {
        if (selectedChannels == null) {
            return;
        }

        selectedChannels.clear();

        notifyDataSetChanged();
    }

    /**
     * Returns the header id for a flattened position. A child of an expanded group (library type
     * 1) gives its group index and remembers it; any other position reuses the last remembered
     * index. Example: with group 0 expanded holding two channels, positions 1 and 2 give 0, and
     * position 3 (group 1's row) still gives 0.
     */
    @Override
    public int getHeaderId(int position) {
        try {
            ExpandableListPosition es = expandableList.getUnflattenedPosition(position);

            if (es != null && es.type == 1 && expandableList.expandedGroupIndexes[es.groupPos]) {
                lastPinnedIndex = es.groupPos;
                return es.groupPos;
            }

        } catch (Exception e) {
            // A failed lookup resets the remembered index to -1.
            lastPinnedIndex = -1;
            return this.lastPinnedIndex;
        }

        return this.lastPinnedIndex;
    }

    /**
     * The header uses the group row layout, so bindHeader can wrap it in a GroupViewHolder.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.o4;
    }

    /**
     * Group rows (library type 2) count as header positions, and a failed lookup counts as not a
     * header.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        try {
            ExpandableListPosition es = expandableList.getUnflattenedPosition(itemPosition);
            return es != null && es.type == 2;

        } catch (Exception e) {
            return false;
        }
    }
}
