package com.sybenex.sdk.community.ui.board.calendar.format;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.ui.board.calendar.CalendarDay;

/**
 * Makes the label of a day cell.
 */
public interface DayFormatter {

    /** The day of the month as a number. */
    DayFormatter DEFAULT = new DayFormatter() {
        @NonNull
        @Override
        public String format(@NonNull CalendarDay day) {
            return String.valueOf(day.getDay());
        }
    };

    @NonNull
    String format(@NonNull CalendarDay day);
}
