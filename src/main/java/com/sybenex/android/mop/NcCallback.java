package com.sybenex.android.mop;

/**
 * Receives the outcome of an SDK call.
 */
public interface NcCallback {
    void onCompleted(NcResult result);
}
