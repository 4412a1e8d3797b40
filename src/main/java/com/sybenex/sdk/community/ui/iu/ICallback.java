/*
 * Single-method callback that hands a string result back to its caller.
 */
package com.sybenex.sdk.community.ui.iu;

public interface ICallback {
    void onResult(String data);
}
