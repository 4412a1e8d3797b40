/*
 * Single-method callback that receives one result value of type T.
 */
package com.sybenex.nc2sdk.channel.network.okhttp.internal;

public interface _Nc2InternalCallback<T> {
    void onResult(T data);
}
