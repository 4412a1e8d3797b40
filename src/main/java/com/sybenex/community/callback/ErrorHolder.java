/*
 * Immutable carrier for one LimeError: the field is final and has no setter, so getError always
 * returns the error given at construction.
 */
package com.sybenex.community.callback;

import lime.api.LimeError;

public final class ErrorHolder {

    @org.jetbrains.annotations.NotNull
    private final LimeError error;

    public ErrorHolder(@org.jetbrains.annotations.NotNull LimeError limeError) {
        this.error = limeError;
    }

    @org.jetbrains.annotations.NotNull
    public final LimeError getError() {
        return this.error;
    }
}
