/*
 * Puts itself in front of the process's default uncaught exception handler. Initialize installs it
 * once and keeps the handler it replaces. Each uncaught throwable is turned into its stack trace
 * text, saved through NCCrashReporter, and then passed on to that earlier handler.
 */
package com.sybenex.crashreport.ExceptionHandler;

import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches the exceptions that no thread handles: each one is saved as an unhandled exception
 * report, then handed to the handler that was installed before.
 */
public class NCExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private NCExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static boolean Initialize() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when an instance is already installed keeps repeated calls from chaining a
        // second one, which would save each crash twice.
        if (!(current instanceof NCExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new NCExceptionHandler(current));
        }
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while saving is only logged, so the earlier handler still gets the throwable.
        try {
            StringWriter result = new StringWriter();
            throwable.printStackTrace(new PrintWriter(result));
            NCCrashReporter.UnHandledExceptionString(result.toString());
        } catch (Throwable t) {
            NCCRLogManager.e("saving the unhandled exception failed: " + t);
        }
        // With no earlier handler, nothing more happens here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
