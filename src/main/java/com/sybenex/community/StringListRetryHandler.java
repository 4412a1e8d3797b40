/*
 * After successful verification, calls loadServers again with the stored context, game code and
 * callback; a false flag or onFailure leads to no call and drops the code.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class StringListRetryHandler implements CommunityCallbacks.ClanCallback {
    final StringListResponseHandler handler;

    StringListRetryHandler(StringListResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.loadServers(handler.context, handler.gameCode, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
