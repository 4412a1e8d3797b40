/*
 * Unchecked exception carrying only a message; callers need not declare it.
 */
package com.sybenex.yetisdk;

public class SdkException extends RuntimeException {
    public SdkException(String msg) {
        super(msg);
    }
}
