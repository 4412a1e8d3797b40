package com.sybenex.nc2sdk.channel;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.sybenex.nc2sdk.channel";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.0";
  public static final String CHAT_BUILD_NUMBER = "1";
  public static final String CHAT_BUILD_VERSION = "2.2.1";
}
