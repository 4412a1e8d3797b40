/*
 * Maps pager positions to months, counting from January of the year 100 years before the current
 * one. Each page is built on demand as a grid of 6 by 7 DayViews, and live pages are kept so that
 * schedule and selection changes can be pushed into them. Position p is year firstYear + p / 12,
 * month p % 12. Each page is its own key object, so isViewFromObject compares identity.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The pages of MaterialCalendarView: one month each, from 100 years before this year to 100 years
 * after. A page is six weeks of DayViews starting on Sunday; days of the other months are dimmed.
 */
public class MonthPagerAdapter extends PagerAdapter {

    private static final int YEARS = 100;
    private static final int WEEKS = 6;

    private final MaterialCalendarView calendarView;
    private final int firstYear;
    private final List<LinearLayout> pages = new ArrayList<>();

    MonthPagerAdapter(MaterialCalendarView calendarView) {
        this.calendarView = calendarView;
        // Fixed when the adapter is built, so a view kept open across a new year still uses the
        // old range.
        this.firstYear = Calendar.getInstance().get(Calendar.YEAR) - YEARS;
    }

    @Override
    public int getCount() {
        // 100 years back and 100 forward at 12 months each gives 2400 pages, positions 0 to 2399.
        return YEARS * 2 * 12;
    }

    int getPosition(CalendarDay day) {
        int position = (day.getYear() - firstYear) * 12 + day.getMonth();
        // Clamped, so days before the first month or after the last map to page 0 or 2399. With
        // today in month 4 of the current year, the result is 100 * 12 + 4 = 1204.
        return Math.max(0, Math.min(getCount() - 1, position));
    }

    CalendarDay getMonth(int position) {
        return new CalendarDay(firstYear + position / 12, position % 12, 1);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CalendarDay month = getMonth(position);
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setTag(month);

        Calendar calendar = month.getCalendar();
        // Steps back to the Sunday on or before the first of the month: if the first is a
        // Wednesday (day of week 4), 1 - 4 = -3 moves back three days.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(container.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 7; i++) {
                final CalendarDay day = CalendarDay.from(calendar);
                DayView dayView = new DayView(container.getContext(), day);
                // The last argument tells the cell whether it lies in the page's month; the 42
                // cells also cover the tail of the previous month and the start of the next.
                dayView.setupSelection(MaterialCalendarView.SHOW_OTHER_MONTHS, true, day.getMonth() == month.getMonth());
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // day is final and belongs to this cell, so each listener reports its own
                        // date.
                        calendarView.onDateClicked(day);
                    }
                });
                row.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        container.addView(page);
        // Tracked until destroyItem, so loadSchedules and refreshSelection reach only the pages
        // the pager still holds.
        pages.add(page);
        // A new page shows the current schedules and selection at once, without waiting for
        // loadSchedules.
        bind(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    /** Marks the schedules of MaterialCalendarView on the days of the pages shown. */
    public void loadSchedules() {
        for (LinearLayout page : pages) {
            bind(page);
        }
    }

    void refreshSelection() {
        for (LinearLayout page : pages) {
            for (DayView dayView : dayViews(page)) {
                dayView.getLabelView().setChecked(dayView.getDate().equals(calendarView.getSelectedDate()));
            }
        }
    }

    private void bind(LinearLayout page) {
        for (DayView dayView : dayViews(page)) {
            dayView.loadSchedules(calendarView.getSchedulesList());
            dayView.getLabelView().setChecked(dayView.getDate().equals(calendarView.getSelectedDate()));
        }
    }

    /**
     * Relies on the layout built in instantiateItem: every child of a page is a row, and every
     * child of a row is a DayView.
     */
    private static List<DayView> dayViews(LinearLayout page) {
        List<DayView> days = new ArrayList<>();
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                days.add((DayView) row.getChildAt(c));
            }
        }
        return days;
    }
}
