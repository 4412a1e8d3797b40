/*
 * When verification succeeds, calls deleteFavorite again with the FavoriteDeleteHandler's context,
 * profile, first, second and callback; a false flag or onFailure makes no call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ReloadRetryHandler implements CommunityCallbacks.ClanCallback {
    final FavoriteDeleteHandler handler;

    ReloadRetryHandler(FavoriteDeleteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean std, CommunityCallbacks parent) {
        if (std) {
            handler.session.deleteFavorite(handler.context, handler.profile, handler.first, handler.second, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
