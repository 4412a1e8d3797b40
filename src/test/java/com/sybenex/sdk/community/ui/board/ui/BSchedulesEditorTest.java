package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A player's new schedule: refused without a title, then saved to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class BSchedulesEditorTest {

    @Test
    public void savesANewPersonalSchedule() throws Exception {
        CommunityUITestEnv.start();
        BContentsView editor = CommunityUITestEnv.open("nc2://schedules");
        assertTrue(String.valueOf(editor), editor instanceof BSchedulesEditor);

        editor.onClickDone();
        CommunityUITestEnv.idle();
        assertTrue(BCommunityView.get().getCurrentContents() == editor);

        ((EditText) editor.findViewById(R.id.boardSchedulesFormTitle)).setText("Guild meeting");
        editor.onClickDone();
        CommunityUITestEnv.idle();
        assertEquals(editor.getContext().getString(R.string.nc2_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(BCommunityView.get().getCurrentContents() != editor);

        final List<NeNetworkResponse<Nc2Calendar[]>> listed = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        Nc2Calendar.getMonthlySchedules(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 28, listed::add);
        Nc2Calendar[] schedules = CommunityTestEnvironment.await(() -> listed.isEmpty() ? null : listed.get(0)).getResult();
        assertEquals("Guild meeting", schedules[schedules.length - 1].title);
        assertEquals("PERSONAL", schedules[schedules.length - 1].type);
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
