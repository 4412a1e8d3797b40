/*
 * Takes one personal schedule through its whole life in a single test. A save with no title is
 * refused, a titled save is found through the monthly API, then it is opened, renamed through the
 * navigation edit button and deleted through the edit form's last row. An API read afterward must
 * fail. A second test opens the editor for id 9999, which the server never received, and checks
 * that back leaves it.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.BGameIdentity;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.CommunityBoardServer;

/** A player's own schedule: refused without a title, saved to the calendar, then opened, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BSchedulesEditorTest {

    @Test
    public void savesEditsAndDeletesAPersonalSchedule() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        // the host game names the player's character
        BGameIdentity.set("account-1", 1, "char-1", "Aria", null, null, 10);
        // Registers the same account and character as BGameIdentity, so a lookup of the writer
        // finds the name Aria.
        server.registerCharacter(RuntimeEnvironment.GAMEDATA_GAME_KEY, 1, "Aden", "char-1", "Aria", "account-1");
        BContentsView editor = CommunityUITestEnv.open("nc2://schedules");
        assertTrue(String.valueOf(editor), editor instanceof BSchedulesEditor);

        editor.onClickDone();
        CommunityUITestEnv.idle();
        // With an empty title, done keeps the editor on screen.
        assertTrue(BCommunityView.get().getCurrentContents() == editor);

        ((EditText) editor.findViewById(R.id.boardSchedulesFormTitle)).setText("Guild meeting");
        editor.onClickDone();
        CommunityUITestEnv.idle();
        assertEquals(editor.getContext().getString(R.string.nc2_saved), ShadowToast.getTextOfLatestToast());
        // A saved schedule shows the toast and leaves the editor.
        assertTrue(BCommunityView.get().getCurrentContents() != editor);

        final List<NeNetworkResponse<Nc2Calendar[]>> listed = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added for the API's month.
        Nc2Calendar.getMonthlySchedules(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 28, listed::add);
        Nc2Calendar[] schedules = CommunityTestEnvironment.await(() -> listed.isEmpty() ? null : listed.get(0)).getResult();
        // The test takes the last entry of the month as the one just saved.
        Nc2Calendar saved = schedules[schedules.length - 1];
        assertEquals("Guild meeting", saved.title);
        assertEquals("PERSONAL", saved.type);

        // the writer's own schedule opens with its edit button, which renames it
        BContentsView detail = CommunityUITestEnv.open("nc2://schedules/" + saved.id);
        assertTrue(String.valueOf(detail), detail instanceof BSchedulesDetailView);
        View edit = BCommunityView.get().getNavigationView().boardNavigationBarEdit;
        // The edit button shows because this player wrote the schedule.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        CommunityUITestEnv.idle();
        BContentsView changer = BCommunityView.get().getCurrentContents();
        // the schedule names no writer, so its writer's name is looked up in the game data
        assertEquals("Aria", ((TextView) changer.findViewById(R.id.boardScheduleFormInviteUserName)).getText().toString());
        assertEquals("Guild meeting", ((EditText) changer.findViewById(R.id.boardSchedulesFormTitle)).getText().toString());
        ((EditText) changer.findViewById(R.id.boardSchedulesFormTitle)).setText("Guild meeting at nine");
        changer.onClickDone();
        CommunityUITestEnv.idle();
        assertEquals(editor.getContext().getString(R.string.nc2_saved), ShadowToast.getTextOfLatestToast());
        // After the edit is saved, the window returns to the detail page, which must show the new
        // title.
        assertTrue(BCommunityView.get().getCurrentContents() == detail);
        CommunityUITestEnv.layout(detail);
        assertTrue(CommunityUITestEnv.texts(detail).toString(), CommunityUITestEnv.texts(detail).contains("Guild meeting at nine"));

        // the edit screen's last row deletes it, and its page closes
        edit.performClick();
        CommunityUITestEnv.idle();
        BContentsView remover = BCommunityView.get().getCurrentContents();
        CommunityUITestEnv.layout(remover);
        RecyclerView rows = remover.findViewById(R.id.boardSchedulesFormContentEditor);
        View delete = rows.getChildAt(rows.getChildCount() - 1);
        // The last row must hold exactly the delete text and nothing else.
        assertEquals(CommunityUITestEnv.texts(delete).toString(), List.of(editor.getContext().getString(R.string.nc2_delete_schedules)), CommunityUITestEnv.texts(delete));
        delete.performClick();
        // Deleting asks for confirmation first; the positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.nc2_dialog_positive).performClick();
        CommunityUITestEnv.idle();
        // Both the edit form and the deleted schedule's page must be gone.
        assertFalse(BCommunityView.get().getCurrentContents() == remover || BCommunityView.get().getCurrentContents() == detail);
        final List<NeNetworkResponse<Nc2Calendar>> read = new ArrayList<>();
        Nc2Calendar.get(saved.id, read::add);
        // A failed read confirms the schedule was removed on the server too.
        assertFalse(CommunityTestEnvironment.await(() -> read.isEmpty() ? null : read.get(0)).isSuccess());
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void backLeavesTheEditOfAScheduleThatIsGone() throws Exception {
        CommunityUITestEnv.start();
        // No schedule with this id was added, so the editor has nothing to load.
        BContentsView editor = CommunityUITestEnv.open("nc2://schedules/edit/9999");
        assertTrue(String.valueOf(editor), editor instanceof BSchedulesEditor);

        BCommunityView.get().onBackKeyPressed();
        CommunityUITestEnv.idle();
        // Back may close the whole window, so a null view also passes.
        assertTrue(BCommunityView.get() == null || BCommunityView.get().getCurrentContents() != editor);
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
