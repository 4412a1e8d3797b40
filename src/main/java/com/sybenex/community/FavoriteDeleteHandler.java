package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;

/**
 * Forwards deleteFavorite results to the caller, as TwoStringRequestHandler does for setFavorite.
 * On 3325 the session is verified and deleteFavorite is sent again. The callback may be null.
 */
class FavoriteDeleteHandler extends TwoStringRequestHandler {

    FavoriteDeleteHandler(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context, UserProfile profile, String first, String second) {
        super(session, callback, context, profile, first, second);
    }

    @Override
    public void onError(ErrorData2 error) {
        if (error.getErrorCode() == 3325) {
            session.verifySession(context, new ReloadRetryHandler(this));
        } else if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
