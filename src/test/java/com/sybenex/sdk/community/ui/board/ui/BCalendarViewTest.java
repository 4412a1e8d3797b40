package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.calendar.CalendarDay;
import com.sybenex.sdk.community.ui.board.calendar.DayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.CommunityBoardServer;

/** The calendar: the month grid marks the days with schedules, and the day's list shows them. */
@RunWith(RobolectricTestRunner.class)
public class BCalendarViewTest {

    @Test
    public void marksTodaysNoticeOnTheMonthAndListsIt() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        // Only the hour is changed, so the schedule runs from 10 to 11 on today's local date and
        // keeps the current minutes and seconds.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 11);
        server.addSchedule("ADMIN", "Siege war", start.getTime(), end.getTime());

        CommunityUI.open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "nc2://calendar");
        CommunityUITestEnv.idle();
        BContentsView calendar = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(calendar), calendar instanceof BCalendarView);
        CommunityUITestEnv.layout(calendar);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(calendar);

        assertTrue(CommunityUITestEnv.texts(calendar).toString(), CommunityUITestEnv.texts(calendar).contains("Siege war"));
        List<DayView> marked = new ArrayList<>();
        collectMarked(calendar, marked);
        // Exactly one DayView in the whole tree shows its icon, and that day is today.
        assertEquals(1, marked.size());
        assertEquals(CalendarDay.today(), marked.get(0).getDate());
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsADayBackgroundThatADecoratorGives() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DayView day = new DayView(activity, CalendarDay.today());
        day.setCustomBackground(new ColorDrawable(Color.RED));
        // in a month row, as the grid holds its days
        FrameLayout row = new FrameLayout(activity);
        row.addView(day);
        // The row is measured and laid out at exactly 100x100 before drawing, so the day has a
        // size to draw into.
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        // The point (50, 95) lies near the bottom middle of the 100x100 row and must come out red
        // from the custom background.
        assertEquals(Color.RED, bitmap.getPixel(50, 95));
    }

    /**
     * Walks the whole tree, including each DayView's children, and counts a DayView when its
     * boardCalendarDayIcon child is visible.
     */
    private static void collectMarked(View view, List<DayView> marked) {
        if (view instanceof DayView && view.findViewById(R.id.boardCalendarDayIcon).getVisibility() == View.VISIBLE) {
            marked.add((DayView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectMarked(((android.view.ViewGroup) view).getChildAt(i), marked);
            }
        }
    }
}
