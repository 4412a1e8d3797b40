package com.sybenex.android.mop;

/**
 * Receives the events that an SDK web page sends through ncmop:// URLs.
 */
public interface OnWebViewEventListener {
    void onCustomValueEvent(String values);
}
