/*
 * Fetches one page of the signed-in user's friends: the session comes from signedInSession, the
 * page path is filled in, and a GET signed with that session token is sent, its answer reaching
 * the caller through resultListener.
 */
package com.sybenex.android.mop;

import com.android.volley.Request;

/**
 * NcFriend: one page of the signed-in user's plaync friends from the API gate.
 */
class FriendManager extends BaseManager {
    private static final String PLAYNC_FRIENDS = "/friends/v1.0/me/friends?page_index=%d&page_size=%d";

    private static volatile FriendManager mInstance;

    static FriendManager get() {
        if (mInstance == null) {
            synchronized (FriendManager.class) {
                if (mInstance == null) {
                    mInstance = new FriendManager();
                }
            }
        }
        return mInstance;
    }

    private FriendManager() {
    }

    void getPlayncFriends(int pageIndex, int pageSize, NcCallback callback, MetaData meta) {
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        // For pageIndex 0 and pageSize 20 the path becomes
        // /friends/v1.0/me/friends?page_index=0&page_size=20, and the request carries no body.
        new NcHttpRequest(Request.Method.GET, String.format(PLAYNC_FRIENDS, pageIndex, pageSize), null,
                new NcAccessToken(NcAccessToken.Type.SESSION, session), resultListener(callback, meta)).execute(meta);
    }
}
