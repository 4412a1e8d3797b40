/*
 * Supplies the holder for view type 12, which shows a chat announcement. The holder runs the
 * shared base binding first and then renders the message's announce text, read as HTML, into a
 * single text view.
 */
package com.sybenex.community.view.chat.holder.types;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.view.chat.holder.ChatViewHolder;
import com.sybenex.community.view.unitedchat.ChatMessageAdapter;

public class AnnounceChatHolderFactory extends ChatHolderFactory {
    public AnnounceChatHolderFactory(Context context, UnitedChatActivity.ChatType listener) {
        // View type 12 is the key this factory is stored under in the registry, so it must not be
        // shared with another factory.
        super(12, context, listener);
    }

    @Override
    public ChatViewHolder createViewHolder(ViewGroup parent) {
        // The layout is inflated without being attached; attaching the item view is left to the
        // caller of createViewHolder.
        return new AnnounceViewHolder(inflate(parent, R.layout.w4));
    }

    static class AnnounceViewHolder extends ChatViewHolder {
        @ViewInject(id = com.sybenex.nctpurple.R.id.tv_un_chat_announce) private TextView announceText;

        public AnnounceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ChannelMessage channelMessage,
                int position,
                ChatMessageAdapter.BubblePosition bubblePosition,
                String markDate,
                String seqSerial,
                String msgSerial,
                Channel channel,
                UserProfile userProfile,
                boolean scanpositioning) {
            // The base binding runs before the text is set, so anything it does to the item view
            // comes first.
            super.bind(channelMessage, position, bubblePosition, markDate, seqSerial, msgSerial, channel, userProfile, scanpositioning);
            // The text is set only when the announce message is non-empty. For null or empty input
            // the view is cleared.
            if(!TextUtils.isEmpty(channelMessage.getAnnounceMsg()) ){
                // Html.fromHtml turns tags in the stored text into styled spans instead of showing
                // them literally.
                announceText.setText(Html.fromHtml(channelMessage.getAnnounceMsg()));
            } else {
                // Clearing matters because the same holder can be bound again, and it would
                // otherwise keep the previous announcement's text.
                announceText.setText("");
            }
        }
    }
}
