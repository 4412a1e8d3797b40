/*
 * Callback interface with three argument-free notifications: open, close and error.
 */
package com.sybenex.sdk.community.ui.live.event;

public interface LiveEventListener {
    void onOpen();

    void onClose();

    void onError();
}
