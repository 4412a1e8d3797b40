package com.sybenex.community.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupUser;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.utils.DarkModeUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatMemberAdapter extends RecyclerView.Adapter<ChatMemberAdapter.MemberViewHolder> {

    private ArrayList<LimeGroupUser> items = new ArrayList<>();

    private RequestManager requestManager;
    @NotNull
    private final Context context;
    @NotNull
    private final LimeChannel selectedChannel;
    @Nullable
    private final LimeGroup selectedGroup;

    public static final class MemberViewHolder extends RecyclerView.ViewHolder implements Checkable {
        public MemberViewHolder(@Nullable View view) {
            super(view);
            Intrinsics.checkNotNull(view);
        }

        // Highlights the row background according to the checked state.
        private final void updateBackground(boolean isChecked) {
            int colorRes;
            if (isChecked) {
                colorRes = R.color.Y6;
            } else {
                colorRes = R.color.V6;
            }
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            ConstraintLayout layout = (ConstraintLayout) itemView.findViewById(R.id.lb);
            View itemView2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
            layout.setBackgroundColor(ContextCompat.getColor(itemView2.getContext(), colorRes));
        }

        @Override // android.widget.Checkable
        public boolean isChecked() {
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            CheckBox cb_chat_member = (CheckBox) itemView.findViewById(R.id.ea);
            Intrinsics.checkNotNullExpressionValue(cb_chat_member, "itemView.cb_chat_member");
            return cb_chat_member.isChecked();
        }

        @Override // android.widget.Checkable
        public void setChecked(boolean checked) {
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            CheckBox cb_chat_member = (CheckBox) itemView.findViewById(R.id.ea);
            Intrinsics.checkNotNullExpressionValue(cb_chat_member, "itemView.cb_chat_member");
            cb_chat_member.setChecked(checked);
            updateBackground(checked);
        }

        @Override // android.widget.Checkable
        public void toggle() {
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            CheckBox cb_chat_member = (CheckBox) itemView.findViewById(R.id.ea);
            Intrinsics.checkNotNullExpressionValue(cb_chat_member, "itemView.cb_chat_member");
            boolean checked = !cb_chat_member.isChecked();
            View itemView2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
            CheckBox cb_chat_member2 = (CheckBox) itemView2.findViewById(R.id.ea);
            Intrinsics.checkNotNullExpressionValue(cb_chat_member2, "itemView.cb_chat_member");
            cb_chat_member2.setChecked(checked);
            updateBackground(checked);
        }
    }

    public ChatMemberAdapter(@NotNull Context context, @NotNull LimeChannel limeChannel, @Nullable LimeGroup limeGroup) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(limeChannel, "selectedChannel");
        this.context = context;
        this.selectedChannel = limeChannel;
        this.selectedGroup = limeGroup;
        RequestManager with = Glide.with(context.getApplicationContext());
        Intrinsics.checkNotNullExpressionValue(with, "Glide.with(context.applicationContext)");
        this.requestManager = with;
    }

    public final void clear() {
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final LimeGroupUser findByGroupUserId(@NotNull String groupUserId) {
        LimeGroupUser user;
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        Iterator<LimeGroupUser> it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                user = null;
                break;
            }
            user = it.next();
            if (Intrinsics.areEqual(user.getGroupUserId(), groupUserId)) {
                break;
            }
        }
        return user;
    }

    @NotNull
    public final LimeChannel getSelectedChannel() {
        return this.selectedChannel;
    }

    @Nullable
    public final LimeGroup getSelectedGroup() {
        return this.selectedGroup;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NotNull MemberViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        LimeGroupUser limeGroupUser = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(limeGroupUser, "items[position]");
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        AppCompatImageView appCompatImageView = (AppCompatImageView) itemView.findViewById(R.id.nj);
        Intrinsics.checkNotNullExpressionValue(appCompatImageView, "holder.itemView.iv_thumb");
        DarkModeUtils.loadImage(appCompatImageView, this.requestManager, limeGroupUser.getThumbnail(), null);
        View itemView2 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView2, "holder.itemView");
        TextView textView = (TextView) itemView2.findViewById(R.id.Ox);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.tv_name");
        textView.setText(limeGroupUser.getName());
        boolean isMyself = Intrinsics.areEqual(limeGroupUser.getGroupUserId(), this.selectedChannel.getGroupUserId());
        View itemView3 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView3, "holder.itemView");
        AppCompatTextView appCompatTextView = (AppCompatTextView) itemView3.findViewById(R.id.Nx);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "holder.itemView.tv_myself_text");
        appCompatTextView.setVisibility(isMyself ? View.VISIBLE : View.GONE);
        String role = limeGroupUser.getRole();
        int roleIconRes = -1;
        if (role != null) {
            int hashCode = role.hashCode();
            if (hashCode != 75627155) {
                if (hashCode == 1553243021 && role.equals("MANAGER")) {
                    roleIconRes = R.drawable.ie;
                }
            } else if (role.equals("OWNER")) {
                roleIconRes = R.drawable.je;
            }
        }
        if (roleIconRes > 0) {
            View itemView4 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView4, "holder.itemView");
            ImageView imageView = (ImageView) itemView4.findViewById(R.id.fj);
            Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.iv_role_icon");
            imageView.setVisibility(roleIconRes > 0 ? View.VISIBLE : View.GONE);
            View itemView5 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView5, "holder.itemView");
            ImageView imageView2 = (ImageView) itemView5.findViewById(R.id.fj);
            Intrinsics.checkNotNullExpressionValue(imageView2, "holder.itemView.iv_role_icon");
            imageView2.setImageResource(roleIconRes);
        } else {
            View itemView6 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView6, "holder.itemView");
            ImageView imageView3 = (ImageView) itemView6.findViewById(R.id.fj);
            Intrinsics.checkNotNullExpressionValue(imageView3, "holder.itemView.iv_role_icon");
            imageView3.setVisibility(View.GONE);
        }
        String gameCode = limeGroupUser.getGameCode();
        if (Intrinsics.areEqual(gameCode, GameCodes.GameType.Companion.getCode(GameCodes.GameType.NGP, GameConstants.GAME_CODE))) {
            View itemView7 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView7, "holder.itemView");
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) itemView7.findViewById(R.id.Kv);
            Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "holder.itemView.tv_acccount_type_text");
            appCompatTextView2.setVisibility(View.VISIBLE);
            View itemView8 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView8, "holder.itemView");
            ((AppCompatTextView) itemView8.findViewById(R.id.Kv)).setText(R.string.Qo);
        } else if (Intrinsics.areEqual(gameCode, GameCodes.GameType.Companion.getCode(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE))) {
            View itemView9 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView9, "holder.itemView");
            AppCompatTextView appCompatTextView3 = (AppCompatTextView) itemView9.findViewById(R.id.Kv);
            Intrinsics.checkNotNullExpressionValue(appCompatTextView3, "holder.itemView.tv_acccount_type_text");
            appCompatTextView3.setVisibility(View.VISIBLE);
            View itemView10 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView10, "holder.itemView");
            ((AppCompatTextView) itemView10.findViewById(R.id.Kv)).setText(R.string.Hm);
        } else {
            View itemView11 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView11, "holder.itemView");
            AppCompatTextView appCompatTextView4 = (AppCompatTextView) itemView11.findViewById(R.id.Kv);
            Intrinsics.checkNotNullExpressionValue(appCompatTextView4, "holder.itemView.tv_acccount_type_text");
            appCompatTextView4.setVisibility(View.GONE);
        }
        CharSequence introduce = limeGroupUser.getIntroduce();
        if (introduce == null || introduce.length() == 0) {
            View itemView12 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView12, "holder.itemView");
            TextView textView2 = (TextView) itemView12.findViewById(R.id.Aw);
            Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemView.tv_introduce");
            textView2.setVisibility(View.GONE);
        } else {
            View itemView13 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView13, "holder.itemView");
            TextView textView3 = (TextView) itemView13.findViewById(R.id.Aw);
            Intrinsics.checkNotNullExpressionValue(textView3, "holder.itemView.tv_introduce");
            textView3.setText(limeGroupUser.getIntroduce());
            View itemView14 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView14, "holder.itemView");
            TextView textView4 = (TextView) itemView14.findViewById(R.id.Aw);
            Intrinsics.checkNotNullExpressionValue(textView4, "holder.itemView.tv_introduce");
            textView4.setVisibility(View.VISIBLE);
        }
        CharSequence etcText = limeGroupUser.getEtcText();
        if (etcText == null || etcText.length() == 0) {
            View itemView15 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView15, "holder.itemView");
            TextView textView5 = (TextView) itemView15.findViewById(R.id.mw);
            Intrinsics.checkNotNullExpressionValue(textView5, "holder.itemView.tv_etc");
            textView5.setVisibility(View.GONE);
        } else {
            View itemView16 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView16, "holder.itemView");
            TextView textView6 = (TextView) itemView16.findViewById(R.id.mw);
            Intrinsics.checkNotNullExpressionValue(textView6, "holder.itemView.tv_etc");
            textView6.setText(limeGroupUser.getEtcText() + "\u318d" + limeGroupUser.getEtcSubText());
            View itemView17 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView17, "holder.itemView");
            TextView textView7 = (TextView) itemView17.findViewById(R.id.mw);
            Intrinsics.checkNotNullExpressionValue(textView7, "holder.itemView.tv_etc");
            textView7.setVisibility(View.VISIBLE);
        }
        holder.setChecked(limeGroupUser.isSelected());
        View itemView18 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView18, "holder.itemView");
        CheckBox checkBox = (CheckBox) itemView18.findViewById(R.id.ea);
        Intrinsics.checkNotNullExpressionValue(checkBox, "holder.itemView.cb_chat_member");
        LimeGroup limeGroup = this.selectedGroup;
        checkBox.setEnabled(!limeGroupUser.isSelected() || !Intrinsics.areEqual(limeGroupUser.getRole(), "OWNER") ? !Intrinsics.areEqual(limeGroup != null ? limeGroup.getGroupUserId() : null, limeGroupUser.getGroupUserId()) : false);
        holder.itemView.setTag(R.string.tag_community_channel_member, limeGroupUser);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NotNull
    public MemberViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.S4, parent, false));
    }

    public final void setCharacters(@NotNull ArrayList<LimeGroupUser> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "characters");
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

    public final void addCharacters(@NotNull ArrayList<LimeGroupUser> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "characters");
        int itemCount = getItemCount();
        if (itemCount < 0) {
            itemCount = 0;
        }
        this.items.addAll(arrayList);
        notifyItemRangeInserted(itemCount, arrayList.size());
    }
}
