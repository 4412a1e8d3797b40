package com.sybenex.android.mop.internal;

/**
 * A callback between the SDK's modules; the meaning of each argument slot depends on the action
 * code that the caller puts first.
 */
public interface InternalCallback {
    Object callback(Object... args);
}
