/*
 * Constants shared by client and provider: the provider authority, the separator that joins
 * argument, type and value, timestamp formats, column names, content URI prefixes and level tags.
 * systemType marks entries stored under their argument instead of a timestamp.
 */
package com.sybenex.android.log;

public class LogKeys {

	public static final String providerAuthority	= "com.sybenex.android.log.LogProvider";
	protected static final String readAndLogPackage	= "com.sybenex.android.readnclog";

	public static final String separator = "#%_@!";

	public static final String dateFormat = "yyyy-MM-dd_HH:mm:ss.SSS";
	public static final String fileDateFormat = "yyyy-MM-dd_HH-mm-ss_SSS";

	protected static final String keyColumn = "key";
	protected static final String valueColumn = "value";

	protected static final int version = 1;
	/**
	 * Each prefix ends in a slash so path segments can be appended directly.
	 */
	protected static final String stringUriPrefix = "content://" + providerAuthority + "/string/";
	protected static final String booleanUriPrefix = "content://" + providerAuthority + "/boolean/";
	protected static final String prefsUriPrefix = "content://" + providerAuthority + "/prefs/";

	public static final String systemType = "system";

	public static final String verboseLevel 	= "v";
	public static final String debugLevel 	= "d";
	public static final String infoLevel 		= "i";
	public static final String warnLevel 		= "w";
	public static final String errorLevel 		= "e";
	public static final String wtfLevel 		= "wtf";
}
