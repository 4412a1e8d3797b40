/*
 * After a successful verification, calls getIntroduction again with the stored context, profile
 * and callback; an unsuccessful onLoaded and any onFailure error code are ignored.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class CharacterRequestRetryHandler implements CommunityCallbacks.ClanCallback {
    final CharacterRequestHandler handler;

    CharacterRequestRetryHandler(CharacterRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.getIntroduction(handler.context, handler.profile, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
