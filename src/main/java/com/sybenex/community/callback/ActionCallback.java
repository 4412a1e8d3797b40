/*
 * Single-method callback with no arguments and no result, so a lambda can implement it.
 */
package com.sybenex.community.callback;

public interface ActionCallback {
    void invoke();
}
