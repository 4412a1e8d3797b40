package com.sybenex.sdk.community.ui.board;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The post times of the app's article and event lists, as BDateUtil words them. */
@RunWith(RobolectricTestRunner.class)
public class BDateUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recentTimesAreRelativeAndOldOnesAreDates() {
        long now = System.currentTimeMillis();
        assertEquals("1 sec ago", BDateUtil.getDisplayCreatedTimeTimeLineType(context, now + 5_000));
        assertEquals("5 min ago", BDateUtil.getDisplayCreatedTimeTimeLineType(context, now - 5 * 60_000 - 500));
        assertEquals("3 d ago", BDateUtil.getDisplayCreatedTimeTimeLineType(context, now - 3L * 24 * 3600_000 - 500));

        long old = now - 40L * 24 * 3600_000;
        assertEquals(new SimpleDateFormat("yyyy. MM. dd.").format(new Date(old)),
                BDateUtil.getDisplayCreatedTimeTimeLineType(context, old));
        // the list form without days: past a day it is the date, with the time when asked
        long twoDays = now - 2L * 24 * 3600_000;
        assertEquals(new SimpleDateFormat("yyyy. MM. dd. HH:mm").format(new Date(twoDays)),
                BDateUtil.getDisplayCreatedTimeTimeLineType(context, twoDays, true));
    }
}
