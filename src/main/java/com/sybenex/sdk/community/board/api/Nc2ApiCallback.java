/*
 * Receives the wrapped result of an asynchronous API call.
 */
package com.sybenex.sdk.community.board.api;

public interface Nc2ApiCallback<T> {
    void onResult(Nc2ApiResponse<T> apiResponse);
}
