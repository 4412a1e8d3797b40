package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

/**
 * After session verification succeeds, repeats getClans with the original arguments. A failed
 * verification passes its error code to the caller's onIndex.
 */
class MyClansSessionRetryHandler implements CommunityCallbacks.ClanCallback {
    final MyClansHandler handler;

    MyClansSessionRetryHandler(MyClansHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.getClans(handler.context, handler.flagOne, handler.flagTwo, handler.callback, handler.names);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        this.handler.callback.onIndex(errorCode);
    }
}
