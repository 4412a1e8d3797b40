package com.sybenex.sdk.community.ui.board.calendar;

/**
 * Listen for when the month has changed
 */
public interface OnMonthChangedListener {

    /** Called when the month changes
     * @param widget MaterialCalendarView this is from
     * @param date month that is being shown
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);

}
