/*
 * Holds an immutable triple of year, zero-based month and day of month, built from a Calendar or a
 * Date in the default time zone, and turns it back into a Calendar or Date at midnight. Ordering
 * and equality compare only these three fields, never a time of day. A static selected day is
 * shared by every caller in the process until it is set again.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

/**
 * A day of the calendar screens: year, month from 0 and day of month. The day chosen on the month
 * grid is kept here for the schedule editor, which starts from it.
 */
public final class CalendarDay {

    /**
     * Static, so it outlives any one screen; null means nothing has been chosen.
     */
    private static CalendarDay selectedDay;

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @NonNull
    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    public static CalendarDay from(Calendar calendar) {
        if (calendar == null) {
            // Null in gives null out; from(Date) does the same.
            return null;
        }
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    /** The day last chosen on the calendar, today when none was. */
    public static CalendarDay getSelectedDay() {
        // Today is computed on each call and never stored.
        return selectedDay != null ? selectedDay : today();
    }

    public static void setSelectedDay(CalendarDay day) {
        selectedDay = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Copies this day into the calendar at midnight, keeping its time zone. */
    public void copyTo(Calendar calendar) {
        // Clearing first drops the hours, minutes, seconds and milliseconds, so the result is
        // midnight of that day.
        calendar.clear();
        calendar.set(year, month, day);
    }

    @NonNull
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        copyTo(calendar);
        return calendar;
    }

    @NonNull
    public Date getDate() {
        return getCalendar().getTime();
    }

    public boolean isBefore(@NonNull CalendarDay other) {
        return compareTo(other) < 0;
    }

    public boolean isAfter(@NonNull CalendarDay other) {
        return compareTo(other) > 0;
    }

    private int compareTo(CalendarDay other) {
        if (year != other.year) {
            // Compares year, then month, then day; isBefore and isAfter use only the sign.
            return year - other.year;
        }
        if (month != other.month) {
            return month - other.month;
        }
        return day - other.day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Distinct for real dates, since month and day both stay below 100: year 2, month 3, day 4
        // gives 20000 + 300 + 4 = 20304.
        return (year * 10000) + (month * 100) + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }
}
