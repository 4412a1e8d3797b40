package com.sybenex.sdk.community.ui.board.calendar;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Listen for which date range is focused in the custom calendar view
 */
public interface OnRangeSelectedListener {
    /**
     * Called when a range is selected
     * @param widget MaterialCalendarView this event occurred on
     * @param dates list of CalendarDay currently selected
     */
    void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates);
}
