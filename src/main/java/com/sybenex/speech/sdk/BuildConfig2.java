/*
 * Holds fixed build constants for the library: a release, non-debug build with no flavor, version
 * name 2.0.0 and version code 2000000.
 */
package com.sybenex.speech.sdk;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sybenex.speech.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2000000;
    public static final String VERSION_NAME = "2.0.0";
}
