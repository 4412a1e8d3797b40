/*
 * Receives a finished Nc2ApiResponse; Nc2ApiHandler.callback invokes it through ChatManager's
 * main-thread handler.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

public interface Nc2ApiCallback<T> {

    void onResult(Nc2ApiResponse<T> nc2ApiResponse);
}
