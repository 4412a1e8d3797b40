package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.cligate.packet.CliGateError;

/**
 * Exception: CliGate
 *
 */
public class CliGateException extends Exception {
    private CliGateError mError;


    public CliGateException() {
    }

    /**
     * Constructs a CligateException with the specific detail message.
     *
     * @param message
     */
    public CliGateException(String message) {
        super(message);
    }

    /**
     * Constructs a CligateException with the specific cause.
     *
     * @param cause
     */
    public CliGateException(Throwable cause) {
        super(cause);
    }

    public CliGateException(String message, CliGateError error) {
        super(message);
        this.mError = error;
    }

    /**
     * Constructs a CligateException with the specific detail message and the specific cause.
     *
     * @param message
     * @param cause
     */
    public CliGateException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        String message = super.getMessage();
        if (message != null) {
            stringBuilder.append(message);
        }
        Object detail = mError != null ? mError : getCause();
        if (detail != null) {
            stringBuilder.append(stringBuilder.length() > 0 ? ": " : "").append(detail);
        }
        return stringBuilder.length() > 0 ? stringBuilder.toString() : super.toString();
    }

}
