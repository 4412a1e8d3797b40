package com.sybenex.sdk.community.ui.board.calendar;

import java.util.Comparator;

/**
 * Orders a day's schedules: the earliest start first; at the same start, notices (ADMIN), then
 * personal schedules, game logs and events.
 */
public class CalendarSchedulesComparator implements Comparator<CalendarSchedules> {

    private static final String[] TYPE_ORDER = {"ADMIN", "PERSONAL", "GAMELOG", "EVENT"};

    @Override
    public int compare(CalendarSchedules left, CalendarSchedules right) {
        int byStart = Long.compare(left.startDate, right.startDate);
        if (byStart != 0) {
            return byStart;
        }
        return Integer.compare(rank(left.type), rank(right.type));
    }

    private static int rank(String type) {
        for (int i = 0; i < TYPE_ORDER.length; i++) {
            if (TYPE_ORDER[i].equals(type)) {
                return i;
            }
        }
        return TYPE_ORDER.length;
    }
}
