/*
 * Declares five callbacks: refresh, show a date header, open a group user, change channel, and
 * scroll to the bottom.
 */
package com.sybenex.community.view.chat.lime;

import com.sybenex.community.data.lime.LimeChannel;

public interface LimeChatCallback {
    void refresh();

    void showDateHeader(String dateText);

    void openGroupUser(String targetGroupUserId);

    void onChannelChanged(LimeChannel channel);

    void scrollToBottom();
}
