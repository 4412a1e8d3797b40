/*
 * Repeats getLobbyQuickSlot with the outer handler's context, profile and callback once
 * verification reports success; a false flag or a failure leads to no call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class CharacterForwardRetryHandler implements CommunityCallbacks.ClanCallback {
    final CharacterForwardHandler handler;

    CharacterForwardRetryHandler(CharacterForwardHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.getLobbyQuickSlot(handler.context, handler.profile, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
