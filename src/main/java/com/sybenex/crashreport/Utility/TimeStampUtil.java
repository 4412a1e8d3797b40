package com.sybenex.crashreport.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 time stamps ("2024-05-01T09:30:00.123+0900") for reports, breadcrumbs and network
 * requests, and their parsing back into dates.
 */
public final class TimeStampUtil {
    private static final String ISO8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private TimeStampUtil() {
    }

    public static String getISO8601StringForCurrentDate() {
        return getISO8601StringForDate(new Date());
    }

    public static String getISO8601StringForDate(Date date) {
        return new SimpleDateFormat(ISO8601, Locale.US).format(date);
    }

    /**
     * Returns null for text that is not an ISO 8601 time stamp of this form.
     */
    public static Date getDate(String iso8601) {
        try {
            return new SimpleDateFormat(ISO8601, Locale.US).parse(iso8601);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Offset of the device's time zone from UTC now, e.g. "+09:00".
     */
    public static String GetCurTimeZoneOffset() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%c%02d:%02d", minutes < 0 ? '-' : '+', Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
