/*
 * Calls kickMember again with the forwarder's context and callback once verification succeeds; an
 * unsuccessful result or onFailure leads to no call and the code is dropped.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class SessionRetryForwarderRetryHandler implements CommunityCallbacks.ClanCallback {
    final SessionRetryForwarder handler;

    SessionRetryForwarderRetryHandler(SessionRetryForwarder handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.kickMember(handler.context, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
