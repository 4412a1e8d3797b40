package com.sybenex.community.lime.item;

import android.content.Context;
import android.text.format.DateUtils;

import com.sybenex.community.R;
import com.sybenex.community.utils.TimeUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\r\n\u0002\b\u0007\u001a\u001d\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0001\u001a\u00020\u00002\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006\u001a\u001d\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0001\u001a\u00020\u00002\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0007\u0010\u0006\"\u0016\u0010\t\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\b\"\u0016\u0010\n\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\b\u00a8\u0006\u000b", d2 = {"Landroid/content/Context;",
        "context", "", "regTime", "", "a", "(Landroid/content/Context;J)Ljava/lang/CharSequence;", "b", "J", "SEC",
        "MIN", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 2, mv = {1, 4, 2})
public final class RelativeTimeKt {
    private static final long SECONDS_PER_HOUR = 3600;
    private static final long SECONDS_PER_MINUTE = 60;

    @NotNull
    public static final CharSequence formatElapsed(@NotNull Context context, long regTime) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (regTime < 1) {
            return "";
        }
        long currentTimeMillis = (System.currentTimeMillis() - regTime) / 1000;
        if (currentTimeMillis < SECONDS_PER_MINUTE) {
            String string = context.getString(R.string.Sl);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.past_time_short)");
            return string;
        }
        long secondsPerMinute = SECONDS_PER_MINUTE;
        if (currentTimeMillis / secondsPerMinute < 60) {
            return String.valueOf(currentTimeMillis / secondsPerMinute) + context.getString(R.string.Rl);
        } else if (currentTimeMillis / SECONDS_PER_HOUR < 13) {
            return String.valueOf(currentTimeMillis / SECONDS_PER_HOUR) + context.getString(R.string.Pl);
        } else {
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
