/*
 * Shows a flat list of chat member profiles sorted by name, with the row matching the current
 * profile's character id moved to the top and marked. Binding dispatches on each profile's
 * character type to fill the subtitle and avatar. In clan chat it also shows a badge on a row
 * whose character id matches an id read from the current profile's clan or guild. Taps go to
 * ChatListener.onMessageSelected with the row's profile.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ListenerDispatchKt;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes.GameType;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.sort.OrderNameComparator;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.community.view.unitedchat.UnitedChatFragment.ChatListener;
import com.sybenex.sdk.community.board.utils.Nc2HtmlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatListAdapter2<T extends UserProfile> extends RecyclerView.Adapter<ChatListAdapter2.ItemHolder> {
    private Context context;
    private ChatListener listener;
    private RequestManager glideManager;

    private List<T> items = new ArrayList<>();
    /**
     * Must be non-null, because reordering and every bind call getCharacterId on it.
     */
    private UserProfile currentEntry;
    private UnitedChatActivity.ChatType chatType;

    public ChatListAdapter2(Context context, List<? extends T> items, UserProfile currentEntry, UnitedChatActivity.ChatType chatType, RequestManager glideManager, ChatListener listener) {
        this.context = context;
        this.currentEntry = currentEntry;
        this.chatType = chatType;
        this.listener = listener;
        this.glideManager = glideManager;

        setItems(items);
        getUnreadMessageCount();
    }

    private void handleItemClick(UserProfile userProfile, View view) {
        // The first argument is always null and the tapped view is not passed on. The listener
        // must be non-null.
        listener.onMessageSelected(null, userProfile);
    }

    // Moves the entry matching the current character to the top of the list
    private void getUnreadMessageCount() {
        // Only the first match moves. Sorted [A, B, C] with C as the current character becomes [C,
        // A, B], and a list without it keeps its sorted order.
        T targetEntry = null;
        for (T entry : items) {
            if (TextUtils.equals(currentEntry.getCharacterId(), entry.getCharacterId())) {
                targetEntry = entry;
                break;
            }
        }

        if (targetEntry != null) {
            items.remove(targetEntry);
            items.add(0, targetEntry);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the character id string, so each item needs a non-null character
        // id.
        return items.get(position).getCharacterId().hashCode();
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        final UserProfile entry = items.get(position);
        if (entry == null) {
            return;
        }

        // The click listener is replaced on every bind, so a recycled holder always reports the
        // profile it now shows.
        holder.root.setOnClickListener(view -> handleItemClick(entry, view));

        // Marks the current profile's own row.
        if (TextUtils.equals(currentEntry.getCharacterId(), entry.getCharacterId())) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        holder.titleText.setText(entry.getName());

        GameChannelUtils.dispatchTypedChannel(entry, new ChannelListener() {
            @Override
            public void onCharacterInfo2(CharacterInfo2 character) {
                holder.subtitleText.setText(character.getGameClassName());

                if (chatType == UnitedChatActivity.ChatType.CLAN) {
                    // In clan chat the badge needs both game class 8 and a match between the
                    // current clan's monarch and this row's character id. The else branch clears the
                    // badge so a recycled row does not keep it.
                    if (character.getGameClass() == 8 && TextUtils.equals(((CharacterInfo2) currentEntry).getClan().getMonarchCharacterId(), character.getCharacterId())) {
                        // setCompoundDrawables draws nothing unless bounds are set, so the
                        // intrinsic size is applied first.
                        Drawable drawable = context.getResources().getDrawable(R.drawable.T8);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                        holder.subtitleText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.subtitleText.setCompoundDrawables(null, null, null, null);
                    }
                }

                // The avatar URL is always built from the character and ignores any stored profile
                // URL.
                ImageLoader.loadRedirectingUrl(glideManager, holder.avatar,
                                               ImageUtils.buildProfileUrl(GameType.convert(GameType.LINM, GameConstants.GAME_CODE), character));
            }

            @Override
            public void onCharacterDetail(CharacterDetail character) {
                holder.subtitleText.setText(character.getClassName());

                if (chatType == UnitedChatActivity.ChatType.CLAN) {
                    // In clan chat the current profile must be the same type as the row, or this
                    // cast throws ClassCastException.
                    if (TextUtils.equals(((CharacterDetail) currentEntry).getGuild().getId(), character.getCharacterId())) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.T8);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                        holder.subtitleText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.subtitleText.setCompoundDrawables(null, null, null, null);
                    }
                }

                ImageLoader.loadRedirectingUrl(glideManager, holder.avatar,
                                               ImageUtils.buildProfileUrl(GameType.convert(GameType.BNS, GameConstants.GAME_CODE), character));
            }

            @Override
            public void onCharacterInfo(CharacterInfo character) {
                holder.subtitleText.setText(character.getJobName());

                if (chatType == UnitedChatActivity.ChatType.CLAN) {
                    if (TextUtils.equals(((CharacterInfo) currentEntry).getGuild().getMasterCharacterId(), character.getCharacterId())) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.T8);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                        holder.subtitleText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.subtitleText.setCompoundDrawables(null, null, null, null);
                    }
                }

                ImageLoader.loadRedirectingUrl(glideManager, holder.avatar,
                                               ImageUtils.buildProfileUrl(GameType.convert(GameType.AION, GameConstants.GAME_CODE), character));
            }

            @Override
            public void onClassKindData(ClassKindData character) {
                // These three types go to ChannelListener's default methods, so they get none of
                // the subtitle, badge or avatar handling above.
                ChannelListener.super.onClassKindData(character);
            }

            @Override
            public void onL2mCharacter(L2mCharacter character) {
                ChannelListener.super.onL2mCharacter(character);
            }

            @Override
            public void onBns2ChannelInfo(Bns2ChannelInfo character) {
                ChannelListener.super.onBns2ChannelInfo(character);
            }
        });

        // The intro is HTML-unescaped, then trimmed. An empty intro still sets "" so a reused row
        // does not keep old text.
        if (!TextUtils.isEmpty(entry.getIntro())) {
            holder.descriptionText.setText(Nc2HtmlUtils.unescape(entry.getIntro()).trim());
        } else {
            holder.descriptionText.setText("");
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q4, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Sorts the caller's list in place with OrderNameComparator, so that list must be modifiable.
     * A null argument leaves the adapter empty, and nothing here notifies the view.
     */
    public void setItems(List<? extends T> items) {
        if (this.items != null) {
            this.items.clear();
        }

        if (items != null) {
            Collections.sort(items, new OrderNameComparator());
            this.items.addAll(items);
        }

        // The reorder runs after the sort so the current character is not pushed back into name
        // order.
        getUnreadMessageCount();
    }

    /**
     * ViewInjector fills the annotated fields from the row layout in the constructor.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        @ViewInject(id = R.id.Lq)
        private RelativeLayout root;

        @ViewInject(id = R.id.Uh)
        private ImageView avatar;

        @ViewInject(id = R.id.Th)
        private ImageView selectedIcon;

        @ViewInject(id = R.id.Tv)
        private TextView titleText;

        @ViewInject(id = R.id.Rv)
        private TextView subtitleText;

        @ViewInject(id = R.id.Sv)
        private TextView descriptionText;

        public ItemHolder(View view) {
            super(view);
            ViewInjector.inject(this, view);
        }
    }
}
