/*
 * Fixed release build values; YetiAddon.start logs VERSION_NAME when called and again when the
 * start succeeds.
 */
package com.sybenex.yeti.addon;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sybenex.yeti.addon";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.12.1.87";
}
