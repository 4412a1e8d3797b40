/*
 * Shows one day's schedule list: setDay sorts the given schedules, writes a month, day-of-month
 * and weekday title, and works out the day's first and last millisecond from the given Calendar.
 * It keeps each schedule whose range overlaps that window, in sorted order, and passes them with
 * the Calendar to the adapter. The RecyclerView is shown when at least one schedule is kept, and
 * the empty view is shown otherwise. init must run before setDay because setDay uses the views and
 * adapter that init sets.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarSchedules;
import com.sybenex.sdk.community.ui.board.calendar.CalendarSchedulesComparator;
import com.sybenex.sdk.community.ui.board.ui.adapter.CalendarDailyAdapter;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Each constructor calls init, so the child views and the adapter exist before setDay or the
 * RecyclerView getter is used.
 */
@SuppressLint("ViewConstructor")
public class BCalendarDailyView extends FrameLayout {

   private RecyclerView boardCalendarDailyRecyclerView;
   private TextView boardCalendarDailyTitle;
   private View boardCalendarDailyEmpty;
   private CalendarDailyAdapter adapter;

   public BCalendarDailyView(@NonNull Context context)
   {
      super(context);
      init();
   }

   public BCalendarDailyView(@NonNull Context context, @Nullable AttributeSet attrs)
   {
      super(context, attrs);
      init();
   }

   public BCalendarDailyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
      init();
   }

   private void init()
   {
      // The layout is inflated with attachToRoot false and then added by hand, so its root becomes
      // this FrameLayout's child; the findViewById calls below then search that inflated tree.
      addView(LayoutInflater.from(getContext()).inflate(R.layout.board_calendar_daily, this, false));

      boardCalendarDailyEmpty = findViewById(R.id.boardCalendarDailyEmpty);
      boardCalendarDailyTitle = findViewById(R.id.boardCalendarDailyTitle);
      boardCalendarDailyRecyclerView = findViewById(R.id.boardCalendarDailyRecyclerView);
      // The adapter is kept in a field so that setDay can later hand it each day's filtered list.
      boardCalendarDailyRecyclerView.setAdapter(adapter = new CalendarDailyAdapter());
      boardCalendarDailyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
   }

   public RecyclerView getBoardCalendarDailyRecyclerView()
   {
      return boardCalendarDailyRecyclerView;
   }

   public void setDay(List<CalendarSchedules> schedules, Calendar calendar)
   {
      // The caller's list is sorted in place by the comparator; the LinkedList built below keeps
      // that order.
      Collections.sort(schedules, new CalendarSchedulesComparator());

      String titleFormat = getContext().getString(R.string.nc2_calendar_daily_title_format);
      // The title is built from the default locale's long month name, the day of the month and the
      // short weekday name, filled into the format string resource.
      boardCalendarDailyTitle.setText(String.format(titleFormat, calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())));

      // These calls change the caller's Calendar itself: start becomes 00:00:00.000 of that day,
      // and after the second block the same object holds 23:59:59.999, which is the value the
      // adapter receives.
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      long start = calendar.getTimeInMillis();

      // getActualMaximum gives 23, 59, 59 and 999 for these fields, so end is the day's last
      // millisecond.
      calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
      calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
      calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
      calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
      long end = calendar.getTimeInMillis();

      List<CalendarSchedules> todaySchedules = new LinkedList<>();
      for (CalendarSchedules schedule : schedules)
      {
         long scheduleStart = schedule.startDate;
         long scheduleEnd = schedule.endDate;

         // The four tests keep any schedule that touches the window, with both ends counted as
         // inside. For example, a schedule from 22:00 the day before to 02:00 the day after fails
         // the first two tests but passes the third. A schedule that ends exactly at this day's
         // 00:00:00.000 is also kept.
         boolean isContain = (scheduleStart >= start && scheduleStart <= end) || // scheduleStart 가 start, end 사이에 포함됨
                 (scheduleEnd >= start && scheduleEnd <= end) || // scheduleEnd 가 start, end 사이에 포함됨
                 (scheduleStart <= start && scheduleEnd >= start) || // start=====scheduleStart ~ scheduleEnd 둘러 쌓임
                 (scheduleStart <= end && scheduleEnd >= end); // scheduleStart ~ scheduleEnd =====end 둘러 쌓임


         if(isContain) {
            todaySchedules.add(schedule);
         }

      }


      adapter.setTodaySchedules(todaySchedules, calendar);
      // The empty placeholder and the list are switched as a pair, so only one of them is visible
      // at a time.
      if (todaySchedules.size() == 0) {
         boardCalendarDailyRecyclerView.setVisibility(GONE);
         boardCalendarDailyEmpty.setVisibility(VISIBLE);
      } else {
         boardCalendarDailyRecyclerView.setVisibility(VISIBLE);
         boardCalendarDailyEmpty.setVisibility(GONE);
      }

      // This resets the scroll position so that a newly set day is shown from its first row.
      boardCalendarDailyRecyclerView.scrollToPosition(0);
   }
}
