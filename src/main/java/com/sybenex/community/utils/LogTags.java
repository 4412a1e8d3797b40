/*
 * Holds a private log tag constant, which no code outside this class can read.
 */
package com.sybenex.community.utils;

public final class LogTags {

	private static final String TAG = "ExportChatMsg";
}
