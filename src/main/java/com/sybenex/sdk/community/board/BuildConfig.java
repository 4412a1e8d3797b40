package com.sybenex.sdk.community.board;

/**
 * Automatic generated. Do not change.
 *
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.sybenex.sdk.community.board";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.3.15";
  public static final String SDK_VERSION_NAME = "1.3.15.9";
  public static final long BUILD_TIME = 1614818336711L;
  public static final String BUILD_NUMBER = "9";

  public static final String FLAVOR = "";
  @Deprecated
  public static final String APPLICATION_ID = "com.sybenex.sdk.community.board";
}
