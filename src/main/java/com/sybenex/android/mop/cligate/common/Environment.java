/*
 * Holds process-wide CliGate connection settings in one lazily created instance: a URL, a connect
 * timeout, a read timeout and a ping interval. The timeouts start at the DEFAULT constants and can
 * only be replaced by values of at least DEFAULT_MIN_TIME. The URL stays null until a non-empty
 * one is set.
 */
package com.sybenex.android.mop.cligate.common;

import android.text.TextUtils;

import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.utils.LogUtils;

public class Environment {

    private static final String TAG = Environment.class.getSimpleName();
    public static final int DEFAULT_CLI_GATE_TIMEOUT = 30000;
    /**
     * 1000 * 60 = 60000.
     */
    public static final int DEFAULT_CLI_GATE_READ_TIMEOUT = 1000 * 60;
    public static final int DEFAULT_TIME_INTERVAL_PING = 1000 * 25;
    public static final int DEFAULT_MIN_TIME = 1000;

    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * get().
     */
    private static volatile Environment mInstance = null;

    /**
     * Uses double-checked creation: the second null check inside the lock stops two threads that
     * both saw null from each creating an instance. The lock is the NcEnvironment.class monitor.
     */
    public static Environment get() {
        if (mInstance == null) {
            synchronized (NcEnvironment.class) {
                if (mInstance == null) {
                    mInstance = new Environment();
                }
            }
        }
        return mInstance;
    }

    private String mCliGateUrl;
    private int mCliGateTimeout = DEFAULT_CLI_GATE_TIMEOUT;
    private int mCliGateReadTimeout = DEFAULT_CLI_GATE_READ_TIMEOUT;
    private int mTimeIntervalCliGatePing = DEFAULT_TIME_INTERVAL_PING;


    private Environment() {
    }


    public int getCliGateReadTimeout() {
        return mCliGateReadTimeout;
    }


    public int getCliGateTimeout() {
        return mCliGateTimeout;
    }


    public String getCliGateUrl() {
        return mCliGateUrl;
    }


    public int getTimeIntervalCliGatePing() {
        LogUtils.d(TAG, "getTimeIntervalCliGatePing call %d", mTimeIntervalCliGatePing);
        return mTimeIntervalCliGatePing;
    }


    public void setCliGateReadTimeout(int cliGateReadTimeout) {
        LogUtils.d(TAG, "setCliGateReadTimeout[setCliGateReadTimeout=%d]", cliGateReadTimeout);
        // Values below 1000 are ignored and the previous value is kept. For example, 999 is
        // dropped and 1000 is accepted.
        if (cliGateReadTimeout < DEFAULT_MIN_TIME) return;
        mCliGateReadTimeout = cliGateReadTimeout;

    }

    public void setCliGateTimeout(int cliGateTimeout) {
        LogUtils.d(TAG, "setCliGateTimeout[cliGateTimeout=%d]", cliGateTimeout);
        // Uses the same minimum as the read timeout, and rejected values likewise leave the
        // current setting in place.
        if (cliGateTimeout < DEFAULT_MIN_TIME) return;
        mCliGateTimeout = cliGateTimeout;
    }

    public void setCliGateUrl(String cliGateUrl) {
        LogUtils.d(TAG, "setCliGateUrl[cliGateUrl=%s]", cliGateUrl);

        // A null or empty URL is ignored, so an earlier URL is kept.
        if (TextUtils.isEmpty(cliGateUrl)) return;

        try {
            // Strip one trailing slash
            mCliGateUrl = cliGateUrl.substring(0, cliGateUrl.length() - (cliGateUrl.endsWith("/") ? 1 : 0));
        } catch (Exception e) {
            LogUtils.e(TAG, "setCliGateUrl Exception : ", e);
        }
    }
}
