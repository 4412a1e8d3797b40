/*
 * Receives an Nc2Response, the wrapper without HTTP details.
 */
package com.sybenex.nc2sdk.channel.network.okhttp;

public interface Nc2Callback<T> {

    void onResult(Nc2Response<T> nc2ApiResponse);
}
