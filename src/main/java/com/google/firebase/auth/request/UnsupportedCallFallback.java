/*
 * Continuation behind AuthRequestHandler.withFallback. If the finished task failed with
 * UnsupportedApiCallException, it returns a new executeRead of the provider's fallbackCall().
 * Otherwise it returns the finished task itself, keeping its result or error.
 */
package com.google.firebase.auth.request;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class UnsupportedCallFallback implements Continuation {
    private final AuthRequestHandler outer;
    private final FallbackProvider fallback;

    UnsupportedCallFallback(AuthRequestHandler outer, FallbackProvider fallback) {
        this.outer = outer;
        this.fallback = fallback;
    }

    @Override
    public final Object then(@NonNull Task task) throws Exception {
        // A successful task has a null exception, which fails the instanceof test, so it passes
        // through untouched.
        return task.getException() instanceof UnsupportedApiCallException ? this.outer.executeRead(fallback.fallbackCall()) : task;
    }
}
