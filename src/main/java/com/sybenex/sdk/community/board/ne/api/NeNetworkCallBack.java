/*
 * Result listener that NeAsyncHandler invokes with the response of each finished work that was not
 * paused.
 */
package com.sybenex.sdk.community.board.ne.api;

public interface NeNetworkCallBack<T> {
    public void onResult(NeNetworkResponse<T> neNetworkResponse);
}
