package com.sybenex.sdk.community.ui.board.calendar;

import androidx.annotation.NonNull;

/**
 * Listen for which date is focused in the custom calendar view
 */
public interface OnDateSelectedListener {
    /**
     * Called when a day is selected or unselected
     * @param widget MaterialCalendarView this event occurred on
     * @param date the day selected
     * @param selected true if the day is now selected
     */
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
