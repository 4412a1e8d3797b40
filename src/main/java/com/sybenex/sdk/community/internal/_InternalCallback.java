/*
 * Single-method callback that receives one result of type T.
 */
package com.sybenex.sdk.community.internal;

public interface _InternalCallback<T> {
    void onResult(T result);
}
