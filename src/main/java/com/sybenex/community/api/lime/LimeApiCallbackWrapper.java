/*
 * Static helpers that send WebSocket errors and breadcrumbs to the crash reporter. Any exception
 * from the reporter is caught and logged, so reporting does not throw into the caller.
 */
package com.sybenex.community.api.lime;

import android.util.Log;

import lime.api.LimeError;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.socket.WebSocketError;

import kotlin.jvm.internal.Intrinsics;

public final class LimeApiCallbackWrapper {
    private static final String TAG = "LimeApiCallbackWrapper";

    // Only validates the argument; the error is not reported anywhere.
    public static final void onError(LimeError limeError) {
        Intrinsics.checkNotNullParameter(limeError, "error");
    }

    public static final void reportWebSocketError(WebSocketError.Error error, String message) {
        // A null error sends nothing.
        if (error != null) {
            try {
                // The report joins the enum name, its error code and the message into one string.
                NCCrashReporter.HandledExceptionString("WebSocketError -> name : " + error.name() + ", errorCode: " + error.getErrorCode() + ", message : " + message);
            } catch (Exception e) {
                Log.e(TAG, "Exception : ", e);
            }
        }
    }

    public static final void leaveBreadcrumb(String message) {
        // Null or empty messages are skipped.
        if (!(message == null || message.length() == 0)) {
            try {
                NCCrashReporter.LeaveBreadCrumb("BreadCrumb message : " + message);
            } catch (Exception e) {
                Log.e(TAG, "Exception : ", e);
            }
        }
    }
}
