package com.sybenex.community.view;

/**
 * How long a rolling banner stays on one page when the content server names no time.
 */
public final class RollingTimer {
    private static final long DEFAULT_ROLLING_TIME = 5000L;

    private RollingTimer() {
    }

    public static long defaultRollingTime() {
        return DEFAULT_ROLLING_TIME;
    }
}
