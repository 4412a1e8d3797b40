package com.sybenex.sdk.community;

public final class BuildConfig {

    public static final long BUILD_TIME = 1614818336782L;
    public static final String LIBRARY_PACKAGE_NAME = "com.sybenex.sdk.community";
    public static final String VERSION_NAME = "1.3.15";
    public static final String SDK_VERSION_NAME = "1.3.15.9";
    public static final String BUILD_NUMBER = "9";

    public static final @androidx.annotation.NonNull
    String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    /**
     * @deprecated For the library package name use LIBRARY_PACKAGE_NAME
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.sybenex.sdk.community";

    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
}
