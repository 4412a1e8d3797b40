/*
 * On successful verification, calls registerCharacters again with the stored context, character
 * list and callback; otherwise nothing is called and the failure code is dropped.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ListRequestRetryHandler implements CommunityCallbacks.ClanCallback {
    final ListRequestHandler handler;

    ListRequestRetryHandler(ListRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.registerCharacters(handler.context, handler.characters, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
