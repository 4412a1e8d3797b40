package com.sybenex.community.utils;

/**
 * Told by ProfileImageUtil's dialog when an option past the gallery and the camera is chosen
 * (putting the default profile image back).
 */
public interface ProfileImageCallback {
    void onOtherOptionSelected();
}
