package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;

/**
 * After session verification succeeds, repeats updateIntroduction with the same profile and text.
 * A failed verification passes its error code to the caller's onFailure.
 */
class NamedRequestRetryHandler implements CommunityCallbacks.ClanCallback {
    final NamedRequestHandler handler;

    NamedRequestRetryHandler(NamedRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean flag, CommunityCallbacks parent) {
        if (flag) {
            handler.session.updateIntroduction(handler.context, handler.profile, handler.introduction, handler.callback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        if (handler.callback != null)
            handler.callback.onFailure(new ErrorData2(errorCode, -1));
    }
}
