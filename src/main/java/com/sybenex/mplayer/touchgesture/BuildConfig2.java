/*
 * Holds fixed build settings for this package: a release build with debugging turned off.
 */
package com.sybenex.mplayer.touchgesture;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sybenex.mplayer.touchgesture";
    public static final String BUILD_TYPE = "release";
}
