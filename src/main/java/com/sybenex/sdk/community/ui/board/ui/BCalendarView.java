/*
 * Shows a monthly calendar beside a daily schedule list, loads each month's schedules from two
 * requests and pushes the merged result into both widgets. onStart wires the listeners: a month
 * swipe reloads that month without touching the daily list, a date tap redraws the daily list from
 * schedules already loaded, and pull-to-refresh, the title date picker and schedule events all go
 * through moveTo, which selects a date and reloads its month. loadSchedules fetches events first,
 * then monthly schedules inside the first callback, and records the requested year and month so a
 * response for a month no longer shown is dropped. The updateDailyView flag decides whether a
 * finished load also redraws the daily list. The view subscribes to SimpleEvent in onStart and
 * unsubscribes in onStopped.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.Nc2Event;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.utils.CalendarUtil;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarDay;
import com.sybenex.sdk.community.ui.board.calendar.CalendarSchedules;
import com.sybenex.sdk.community.ui.board.calendar.MaterialCalendarView;
import com.sybenex.sdk.community.ui.board.calendar.OnDateSelectedListener;
import com.sybenex.sdk.community.ui.board.calendar.OnMonthChangedListener;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes a BCommunityView
 * instead of the standard View constructor arguments.
 */
@SuppressLint("ViewConstructor")
public class BCalendarView extends BContentsView implements SimpleEventSubscriber {
    private MaterialCalendarView boardCalendarMonthly;
    private SwipeRefreshLayout boardCalendarMonthlyRefresh;
    private BCalendarDailyView boardCalendarDaily;
    /**
     * Day the daily list shows; set by moveTo and by tapping a date, and read when a load
     * completes.
     */
    private Calendar selectedDay;
    /**
     * Year and 1-based month of the latest loadSchedules call; a response whose captured year or
     * month differs from these is discarded.
     */
    private int year;
    private int month;
    /**
     * Set on the first load so the overlay progress is opened only once, while every completed
     * load still calls closeOverlayProgress.
     */
    private boolean firstLoadChecksum;

    /**
     * True when the load came from moveTo or a date tap, false after a month swipe, so swiping
     * keeps the daily list on the selected day.
     */
    private boolean updateDailyView;


    /**
     * The super constructor calls onStart before this constructor body runs, so the fields here
     * are filled from inside super(); a field initializer added here would run afterwards and
     * overwrite them.
     */
    public BCalendarView(@NonNull BCommunityView communityView) {
        super(communityView);
    }

    /**
     * Offers CreateSchedule in place of the base class's WriteArticle button.
     */
    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        return new HashSet<>(Arrays.asList(BCommunityView.FloatingButton.Back, BCommunityView.FloatingButton.ToTheTop, BCommunityView.FloatingButton.CreateSchedule
        ));
    }

    @Override
    public int layout() {
        return R.layout.board_calendar;
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        // Registered so onSubscribed receives schedule changes; removed again in onStopped.
        SimpleEvent.get().add(this);

        boardCalendarMonthlyRefresh = findViewById(R.id.boardCalendarMonthlyRefresh);
        IUTheme.setThemedSwipeRefreshLayout(boardCalendarMonthlyRefresh);

        boardCalendarMonthlyRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is cleared at once, and the reload for the selected date goes
                // through moveTo.
                boardCalendarMonthlyRefresh.setRefreshing(false);
                BCalendarView.this.moveTo(boardCalendarMonthly.getSelectedDate().getCalendar());

            }
        });


        boardCalendarDaily = findViewById(R.id.boardCalendarDaily);
        boardCalendarDaily.getBoardCalendarDailyRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Direction is 1 when scrolling down (dy > 0) and -1 otherwise, including dy == 0.
                parents().onScrollContents(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), dy > 0 ? 1 : -1);
            }
        });
        boardCalendarMonthly = findViewById(R.id.boardCalendarMonthly);
        boardCalendarMonthly.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date.getDate());
                updateTitle();

                // The month is made 1-based to match moveTo's Calendar.MONTH + 1, so both paths
                // load the same month.
                int year = date.getYear();
                int month = date.getMonth() + 1;
                // A swipe only refreshes the month grid; the daily list keeps the day selected
                // earlier.
                updateDailyView = false;
                loadSchedules(year, month);
            }
        });
        boardCalendarMonthly.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // A tap makes no request: the daily list is rebuilt from the schedules the widget
                // already holds from the last load.
                Calendar selectedDay = Calendar.getInstance();
                date.copyTo(selectedDay);
                BCalendarView.this.selectedDay = selectedDay;
                updateDailyView = true;
                CalendarDay.setSelectedDay(date);
                boardCalendarDaily.setDay(widget.getSchedulesList(), selectedDay);
                BCalendarView.this.onForeground();
            }
        });
        boardCalendarMonthly.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is turned off while a page is dragged, so a horizontal month
                // swipe does not also start a refresh.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    boardCalendarMonthlyRefresh.setEnabled(false);
                } else {
                    boardCalendarMonthlyRefresh.setEnabled(true);
                }
            }
        });

        // The width is split 165:480 with integer division, the daily list on the left; e.g. 960
        // px gives 330 left and 630 right, and any truncation remainder goes to the right.
        int width = BCommunityView.get().contentsLayout().getWidth();
        int leftWidth = width * 165 / 480;
        int rightWidth = width - leftWidth;

        setWidthView(leftWidth, boardCalendarDaily);
        setWidthView(rightWidth, boardCalendarMonthly);

        // The first load selects today and fetches its month.
        goToday();
    }

    public void goToday() {
        moveTo(Calendar.getInstance());
    }

    /**
     * Selects the date in the widget and in the static CalendarDay, clearing the old selection
     * first so only one day stays marked, then loads that month with updateDailyView on; the
     * passed Calendar is kept as selectedDay by reference.
     */
    public void moveTo(Calendar calendar) {
        selectedDay = calendar;
        CalendarDay.setSelectedDay(CalendarDay.from(calendar));

        boardCalendarMonthly.setCurrentDate(calendar);
        boardCalendarMonthly.clearSelection();
        boardCalendarMonthly.setDateSelected(calendar.getTime(), true);
        updateDailyView = true;
        loadSchedules(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Arrays.asList(NavigationAttribute.NavigationMenu, NavigationAttribute.ToHome, NavigationAttribute.Title, NavigationAttribute.Today));
    }

    /**
     * After the base handling, returns the calendar to today.
     */
    @Override
    public void onClickDone() {
        super.onClickDone();
        goToday();
    }

    /**
     * Relies on the view already having layout params from the inflated layout; only width and
     * height are changed.
     */
    private void setWidthView(int width, View view) {
        ViewGroup.LayoutParams viewGroupLayoutParams = view.getLayoutParams();
        viewGroupLayoutParams.width = width;
        viewGroupLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(viewGroupLayoutParams);
    }

    /**
     * The Integer returned with the month range is passed through unchanged as the day argument of
     * getMonthlySchedules.
     */
    private synchronized void loadSchedules(final int year, final int month) {
        this.year = year;
        this.month = month;

        if (!firstLoadChecksum) {
            firstLoadChecksum = true;
            openOverlayProgress();
        }

        Pair<Date[], Integer> dateRangePair = CalendarUtil.getMonthRange(year, month);
        Date startDate = dateRangePair.first[0];
        Date endDate = dateRangePair.first[1];
        final int day = dateRangePair.second;

        final List<CalendarSchedules> schedulesList = new LinkedList<>();

        // A failed or empty events response adds nothing, and the monthly request still runs
        // either way.
        Nc2Event.getAll(startDate, endDate, new Nc2ApiCallback<Nc2Event[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Event[]> apiResponse) {
                if (apiResponse.isSuccess() && apiResponse.result.length > 0) {
                    // Each event is converted to Nc2Calendar so both sources go through the same
                    // CalendarSchedules.convert.
                    Nc2Calendar[] mmcInfos = new Nc2Calendar[apiResponse.result.length];
                    for (int i = 0; i < apiResponse.result.length; i++) {
                        mmcInfos[i] = Nc2Calendar.convert(apiResponse.result[i]);
                    }

                    schedulesList.addAll(CalendarSchedules.convert(mmcInfos));
                }

                // Chained inside the first callback, so the merged list holds events first and
                // monthly schedules after them.
                Nc2Calendar.getMonthlySchedules(year, month, day, new NeNetworkCallBack<Nc2Calendar[]>() {
                    @Override
                    public void onResult(NeNetworkResponse<Nc2Calendar[]> response) {
                        // Stale-month check; it happens only here, so an outdated response neither
                        // updates the widgets nor closes the progress overlay.
                        if (year != BCalendarView.this.year || month != BCalendarView.this.month) {
                            return;
                        }
                        if (response.isSuccess()) {
                            schedulesList.addAll(CalendarSchedules.convert(response.result));
                        }

                        boardCalendarMonthly.setSchedulesList(schedulesList);
                        boardCalendarMonthly.getAdapter().loadSchedules();
                        // The daily list is redrawn only when a day has been selected and the load
                        // did not come from a month swipe.
                        if (selectedDay != null && updateDailyView) {
                            boardCalendarDaily.setDay(schedulesList, selectedDay);
                            BCalendarView.this.onForeground();
                        }
                        closeOverlayProgress();
                    }
                });
            }
        });

    }

    /**
     * Refreshes the title and reports the daily list's first visible position with direction 0.
     */
    @Override
    protected void onForeground() {
        super.onForeground();
        updateTitle();
        parents().onScrollContents(((LinearLayoutManager) boardCalendarDaily.getBoardCalendarDailyRecyclerView().getLayoutManager()).findFirstVisibleItemPosition(), 0);
    }

    /**
     * The title shows the month of the visible page, not the selected date, as the year plus the
     * short month name in the default locale; the click listener is set again on each call.
     */
    private void updateTitle() {
        Calendar calendar = boardCalendarMonthly.getCurrentDate().getCalendar();
        String calendarTitleString = String.format(getActivity().getString(R.string.nc2_calendar_title_format), String.valueOf(calendar.get(Calendar.YEAR)), calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
        parents().getNavigationView().setTitle(calendarTitleString);
        parents().getNavigationView().boardNavigationBarTitleSelectable.setVisibility(View.VISIBLE);
        parents().getNavigationView().setOnClickTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens on the selected date.
                Calendar selectDate = boardCalendarMonthly.getSelectedDate().getCalendar();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        moveTo(calendar);
                        updateTitle();
                    }
                }, selectDate.get(Calendar.YEAR), selectDate.get(Calendar.MONTH), selectDate.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }


    @Override
    public void onSubscribed(Event event) {
        // Both a schedule refresh and a deletion reload the month of the currently selected date.
        if (event.is(UIEvent.RefreshSchedules) || event.is(UIEvent.DeletedSchedules)) {
            moveTo(boardCalendarMonthly.getSelectedDate().getCalendar());
        }
    }

    @Override
    protected void onStopped() {
        super.onStopped();
        SimpleEvent.get().remove(this);
    }

    @Override
    protected void toTheTop() {
        // Scrolls the daily list back to its first item.
        super.toTheTop();
        boardCalendarDaily.getBoardCalendarDailyRecyclerView().scrollToPosition(0);
    }
}
