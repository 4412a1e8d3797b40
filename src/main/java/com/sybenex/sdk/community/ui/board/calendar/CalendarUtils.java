package com.sybenex.sdk.community.ui.board.calendar;

import java.util.Calendar;

/**
 * Calendar field helpers of the month grid.
 */
public class CalendarUtils {

    /** Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public static int getDayOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
