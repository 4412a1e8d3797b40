/*
 * Builds and binds chat rows for system messages. createViewHolder inflates the system-message
 * layout into a SystemMessageViewHolder. bind runs the base binding and then copies the message
 * text into the row's title view. The constructor passes 12 to the base factory as this factory's
 * view type.
 */
package com.sybenex.community.view.chat.lime.holder.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.view.chat.lime.ChatContinuity;
import com.sybenex.community.view.chat.lime.holder.LimeChatViewHolder;

public final class SystemMessageFactory extends MessageViewHolderFactory {

    public static final class SystemMessageViewHolder extends LimeChatViewHolder {
        @Override
        public void bind(LimeMessage msgData, int position, ChatContinuity.ContinuityType msgContinuityType, String searchKeyword, String divideDateString, String gearImgMsg, LimeChannel channel, UserProfile myCharacter, boolean isAnimation, boolean isFirstMsg) {
            super.bind(msgData, position, msgContinuityType, searchKeyword, divideDateString, gearImgMsg, channel, myCharacter, isAnimation, isFirstMsg);
            View view = this.itemView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tv_lime_chat_system_msg_title);
            // Reads the message through getMsgData() instead of the msgData argument. The text is
            // set as it is, with no HTML parsing and no empty check, unlike the announce row; a
            // null message goes straight to setText.
            appCompatTextView.setText(getMsgData().getMessage());
        }

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public LimeChatViewHolder createViewHolder(ViewGroup container) {
        // Each call inflates item_lime_chat_system_msg without attaching it and wraps it in a new
        // holder.
        return new SystemMessageViewHolder(MessageViewHolderFactory.Companion.inflate(container, R.layout.item_lime_chat_system_msg));
    }

    public SystemMessageFactory(Context context) {
        super(12, context);
    }
}
