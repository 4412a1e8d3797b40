/*
 * Executed by the handler to pass the parsed read-user list, unchanged, to listener.onMsgReaded.
 */
package com.sybenex.community.view.chat.lime;

import java.util.ArrayList;

final class PostUserListRunnable implements Runnable {
    final MsgReadedListener listener;
    final ArrayList list;
    final ParseUserPresenceRunnable parseRunnable;

    PostUserListRunnable(MsgReadedListener msgReadedListener, ArrayList arrayList, ParseUserPresenceRunnable parseUserPresenceRunnable) {
        this.listener = msgReadedListener;
        this.list = arrayList;
        this.parseRunnable = parseUserPresenceRunnable;
    }

    @Override
    public final void run() {
        listener.onMsgReaded(list);
    }
}
