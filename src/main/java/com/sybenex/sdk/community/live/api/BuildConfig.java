package com.sybenex.sdk.community.live.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.sybenex.sdk.community.live.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String BUILD_NUMBER = "9";
  public static final String SDK_VERSION_NAME = "1.3.15.9";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.3.15";
  public static final long BUILD_TIME = 1614818336819L;
  public static final String LIBRARY_PACKAGE_NAME = "com.sybenex.sdk.community.live.api";
}
