/*
 * After verification succeeds, repeats getCharacterList with the stored context, flags, filter,
 * callback and names; a failed verification hands its error code to the callback's onIndex.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class MyCharactersSessionRetryHandler implements CommunityCallbacks.ClanCallback {
    final MyCharactersHandler handler;

    MyCharactersSessionRetryHandler(MyCharactersHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(int errorCode) {
        this.handler.callback.onIndex(errorCode);
    }

    @Override
    public void onLoaded(boolean flag, CommunityCallbacks parent) {
        if (flag) {
            handler.session.getCharacterList(handler.context, handler.flagOne, handler.filter, handler.flagTwo, handler.callback, handler.names);
        }
    }
}
