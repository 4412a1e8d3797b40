/*
 * Receives upload progress as a whole percent from Nc2NeProgressRequestBody after each chunk is
 * written.
 */
package com.sybenex.sdk.community.board.api.ne;

public interface Nc2NeProgressListener {
    void onProgress(int percent);
}
