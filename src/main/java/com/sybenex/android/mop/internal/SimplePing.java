/*
 * Measures round-trip latency to a host by running the system ping command once and reading the
 * time value from its output. getLatency starts from the default latency given at construction and
 * replaces it only when the process exits with 0 and a "time=" line yields a number; any other
 * outcome returns the default.
 */
package com.sybenex.android.mop.internal;

import android.text.TextUtils;

import com.sybenex.android.mop.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SimplePing extends BasePing {

    private final String TAG = getClass().getName();

    private final String CMD_PING = "ping -c 1 -W %s %s";

    SimplePing(float defaultLatency, OnCompleteListener onCompleteListener) {
        mDefaultLatency = defaultLatency;
        mListener = onCompleteListener;
    }

    /**
     * Ping 작업을 실행하고 latency 값을 반환한다.
     */
    @Override
    protected float getLatency(String hostName) {

        // Returned unchanged on a non-zero exit, on any exception, or when no output line contains
        // "time=".
        float latency = mDefaultLatency;

        BufferedReader reader = null;
        try {
            // The default timeout is divided by 1000 before it fills the -W option, and waitFor
            // blocks until the single ping has finished.
            Process process = Runtime.getRuntime().exec(String.format(CMD_PING, (getDefaultTimeout() / 1000), hostName));
            process.waitFor();

            int exit = process.exitValue();
            LogUtils.d(TAG, "process exit : %s", exit);

            if (exit == 0) {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    if (line == null || line.contains("time=")) {
                        if (!TextUtils.isEmpty(line)) {
                            LogUtils.d(TAG, "time line : %s", line);

                            // For a line ending in "time=12.3 ms", the text after "time=" is "12.3
                            // ms", the pattern captures "12.3" and latency becomes 12.3; an empty
                            // capture makes parseFloat throw, and the catch below then leaves the
                            // default.
                            line = line.substring(line.indexOf("time=") + 5);
                            Pattern pattern = Pattern.compile("^(\\d*\\.?\\d*)");
                            Matcher matcher = pattern.matcher(line);
                            if (matcher.find()) {
                                latency = Float.parseFloat(matcher.group(1));
                                LogUtils.d(TAG, "latency : %s", latency);
                            }
                        }
                        // Only the first time line is used.
                        break;
                    }
                }
            } else {
                LogUtils.w(TAG, "Simple BasePing not OK");
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "Simple BasePing Exception : %s", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, "IOExcepiton : %s", e.getMessage());
                }
            }
        }

        return latency;

    }
}
