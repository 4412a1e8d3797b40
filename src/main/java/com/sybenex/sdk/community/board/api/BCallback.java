/*
 * Callback interface through which asynchronous board requests deliver a BResponse.
 */
package com.sybenex.sdk.community.board.api;

public interface BCallback<T> {
    void onResult(BResponse<T> response);
}
