/*
 * When verification succeeds, calls setFavorite again with the stored context, profile, first,
 * second and callback; an unsuccessful result or onFailure makes no call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class TwoStringRetryHandler implements CommunityCallbacks.ClanCallback {
    final TwoStringRequestHandler handler;

    TwoStringRetryHandler(TwoStringRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.setFavorite(handler.context, handler.profile, handler.first, handler.second, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
