/*
 * Turns an epoch-millisecond timestamp into short display text. formatElapsed gives a fixed
 * resource string under a minute, then whole minute or hour counts with a suffix until 13 hours,
 * then a month-day date with a trailing resource string. formatTimeAgo gives a clock time within
 * the same 13-hour window and a month-day date afterward. Both return an empty string for
 * timestamps below 1.
 */
package com.sybenex.community.lime.item;

import android.content.Context;
import android.text.format.DateUtils;

import com.sybenex.community.R;
import com.sybenex.community.utils.TimeUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RelativeTimeKt {
    private static final long SECONDS_PER_HOUR = 3600;
    private static final long SECONDS_PER_MINUTE = 60;

    @NotNull
    public static final CharSequence formatElapsed(@NotNull Context context, long regTime) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Zero and negative times count as unset.
        if (regTime < 1) {
            return "";
        }
        // Whole elapsed seconds; a timestamp in the future gives a negative value and so takes the
        // under-a-minute text.
        long currentTimeMillis = (System.currentTimeMillis() - regTime) / 1000;
        if (currentTimeMillis < SECONDS_PER_MINUTE) {
            String string = context.getString(R.string.Sl);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.past_time_short)");
            return string;
        }
        long secondsPerMinute = SECONDS_PER_MINUTE;
        // Example: 150 seconds is 2 whole minutes, giving 2 plus the Rl suffix; 45,000 seconds is
        // 750 minutes but 12 hours, giving 12 plus the Pl suffix.
        if (currentTimeMillis / secondsPerMinute < 60) {
            return String.valueOf(currentTimeMillis / secondsPerMinute) + context.getString(R.string.Rl);
        } else if (currentTimeMillis / SECONDS_PER_HOUR < 13) {
            return String.valueOf(currentTimeMillis / SECONDS_PER_HOUR) + context.getString(R.string.Pl);
        } else {
            // From 13 hours on, the text switches to an absolute month and day, with resource
            // strings placed between the pattern letters.
            String formatDate = TimeUtils.formatDate("M" + context.getString(R.string.H9) + " d" + context.getString(R.string.a4) + " " + context.getString(R.string.Ko), regTime);
            Intrinsics.checkNotNullExpressionValue(formatDate, "DateUtil.getDisplayTime(\u2026.string.talk)}\", regTime)");
            return formatDate;
        }
    }

    @NotNull
    public static final CharSequence formatTimeAgo(@NotNull Context context, long regTime) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (regTime < 1) {
            return "";
        }
        try {
            String formatElapsed;
            // Uses the same 13-hour cutoff as formatElapsed, so both switch to a date at the same
            // moment; future times also get a clock time.
            if ((System.currentTimeMillis() - regTime) / 1000 / SECONDS_PER_HOUR < 13) {
                // FORMAT_SHOW_TIME | FORMAT_ABBREV_TIME
                formatElapsed = DateUtils.formatDateTime(context, regTime, 16385);
                Intrinsics.checkNotNullExpressionValue(formatElapsed, "DateUtils.formatDateTime\u2026Utils.FORMAT_ABBREV_TIME)");
            } else {
                formatElapsed = TimeUtils.formatDate("M" + context.getString(R.string.H9) + " d" + context.getString(R.string.a4), regTime);
                Intrinsics.checkNotNullExpressionValue(formatElapsed, "DateUtil.getDisplayTime(\u2026R.string.day)}\", regTime)");
            }
            return formatElapsed;
        } catch (Exception e) {
            return "";
        }
    }
}
