/*
 * Wraps a ViewPager whose MonthPagerAdapter builds one page per month. This view keeps the month
 * shown, the single selected day and the schedule list, and the adapter reads the last two
 * whenever it draws or refreshes day cells. Paging updates the shown month and forwards page
 * events to an optional outside listener before the month listener hears of them. Taps on a day
 * come back through onDateClicked. After setSchedulesList, the caller must call
 * getAdapter().loadSchedules() for the pages to show the new list.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.ViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The month grid of the calendar screen: a pager of months, each a grid of DayViews that mark the
 * day's schedules. One day is selected at a time; paging reports the new month.
 */
public class MaterialCalendarView extends FrameLayout {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {SHOW_NONE, SHOW_OTHER_MONTHS, SHOW_OUT_OF_RANGE, SHOW_DECORATED_DISABLED})
    public @interface ShowOtherDates {
    }

    /**
     * Bit flags meant to be ORed together: SHOW_OTHER_MONTHS | SHOW_DECORATED_DISABLED is 5, for
     * which showOtherMonths and showDecoratedDisabled are true and showOutOfRange is false.
     */
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_OUT_OF_RANGE = 2;
    public static final int SHOW_DECORATED_DISABLED = 4;

    public static boolean showOtherMonths(@ShowOtherDates int showOtherDates) {
        return (showOtherDates & SHOW_OTHER_MONTHS) != 0;
    }

    public static boolean showOutOfRange(@ShowOtherDates int showOtherDates) {
        return (showOtherDates & SHOW_OUT_OF_RANGE) != 0;
    }

    public static boolean showDecoratedDisabled(@ShowOtherDates int showOtherDates) {
        return (showOtherDates & SHOW_DECORATED_DISABLED) != 0;
    }

    private final ViewPager pager;
    private final MonthPagerAdapter adapter;
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    /**
     * Read by the adapter in bind(); setSchedulesList replaces it without copying.
     */
    private List<CalendarSchedules> schedulesList = new LinkedList<>();
    private OnMonthChangedListener monthListener;
    private OnDateSelectedListener dateListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // Built before setAdapter and given this view, so its pages can read the selection and
        // schedules and report taps.
        adapter = new MonthPagerAdapter(this);
        pager.setAdapter(adapter);
        // Rounds today down to the first of its month by going through the page position.
        currentMonth = adapter.getMonth(adapter.getPosition(CalendarDay.today()));
        // The page listener is added only after this jump, so the initial page is not reported to
        // any listener.
        pager.setCurrentItem(adapter.getPosition(currentMonth), false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Kept in step with the pager here, so getCurrentDate follows swipes as well as
                // setCurrentDate.
                currentMonth = adapter.getMonth(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
                if (monthListener != null) {
                    monthListener.onMonthChanged(MaterialCalendarView.this, currentMonth);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public MonthPagerAdapter getAdapter() {
        return adapter;
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    /** Shows the month of the calendar's day. */
    public void setCurrentDate(Calendar calendar) {
        // The calendar must be non-null, because getPosition reads the day's fields. A day outside
        // the adapter's range lands on the first or last page, and that month becomes current.
        CalendarDay day = CalendarDay.from(calendar);
        currentMonth = adapter.getMonth(adapter.getPosition(day));
        // Jumps without a smooth scroll; if the page changes, onPageSelected sets currentMonth to
        // the same month again and tells the month listener.
        pager.setCurrentItem(adapter.getPosition(day), false);
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void clearSelection() {
        selectedDate = null;
        adapter.refreshSelection();
    }

    public void setDateSelected(Date date, boolean selected) {
        // With selected true, the day becomes the one selection, replacing any other; a null date
        // clears it. With false, the selection is cleared only if it is that same day.
        CalendarDay day = CalendarDay.from(date);
        if (selected) {
            selectedDate = day;
        } else if (day != null && day.equals(selectedDate)) {
            selectedDate = null;
        }
        adapter.refreshSelection();
    }

    public List<CalendarSchedules> getSchedulesList() {
        // Returns the live list held by this view, not a copy.
        return schedulesList;
    }

    public void setSchedulesList(List<CalendarSchedules> schedulesList) {
        this.schedulesList = schedulesList;
    }

    /** A tap on a day of the grid: it becomes the one selected day, and the listener hears of it. */
    void onDateClicked(CalendarDay day) {
        selectedDate = day;
        adapter.refreshSelection();
        if (dateListener != null) {
            dateListener.onDateSelected(this, day, true);
        }
    }
}
