/*
 * Receives the outcome of a session verification through one of two methods.
 */
package com.sybenex.sdk.community;

public interface OnSessionRefreshed {
    void onSuccess();

    void onFail();
}
