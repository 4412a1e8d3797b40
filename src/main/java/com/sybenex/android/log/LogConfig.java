/*
 * Build-time constants for the log library. enabled is parsed from a string when the class
 * initialises, so it is not a compile-time constant.
 */
package com.sybenex.android.log;

public final class LogConfig {
	public static final String packageName = "com.sybenex.android.log";

	@Deprecated
	public static final String legacyPackageName = "com.sybenex.android.log";

	public static final String buildType = "debug";
	public static final String emptyValue = "";

	public static final int versionCode = 1;
	public static final String versionName = "1.0";

	public static final boolean enabled = Boolean.parseBoolean("true");
}
