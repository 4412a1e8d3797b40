/*
 * Compile-time constants for the release build: debugging off, build type and package name.
 */
package com.sybenex.yetisdk;

public final class BuildConfig2 {
    public static final boolean DEBUG_ENABLED = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.sybenex.yetisdk";
}
