package com.sybenex.android.mop.internal;

import android.os.SystemClock;

/**
 * Lets one click through and drops the ones that follow it within the interval, so that a double
 * tap does not start the same action twice.
 */
public abstract class BaseSingleClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;

    private long mLastClickTime;

    protected boolean isSingleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
