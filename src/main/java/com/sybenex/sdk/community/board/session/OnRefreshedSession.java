/*
 * Deprecated pair of success and failure hooks for SessionProvider's older refreshSession
 * overload.
 */
package com.sybenex.sdk.community.board.session;

@Deprecated
public interface OnRefreshedSession {
    void onFail();

    void onSuccess();
}
