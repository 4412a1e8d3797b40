/*
 * Holds an action name and log type, records a start timestamp, and turns results or error objects
 * into a result code and message for an end log. Both public end-log overloads funnel into the
 * integer-and-message version, and each step runs only while action logging is enabled.
 */
package com.sybenex.android.mop.internal;

import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.apigate.NcJSONObject;

public class ActionLogHandler {
    public static final int LOG_RESULT_ERROR = 0;
    public static final int LOG_RESULT_SUCCESS = 1;
    public static final int LOG_TYPE_POINT = 1;
    public static final int LOG_TYPE_SECTION = 2;
    private String mAction;
    private Long mCreatedAt;
    private int mLogType;

    public ActionLogHandler(int logType, String action) {
        this.mLogType = logType;
        this.mAction = action;
    }

    public void sendStartLog() {
        if (NcEnvironment.get().getEnableActionLog()) {
            try {
                // The start time is set only here, so mCreatedAt stays null until this runs.
                this.mCreatedAt = Long.valueOf(System.currentTimeMillis());
            } catch (Exception e) {
            }
        }
    }

    public void sendEndLog(NcResult result) {
        if (NcEnvironment.get().getEnableActionLog()) {
            try {
                // The code defaults to LOG_RESULT_SUCCESS (1). An error result switches it to
                // LOG_RESULT_ERROR (0) with the error's text as the message, so a successful
                // result yields (1, null).
                int resultCode = 1;
                String message = null;
                if (result.hasError()) {
                    resultCode = 0;
                    message = result.getError().toString();
                }
                sendEndLog(resultCode, message);
            } catch (Exception e) {
            }
        }
    }

    public void sendEndLog(NcJSONObject error) {
        if (NcEnvironment.get().getEnableActionLog()) {
            try {
                int resultCode = 1;
                String message = null;
                // A null error counts as success.
                if (error != null) {
                    resultCode = 0;
                    message = error.toString();
                }
                sendEndLog(resultCode, message);
            } catch (Exception e) {
            }
        }
    }

    public void sendEndLog(int resultCode, String message) {
        // The end log is not sent anywhere; this check has no effect.
        if (NcEnvironment.get().getEnableActionLog() && this.mCreatedAt == null) {
        }
    }
}
