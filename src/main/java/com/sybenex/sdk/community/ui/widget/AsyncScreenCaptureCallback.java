/*
 * Declares one no-argument callback method, callCaptureImage, with no return value.
 */
package com.sybenex.sdk.community.ui.widget;

public interface AsyncScreenCaptureCallback {
    void callCaptureImage();
}
