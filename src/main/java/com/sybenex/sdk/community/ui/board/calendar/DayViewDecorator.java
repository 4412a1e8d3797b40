package com.sybenex.sdk.community.ui.board.calendar;

/**
 * decorate writes onto a DayViewFacade. DayView.applyFacade then reads its disabled flag,
 * background and spans.
 */
public interface DayViewDecorator {

    /**
     * Decide if this decorator will apply to a specific day
     * @param day CalendarDay to possibly decorate
     * @return true if this decorator should decorate the given CalendarDay
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Set decoration options onto a facade to be applied to the provided CalendarDay
     * @param view View to decorate
     */
    void decorate(DayViewFacade view);
}
