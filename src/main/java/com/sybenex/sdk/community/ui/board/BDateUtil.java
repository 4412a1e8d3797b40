/*
 * Formats epoch-millisecond times for display and parses one timestamp string format. The absolute
 * formatters use fixed patterns in the device's default time zone. The relative formatters
 * subtract the time from the current clock and check thresholds from smallest to largest, so the
 * first one met picks the unit. Past the last threshold they fall back to an absolute date.
 */
package com.sybenex.sdk.community.ui.board;

import android.content.Context;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.utils.CLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BDateUtil {

    public static String getDisplayCreatedTimeNoTimeType (long time) {

        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy. MM. dd.");
        return format.format(date);

    }

    public static String getDisplayCreatedTimeNormalType (long time) {

        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy. MM. dd. HH:mm");
        return format.format(date);

    }

    /**
     * Past one day this falls back to an absolute date, with hours and minutes only when
     * isShowTime is set. A future time gives a negative diff, so it shows the under-one-second
     * text.
     */
    public static String getDisplayCreatedTimeTimeLineType (Context context, long time, boolean isShowTime) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        long diff = currentTime - time;

        if( diff <= 1000 ) {
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_under_1sec));
        }
        if ( diff <= 1000 * 60 ) {
            // Bounds are inclusive and division truncates. A diff of exactly 60,000 ms lands here
            // as 60 seconds; 60,001 ms reaches the minute branch as 1.
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_second, diff / 1000));
        }
        if (diff <= 1000 * 60 * 60) {
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_minute, diff / (1000 * 60)));
        }
        if (diff <= 1000 * 60 * 60 * 24) {
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_hour, diff / (1000 * 60 * 60)));
        } else {
            if (isShowTime) {
                return getDisplayCreatedTimeNormalType(time);
            }
            return getDisplayCreatedTimeNoTimeType(time);
        }

    }

    /**
     * Parses a pattern that has a literal T and a literal trailing Z. On a ParseException it logs
     * and returns 0, which callers cannot tell apart from the epoch.
     */
    public static long timestampToMillisec(String timestamp) {
        java.text.SimpleDateFormat sdf1 = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        try {
            sdf1.setTimeZone(TimeZone.getTimeZone(Locale.getDefault().toString()));
            Date date = sdf1.parse(timestamp);
            return date.getTime();
        } catch (ParseException e) {
            CLog.e(e);
        }
        return 0;
    }

    /**
     * Adds a day unit, so relative text runs up to 30 days before switching to the date-only form.
     */
    public static String getDisplayCreatedTimeTimeLineType(Context context, long time) {
        Calendar currentCal = Calendar.getInstance();
        long currntTime = currentCal.getTimeInMillis();
        long diff = currntTime - time;

        if( diff <= 1000) {
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_under_1sec));
        }

        if ( diff <= 1000 * 60) {
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_second, diff / 1000));
        }

        if (diff <= 1000 * 60 * 60) {
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_minute, diff / (1000 * 60)));
        }

        if (diff <= 1000 * 60 * 60 * 24) {
        return context.getString(R.string.nc2_before, context.getString(R.string.nc2_hour, diff / (1000 * 60 * 60)));
        }

        // The L suffix makes the product a long. 30 days is 2,592,000,000 ms, above the int
        // maximum, so int arithmetic would overflow.
        if (diff <= 1000L * 60 * 60 * 24 * 30) {
            return context.getString(R.string.nc2_before, context.getString(R.string.nc2_day, diff / (1000 * 60 * 60 * 24)));
        }
        return getDisplayCreatedTimeNoTimeType(time);

    }
}
