/*
 * Builds and binds chat rows for announcement messages. createViewHolder inflates the announce
 * layout into an AnnounceViewHolder, and bind renders the message's announce text, parsed as HTML,
 * into that row's text view. The constructor passes 11 to the base factory as this factory's view
 * type.
 */
package com.sybenex.community.view.chat.lime.holder.factory;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.view.chat.lime.ChatContinuity;
import com.sybenex.community.view.chat.lime.holder.LimeChatViewHolder;

public final class AnnounceMessageFactory extends MessageViewHolderFactory {

    public static final class AnnounceViewHolder extends LimeChatViewHolder {
        @Override
        public void bind(LimeMessage msgData, int position, ChatContinuity.ContinuityType msgContinuityType, String searchKeyword, String divideDateString, String gearImgMsg, LimeChannel channel, UserProfile myCharacter, boolean isAnimation, boolean isFirstMsg) {
            // The base class binds with all the arguments first, and then this holder sets only
            // the announce text.
            super.bind(msgData, position, msgContinuityType, searchKeyword, divideDateString, gearImgMsg, channel, myCharacter, isAnimation, isFirstMsg);
            CharSequence announceMsg = msgData.getAnnounceMsg();
            // When the text is null or empty, the TextView is cleared, so a reused row does not keep
            // the text it showed before.
            if (!(announceMsg == null || announceMsg.length() == 0)) {
                View view = this.itemView;
                TextView textView = (TextView) view.findViewById(R.id.tv_un_chat_announce);
                // Html.fromHtml turns tags in the announce text into styled spans, so markup shows
                // as formatting instead of raw tags.
                textView.setText(Html.fromHtml(msgData.getAnnounceMsg()));
            } else {
                ((TextView) this.itemView.findViewById(R.id.tv_un_chat_announce)).setText("");
            }
        }

        public AnnounceViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public LimeChatViewHolder createViewHolder(ViewGroup container) {
        // Each call inflates item_lime_chat_announce without attaching it and wraps it in a new
        // holder.
        return new AnnounceViewHolder(MessageViewHolderFactory.Companion.inflate(container, R.layout.item_lime_chat_announce));
    }

    public AnnounceMessageFactory(Context context) {
        super(11, context);
    }
}
