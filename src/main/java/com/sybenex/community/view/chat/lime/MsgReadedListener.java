package com.sybenex.community.view.chat.lime;

import com.sybenex.community.data.lime.LimeMsgReadedUser;

import java.util.ArrayList;

/**
 * Receives, on the chat screen's thread, how far each member of a channel has read.
 */
public interface MsgReadedListener {
    void onMsgReaded(ArrayList<LimeMsgReadedUser> readUsers);
}
