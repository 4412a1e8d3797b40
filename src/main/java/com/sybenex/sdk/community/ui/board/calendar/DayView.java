/*
 * A single day cell of the calendar grid: it inflates a layout holding a checkable label, an icon
 * and a dot, and writes the day's formatted text into the label. The label background is a state
 * list of circle drawables that is rebuilt on every layout, and today's cell uses a filled circle.
 * Visibility and enabled state come from the in-month, in-range and decorated-disabled flags
 * together with the show-other-dates mode. Theme colours are chosen by setting JSON-like tags and
 * then calling IUTheme.apply. loadSchedules picks the schedules that overlap the day and shows a
 * dot or an icon for the first one after sorting.
 */
package com.sybenex.sdk.community.ui.board.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.format.DayFormatter;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Only built in code with its day, so it has no attribute-set constructor for XML inflation.
 */
@SuppressLint("ViewConstructor")
public class DayView extends FrameLayout{

    /**
     * Used by getLabel; setDayFormatter swaps it and falls back to DEFAULT on null.
     */
    private DayFormatter formatter = DayFormatter.DEFAULT;

    /**
     * These three flags and showOtherDates are the only inputs to setEnabled().
     */
    private boolean isInRange = true;
    private boolean isInMonth = true;
    private boolean isDecoratedDisabled = false;

    @MaterialCalendarView.ShowOtherDates
    private int showOtherDates = MaterialCalendarView.SHOW_DECORATED_DISABLED;

    /**
     * A private copy of the facade's drawable, painted in onDraw inside tempRect.
     */
    private Drawable customBackground = null;
    private Drawable mCircleDrawable;
    private Drawable selectionDrawable;
    private CheckedTextView label;
    private ImageView boardCalendarDayIcon;
    private View boardCalendarDayDot;
    /**
     * Cached result of the most recent isToday() call; each call overwrites it.
     */
    Boolean isToday;

    private CalendarDay date;

    /**
     * Square of side min(width, height) centred in the view; calculateBounds recomputes it on
     * every layout.
     */
    private final Rect tempRect = new Rect();
    private final Rect circleDrawableRect = new Rect();

    private int selectedDayCircleColor;
    private int selectedDayCircleWidth;
    private List<CalendarSchedules> todaySchedules;

    /**
     * setDay must run before regenerateBackground, because generateCircleDrawable calls isToday(),
     * which reads date.
     */
    public DayView(Context context, CalendarDay day) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.board_calendar_day, this, false ));

        selectedDayCircleColor = IUTheme.getThemeColor("textUtilInfo");
        selectedDayCircleWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.boardCalendarSelectedDayCircleWidth);
        label = findViewById(R.id.boardCalendarDay);
        boardCalendarDayIcon = findViewById(R.id.boardCalendarDayIcon);
        boardCalendarDayDot = findViewById(R.id.boardCalendarDayDot);
        setDay(day);
        regenerateBackground();

        int dayOfWeek = CalendarUtils.getDayOfWeek(day.getCalendar());
        // Today takes priority over the day-of-week check; a day-of-week value of 1 gets the
        // textNew key and any other value gets textContents.
        label.setTag(this.isToday()
                ? "[{\"BTText\":\"textNormalBtnInversion\"}]"
                : (dayOfWeek == 1)
                    ? "[{\"BTText\":\"textNew\"}]"
                    : "[{\"BTText\":\"textContents\"}]");       // general color

        // Must come after the tags are set, because apply reads the tag on each view.
        IUTheme.apply(DayView.this);
    }

    /**
     * Makes the icon visible and picks its theme key from the schedule type. For PERSONAL, the
     * owner's schedules and accepted invitations get textKey, and not-yet-accepted invitations get
     * iconLike. Any other type keeps its previous tag but is still re-themed.
     */
    public static void setColorIconColor(View boardCalendarDayIcon, CalendarSchedules calendarSchedules) {
        boardCalendarDayIcon.setVisibility(VISIBLE);
        switch (calendarSchedules.type) {
            case "ADMIN":
            case "GAMELOG":
                boardCalendarDayIcon.setTag("[{\"BTIcon\":\"iconArrow\"}]");
                break;
            case "PERSONAL":
                if(calendarSchedules.isMine) {
                    boardCalendarDayIcon.setTag("[{\"BTIcon\":\"textKey\"}]");
                } else {
                    if(!calendarSchedules.isAccepted)
                        boardCalendarDayIcon.setTag("[{\"BTIcon\":\"iconLike\"}]");
                    else
                        boardCalendarDayIcon.setTag("[{\"BTIcon\":\"textKey\"}]");
                }
                break;
        }
        IUTheme.apply(boardCalendarDayIcon);
    }

    /**
     * Only visibility depends on the local flag; the view's own enabled state ignores isInMonth.
     * Example: a day from another month that is inside the range and not decorated-disabled stays
     * enabled, and it is VISIBLE only if the mode shows other months. Otherwise the base value
     * false makes it INVISIBLE.
     */
    private void setEnabled() {
        boolean enabled = isInMonth && isInRange && !isDecoratedDisabled;
        super.setEnabled(isInRange && !isDecoratedDisabled);

        boolean showOtherMonths = MaterialCalendarView.showOtherMonths(showOtherDates);
        boolean showOutOfRange =
                MaterialCalendarView.showOutOfRange(showOtherDates) || showOtherMonths;
        boolean showDecoratedDisabled = MaterialCalendarView.showDecoratedDisabled(showOtherDates);

        boolean otherMonthShown = !isInMonth && showOtherMonths;
        // Showing other months also counts as showing out-of-range days.
        boolean outOfRangeShown = !isInRange && showOutOfRange;

        if (otherMonthShown) {
            enabled = true;
        } else if (outOfRangeShown) {
            enabled = isInMonth;
        }

        // A decorated-disabled day inside the month and range stays visible when the mode allows
        // it, although super.setEnabled above already disabled it.
        if (isDecoratedDisabled && showDecoratedDisabled) {
            if (isInMonth && isInRange) {
                enabled = true;
            }
        }

        setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Enablement is updated before the background and text are replaced. With an empty span list
     * the plain text is set again, which clears spans left by an earlier facade.
     */
    void applyFacade(DayViewFacade facade) {
        isDecoratedDisabled = facade.areDaysDisabled();
        setEnabled();

        setCustomBackground(facade.getBackgroundDrawable());

        List<DayViewFacade.Span> spans = facade.getSpans();

        if (!spans.isEmpty()) {
            String text = getLabel();
            SpannableString formattedText = new SpannableString(getLabel());

            for (DayViewFacade.Span span : spans) {
                // Each span covers the whole label text.
                formattedText.setSpan(span.span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            label.setText(formattedText);
        } else {
            label.setText(getLabel());
        }
    }

    public CalendarDay getDate() {
        return date;
    }

    /**
     * Example: width 100 and height 140 give min 100 and an offset of 20, so tempRect becomes
     * (0,20,100,120). circleDrawableRect uses the same offset, except on API 21, where the offset
     * is a quarter of the difference (10), giving (0,10,100,110).
     */
    private void calculateBounds(int width, int height) {
        final int min = Math.min(height, width);
        int circleCenterOffset;
        int circleCenterOffsetY;

        circleCenterOffset = Math.abs((height - width)) / 2;

        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
            circleCenterOffsetY = Math.abs((height - width)) / 4;
        else
            circleCenterOffsetY = Math.abs((height - width)) / 2;

        if (width >= height) {
            // Center horizontally
            tempRect.set(circleCenterOffset, 0, min + circleCenterOffset, height);
            circleDrawableRect.set(circleCenterOffsetY, 0, min + circleCenterOffsetY, height);
        } else {
            // Center vertically
            tempRect.set(0, circleCenterOffset, width, min + circleCenterOffset);
            circleDrawableRect.set(0, circleCenterOffsetY, width, min + circleCenterOffsetY);
        }
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, in the order added. A
     * checked day therefore gets the coloured circle, and every unchecked day gets the transparent
     * one.
     */
    private Drawable generateBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // Fade out over 150 ms when leaving a state.
        drawable.setExitFadeDuration(150);
        drawable.addState(new int[]{android.R.attr.state_checked}, generateCircleDrawable(selectedDayCircleColor));
        drawable.addState(new int[]{-android.R.attr.state_checked}, generateCircleDrawable(Color.TRANSPARENT));   // Color = non-selected
        drawable.addState(new int[]{android.R.attr.state_pressed}, generateCircleDrawable(selectedDayCircleColor));
        return drawable;
    }

    /**
     * Today always gets the today-circle resource filled with the iconArrow theme colour, ignoring
     * the color argument. Other days get a ring of selectedDayCircleWidth in that color. Both
     * resources must inflate to a GradientDrawable, or the cast throws.
     */
    private Drawable generateCircleDrawable(final int color) {
        GradientDrawable drawable;
        if (isToday() ) {
            drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.b_calendar_today_circle);
            drawable.setColor(IUTheme.getThemeColor("iconArrow"));
        } else {
            drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.b_calendar_selected_day_circle);
            drawable.setStroke(selectedDayCircleWidth, color);
        }
        return drawable;
    }

    /**
     * Builds a new StateListDrawable on each call, so every constructor call and every layout
     * replaces the label background.
     */
    private void regenerateBackground() {
        mCircleDrawable = generateBackground();
        label.setBackground(mCircleDrawable);
    }

    /**
     * Compares day, month and year of the date's Calendar with the current time in the default
     * time zone. The result is recomputed on each call, so it changes after midnight.
     */
    public boolean isToday() {
        Calendar calendar = date.getCalendar();
        Calendar calendarToDay = Calendar.getInstance();
        if (calendarToDay.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
            && calendarToDay.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
            && calendarToDay.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
        ) {
            isToday = true;
        } else{
            isToday = false;
        }
        return isToday;
    }

    /**
     * A null list changes nothing, leaving earlier todaySchedules and indicators as they were.
     */
    public void loadSchedules(List<CalendarSchedules> schedules) {

        if(schedules == null)
            return;

        Calendar calendar = Calendar.getInstance();
        // Copying into a fresh Calendar lets the time fields be changed without touching date.
        date.copyTo(calendar);

        // 00:00:00
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();

        // 23:59:59
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTimeInMillis();

        // all schedules that overlap this day
        this.todaySchedules = new LinkedList<>();
        for (CalendarSchedules calendarSchedules : schedules) {
            long start = calendarSchedules.startDate;
            long end = calendarSchedules.endDate;

            // Bounds are inclusive. Example: a schedule running from 10:00 the day before to 09:00
            // on this day has start <= startTime and end >= startTime, so it is kept.
            boolean drawable =
                    (start >= startTime && start <= endTime)
                    || (end >= startTime && end <= endTime)
                    || (start <= startTime && end >= startTime)
                    || (start <= endTime && end >= endTime);

            if(drawable) {
                todaySchedules.add(calendarSchedules);
            }
        }

        // With no overlapping schedule the method returns without touching the dot or icon
        // visibility.
        if(this.todaySchedules.size() == 0) {
            return;
        }

        // Sort by Order
        Collections.sort(this.todaySchedules, new CalendarSchedulesComparator());

        // Get issue which will be shown
        CalendarSchedules calendarSchedules = this.todaySchedules.get(0);
        // Only the first schedule in comparator order is shown. EVENT shows the dot, the icon
        // types hide it, and an unknown type leaves both indicators unchanged.
        switch (calendarSchedules.type) {
            case "EVENT":
                // Dot
                boardCalendarDayDot.setVisibility(VISIBLE);
                boardCalendarDayIcon.setVisibility(GONE);
                break;
            // Sets visibility itself and re-themes without setting a tag, unlike ADMIN and
            // PERSONAL, which go through setColorIconColor.
            case "GAMELOG":
                boardCalendarDayDot.setVisibility(GONE);
                boardCalendarDayIcon.setVisibility(VISIBLE);
                boardCalendarDayIcon.setImageResource(R.drawable.ic_ncc_calender_date);
                IUTheme.apply(boardCalendarDayIcon);
                break;
            case "ADMIN":
                boardCalendarDayDot.setVisibility(GONE);
                boardCalendarDayIcon.setImageResource(R.drawable.ic_ncc_calender_notice);
                setColorIconColor(boardCalendarDayIcon, calendarSchedules);
                break;
            case "PERSONAL":
                boardCalendarDayDot.setVisibility(GONE);
                if(calendarSchedules.isMine) {
                    boardCalendarDayIcon.setImageResource(R.drawable.ic_ncc_calender_write);
                } else {
                    boardCalendarDayIcon.setImageResource(R.drawable.ic_ncc_calender_letter);
                }
                setColorIconColor(boardCalendarDayIcon, calendarSchedules);
                break;
            default:
                break;
        }
    }

    @NonNull
    public String getLabel() {
        return formatter.format(date);
    }

    public CheckedTextView getLabelView() {
        return label;
    }

    /**
     * Runs only when a custom background has cleared the will-not-draw flag, and the background is
     * painted before the children.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        if (customBackground != null) {
            customBackground.setBounds(tempRect);
            // Lets a selector background follow this view's pressed and enabled state.
            customBackground.setState(getDrawableState());
            customBackground.draw(canvas);
        }

        mCircleDrawable.setBounds(circleDrawableRect);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds must be recomputed from the new size before the background is rebuilt.
        calculateBounds(right - left, bottom - top);
        regenerateBackground();
    }

    /**
     * newDrawable from the constant state gives a separate instance, so changing its bounds and
     * state does not alter the caller's drawable.
     */
    public void setCustomBackground(Drawable background) {
        if (background == null) {
            customBackground = null;
        } else {
            customBackground = background.getConstantState().newDrawable(getResources());
        }
        // Skips onDraw entirely when there is nothing custom to paint.
        setWillNotDraw(customBackground == null);
        invalidate();
    }

    /**
     * Resets the label to plain text, so any spans are dropped. The background is only rebuilt on
     * the next layout.
     */
    public void setDay(CalendarDay date) {
        this.date = date;
        label.setText(getLabel());
    }

    /**
     * Spans on the current label are reapplied over the full new text. Example: a bold "5"
     * re-formatted as "05" stays bold across both digits.
     */
    public void setDayFormatter(DayFormatter formatter) {
        DayFormatter dayFormatter = formatter == null ? DayFormatter.DEFAULT : formatter;
        this.formatter = dayFormatter;

        CharSequence currentLabel = label.getText();
        Object[] spans = null;
        if (currentLabel instanceof Spanned) {
            spans = ((Spanned) currentLabel).getSpans(0, currentLabel.length(), Object.class);
        }
        SpannableString newLabel = new SpannableString(getLabel());
        if (spans != null) {
            for (Object span : spans) {
                newLabel.setSpan(span, 0, newLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        label.setText(newLabel);
    }

    /**
     * Days outside the month are drawn at 30% opacity even when setEnabled leaves them visible.
     */
    protected void setupSelection(@MaterialCalendarView.ShowOtherDates int showOtherDates, boolean inRange, boolean inMonth) {
        this.showOtherDates = showOtherDates;
        this.isInMonth = inMonth;
        this.isInRange = inRange;
        setEnabled();

        if(this.isInMonth)
            setAlpha(1.0f);
        else
            setAlpha(0.3f);
    }
}
