/*
 * Repeats getCharacterData with the outer handler's context, profile and callback when
 * verification succeeds; a false flag or onFailure makes no call and drops the error code.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class CharacterSaveRetryHandler implements CommunityCallbacks.ClanCallback {
    final CharacterSaveHandler handler;

    CharacterSaveRetryHandler(CharacterSaveHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.getCharacterData(handler.context, handler.profile, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
