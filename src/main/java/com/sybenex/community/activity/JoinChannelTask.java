/*
 * Runs on the share activity's handler once a new chat exists: it calls cleanupApp, sends the
 * pending share intent's content to the new channel as the owner, and then shows the go toast.
 */
package com.sybenex.community.activity;

import android.widget.Toast;

import com.sybenex.community.R;
import com.sybenex.community.data.Channel;

class JoinChannelTask implements Runnable {

    final ChatCreateCallback callback;
    final Channel channel;
    JoinChannelTask(ChatCreateCallback callback,Channel channel) {
        this.callback = callback;
        this.channel = channel;
    }

    @Override
    public void run() {
        callback.shareActivity.cleanupApp();
        callback.shareActivity.handleShareIntent(callback.owner,channel);
        Toast.makeText(callback.shareActivity, R.string.go, Toast.LENGTH_SHORT).show();
    }
}
