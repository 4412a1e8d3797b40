/*
 * Binds a LimeGroup into an open channel row: group image, title, current and maximum member
 * counts, the time since the last message, and an info line of owner name and creation date. Rows
 * whose group type is the more-view value skip all of this and only get the group stored as the
 * view tag.
 */
package com.sybenex.community.lime.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.data.lime.ExpandableLimeGroup;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupOwnerInfo;
import com.sybenex.community.utils.TimeUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class OpenChannelViewHolder extends BaseLimeViewHolder<LimeGroup> {
    private final RequestManager requestManager;

    public OpenChannelViewHolder(@NotNull View view, @NotNull RequestManager requestManager) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(requestManager, "requestManager");
        this.requestManager = requestManager;
    }

    private final void loadGroupImage(View view, LimeGroup limeGroup) {
        // Loads with default Glide options, with no placeholder, error drawable or crop.
        this.requestManager.load(limeGroup.getGroupImage()).into((AppCompatImageView) view.findViewById(R.id.ri));
    }

    @Override
    public void bind(@NotNull LimeGroup limeGroup) {
        Intrinsics.checkNotNullParameter(limeGroup, "item");
        View view = this.itemView;
        // More-view rows skip every text and image bind below and only receive the tag.
        if (!Intrinsics.areEqual(limeGroup.getGroupType(), ExpandableLimeGroup.GroupType.OPEN_MOREVIEW.getValue())) {
            loadGroupImage(view, limeGroup);
            TextView textView = (AppCompatTextView) view.findViewById(R.id.Lw);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_item_open_channel_title");
            textView.setText(limeGroup.getName());
            TextView textView2 = (AppCompatTextView) view.findViewById(R.id.Iw);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_item_open_channel_current_user_cnt");
            // Member count followed by the em string; the total field shows the E0 string, a slash
            // and the maximum count.
            textView2.setText(limeGroup.getMemberCount() + view.getContext().getString(R.string.em));
            TextView textView3 = (AppCompatTextView) view.findViewById(R.id.Mw);
            Intrinsics.checkNotNullExpressionValue(textView3, "tv_item_open_channel_total_user_cnt");
            textView3.setText(view.getContext().getString(R.string.E0) + "/" + limeGroup.getMaxMemberCount());
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            CharSequence formatElapsed = RelativeTimeKt.formatElapsed(context, limeGroup.getLastMessageOccurred());
            TextView textView4 = (AppCompatTextView) view.findViewById(R.id.Kw);
            Intrinsics.checkNotNullExpressionValue(textView4, "tv_item_open_channel_msg_date");
            // The separator is prepended only when there is elapsed text, so an unset last-message
            // time leaves the field empty rather than showing a lone separator.
            textView4.setText(!StringsKt.isBlank(formatElapsed) ? new StringBuilder().append('\u30fb').append(formatElapsed).toString() : "");
            Long dateCreated = limeGroup.getDateCreated();
            // Creation time is formatted only when present; null leaves the date out of the info
            // line.
            String formatDate = dateCreated != null ? TimeUtils.formatDate("yyyy.MM.dd.", dateCreated.longValue()) : null;
            TextView textView5 = (AppCompatTextView) view.findViewById(R.id.Jw);
            Intrinsics.checkNotNullExpressionValue(textView5, "tv_item_open_channel_info");
            StringBuilder sb = new StringBuilder();
            LimeGroupOwnerInfo groupOwnerInfo = limeGroup.getGroupOwnerInfo();
            String ownerName = groupOwnerInfo != null ? groupOwnerInfo.getOwnerCharacterName() : null;
            if (ownerName != null) {
                sb.append(ownerName);
            }
            if (formatDate != null) {
                // The separator goes in only when an owner name precedes the date, giving owner
                // alone, date alone, or owner, separator and date, with the O3 string after any
                // date.
                if (sb.length() > 0) {
                    sb.append('\u30fb');
                }
                sb.append(formatDate);
                sb.append(view.getContext().getString(R.string.O3));
            }
            textView5.setText(sb.toString());
        }
        // Set for every row type, so the bound group can be read back from the view.
        this.itemView.setTag(R.string.Do, limeGroup);
    }
}
