/*
 * Single-method callback that receives one boolean result and returns nothing.
 */
package com.sybenex.community.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
