/*
 * Callback interface with one write method taking a log file path, process name, log type and log
 * time, all as strings.
 */
package com.sybenex.android.log;

public interface LogSink {
	public void write(String remoteLogFilePath, String processName, String logType, String logtime);
}
