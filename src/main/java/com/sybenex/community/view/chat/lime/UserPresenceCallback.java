/*
 * Receives the channel user-status response. When there is no error, it starts a new thread
 * running ParseUserPresenceRunnable so the JSON parsing stays off the calling thread. It holds the
 * listener and handler that the parser reads to deliver results.
 */
package com.sybenex.community.view.chat.lime;

import android.os.Handler;

import com.sybenex.socket.common.packet.IDeserializable;

import lime.api.LimeError;
import lime.api.PacketListener2;
import app.chat.response.ResponseChannelUserStatusList;

final class UserPresenceCallback<T extends IDeserializable> implements PacketListener2<ResponseChannelUserStatusList> {

    final Handler handler;
    final MsgReadedListener listener;

    UserPresenceCallback(MsgReadedListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void onError(ResponseChannelUserStatusList response, LimeError error) {
        // On an error or a null response, nothing is started and the listener is never called.
        if (error == null && response != null) {
            new Thread(new ParseUserPresenceRunnable(response, this)).start();
        }
    }
}
