/*
 * Wraps a caller's callback: when action logging is enabled at construction, a section log handler
 * records a start time at once, then receives the result on completion before the wrapped callback
 * runs.
 */
package com.sybenex.android.mop.internal;

import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcResult;

public class ActionLogCallback implements NcCallback {
    private ActionLogHandler mActionLogHandler;
    private NcCallback mCallback;

    public ActionLogCallback(String action, final NcCallback callback) {
        this.mCallback = callback;
        if (NcEnvironment.get().getEnableActionLog()) {
            this.mActionLogHandler = new ActionLogHandler(2, action);
            this.mActionLogHandler.sendStartLog();
        }
    }

    @Override
    public void onCompleted(NcResult result) {
        // The null check covers logging that was switched on after construction, when no handler
        // was created.
        if (NcEnvironment.get().getEnableActionLog() && this.mActionLogHandler != null) {
            this.mActionLogHandler.sendEndLog(result);
        }
        if (this.mCallback != null) {
            this.mCallback.onCompleted(result);
        }
    }
}
