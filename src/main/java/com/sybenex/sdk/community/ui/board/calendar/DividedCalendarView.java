/*
 * An empty public class with no fields or methods.
 */
package com.sybenex.sdk.community.ui.board.calendar;

public class DividedCalendarView {
}
