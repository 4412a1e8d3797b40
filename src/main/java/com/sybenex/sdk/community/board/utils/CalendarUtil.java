/*
 * Static helpers that format and parse date strings with SimpleDateFormat in the default locale
 * and time zone, and build day and month ranges with Calendar. The pattern fields are public and
 * mutable, and each call builds a new formatter from a field's current value, so changing a field
 * changes every later call that uses it.
 */
package com.sybenex.sdk.community.board.utils;

import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtil {

	/**
	 * Two-digit year with unpadded month and day, e.g. year 24, month 3, day 7 gives 24. 3. 7.
	 */
	public static String yearMonthDayFormat = "yy. M. d.";

	public static String getCalendarDisplayedTime(Date dateTime) {
		return new SimpleDateFormat(timeFormat, Locale.getDefault())
				.format(dateTime);
	}

	public static String getCalendarEventInputDisplayedTime(Date dateTime) {
		return new SimpleDateFormat(nc2eventInputTimeFormat, Locale.getDefault()).format(dateTime);
	}

	/**
	 * An unparseable timestamp yields 0 from getCalendarTime, so the output then describes the
	 * epoch instant in local time.
	 */
	public static String getCalendarSchedulesDetailTime(String timestamp, String _format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getCalendarTime(timestamp));
		return getCalendarSchedulesDetailTime(calendar, _format);
	}

	// format : 포멧형식
	// "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
	// : 2012-05-28T17:16:00.000-0800 : Mon, 28 May 2012

	public static String timeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	/**
	 * Twelve-hour clock with an AM/PM marker, e.g. 17:05 becomes PM 05:05 in an English locale.
	 */
	public static String timeOnlyFormat = "a hh:mm";
	public static String nc2eventInputTimeFormat = "yyyy-MM-dd HH:mm:ss";
	public static String nc2eventNoZTimeFormat = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Parses a timeFormat string, whose numeric offset fixes the instant; the UTC Calendar leaves
	 * the millis unchanged, e.g. 17:16 at -0800 is 01:16 UTC on the next day. Returns 0 on
	 * ParseException.
	 */
	public static long getCalendarTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(timeFormat,
				Locale.getDefault());
		try {
			Date date = formatter.parse(time);

			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("UTC"));
			calendar.setTime(date);

			return calendar.getTimeInMillis();
		} catch (ParseException e) {

		}
		return 0;
	}

	/**
	 * 
	 * @param year
	 * @param month
	 *            - 1~12
	 * @return Pair(Date[], days).
	 */
	public static Pair<Date[], Integer> getMonthRange(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Calendar months are 0-based, so a month of 1..12 becomes 0..11; the calendar is lenient,
		// so an out-of-range month rolls into another year.
		calendar.set(Calendar.MONTH, month - 1); // 12월 -1이므로 month - 1해줌
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0); // 일단 초기화를 0으로
		calendar.set(Calendar.MILLISECOND, 0);

		// Read after DATE is set to 1, so it reflects the requested month, e.g. 29 for February in
		// a leap year.
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		Date start = calendar.getTime();

		// Setting each field to its maximum in this order gives the last day at 23:59:59.999 in
		// the default zone.
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		calendar.set(Calendar.HOUR_OF_DAY,
				calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND,
				calendar.getActualMaximum(Calendar.MILLISECOND));

		Date end = calendar.getTime();

		return new Pair<Date[], Integer>(new Date[] { start, end }, days);
	}

    public static String getTimeFromTimeStamp(long timestamp) {
        return new SimpleDateFormat(timeOnlyFormat, Locale.getDefault())
                .format(new Date(timestamp));
    }

    /**
     * Same start-and-end construction as getMonthRange, limited to the current day in the default
     * zone.
     */
    public static Pair<Date, Date> getTodayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date start = calendar.getTime();

        calendar.set(Calendar.HOUR_OF_DAY,
                calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE,
                calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND,
                calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND,
                calendar.getActualMaximum(Calendar.MILLISECOND));

        Date end = calendar.getTime();

        return new Pair<Date, Date>(start, end);
    }

    public static String getYearMonthDayFromTimeStamp(long timestamp) {
        return new SimpleDateFormat(yearMonthDayFormat, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Compares calendar days by formatting both dates as yyyyMMdd in the default zone, so the time
     * of day is ignored.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        return fmt.format(date1).equals(fmt.format(date2));
    }

    public static String nc2EventRegisterDateToCalendarTimestamp(long registerDateTimeStamp) {
        // DateFormat.format(Object) accepts a Number as epoch millis, so the long is formatted
        // directly with the local offset.
        return new SimpleDateFormat(CalendarUtil.timeFormat, Locale.getDefault()).format(registerDateTimeStamp);
    }

    /**
     * Reads a local date-time with no offset in the default zone and rewrites it in timeFormat
     * with milliseconds and offset; returns null if parsing fails.
     */
    public static String nc2EventTimestampToCalendarTimestamp(String timeStamp) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(nc2eventNoZTimeFormat, Locale.getDefault());
            return new SimpleDateFormat(CalendarUtil.timeFormat, Locale.getDefault()).format(inputFormat.parse(timeStamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getCalendarSchedulesDetailTime(Calendar calendar, String _format) {
        // The pattern receives five arguments in order: the int year, the long month name, the day
        // as a string, the short weekday name and an AM/PM time, so it should use %d for the first
        // and %s for the rest.
        return String.format(_format,
                calendar.get(Calendar.YEAR),
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
                String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),
                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()),
                new SimpleDateFormat("aa hh:mm", Locale.getDefault()).format(calendar.getTime()));
    }
}
