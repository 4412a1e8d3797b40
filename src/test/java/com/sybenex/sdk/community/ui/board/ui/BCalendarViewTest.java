package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        assertEquals(1, marked.size());
        assertEquals(CalendarDay.today(), marked.get(0).getDate());
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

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
