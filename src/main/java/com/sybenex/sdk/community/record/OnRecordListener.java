package com.sybenex.sdk.community.record;

import com.sybenex.sdk.community.board.Nc2SdkError;

/**
 * What a screen recording tells the widget: it started into a file, paused or resumed, how long
 * it has run, how it ended, or that it failed.
 */
public interface OnRecordListener {

    /** How a recording ended. */
    enum State {
        COMPLETED,
        NOT_ENOUGH_STORAGE
    }

    void onStarted(String filePath);

    void onPaused();

    void onResumed();

    void onCompletion(String filePath, State state);

    void onError(Nc2SdkError nc2SdkError);

    /** @param progress milliseconds recorded so far */
    void onRecording(long progress);
}
