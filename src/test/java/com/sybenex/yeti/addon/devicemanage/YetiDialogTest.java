/*
 * Drives the YetiDialog singleton's notice methods on a Robolectric activity and reads each result
 * from the latest AlertDialog's message view. The latest and message helpers idle the main looper
 * first, so a dialog shown through posted work is in place before it is fetched. The expected
 * strings pin how game-start result codes, the error domain and code, and reason codes map to
 * text.
 */
package com.sybenex.yeti.addon.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.sybenex.yeti.addon.common.ErrorData2;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The add-on's notices: a game start's result code picks its message (or none), an error names its
 * domain and code when it has one, and a session's end tells its reason; OK runs the caller's action.
 */
@RunWith(RobolectricTestRunner.class)
public class YetiDialogTest {

    @Test
    public void noticesTellTheResultCodeTheErrorAndTheReason() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YetiDialog dialogs = YetiDialog.INSTANCE;
        int[] clicked = new int[1];

        // The OK button must run the passed action once; clicked counts its runs.
        dialogs.showGameStartErrorDialog(activity, 201, "Lineage", "player", () -> { clicked[0]++; return Unit.INSTANCE; });
        assertEquals("The game PC is not connected.", message());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, clicked[0]);

        // Result code 102 shows nothing, so the method returns null.
        assertNull(dialogs.showGameStartErrorDialog(activity, 102, "Lineage", "player", () -> Unit.INSTANCE));
        // A code with no message of its own falls back to a generic text that includes the code.
        dialogs.showGameStartErrorDialog(activity, 777, "Lineage", "player", () -> Unit.INSTANCE);
        assertEquals("The game could not start (code 777).", message());

        // With error data, the domain argument and error code are appended as (domain-code),
        // giving (3-2011) here; with null error data no suffix is added.
        dialogs.showErrorDialog(activity, 3, new ErrorData2(2011, "start launcher fail"), null);
        assertEquals("An error occurred. (3-2011)", message());
        dialogs.showErrorDialog(activity, 3, null, null);
        assertEquals("An error occurred.", message());

        // Reason code 3 gives the timeout text, and the dialog stays shown.
        dialogs.showReasonCodeDialog(activity, 3);
        assertEquals("The session timed out.", message());
        assertTrue(latest().isShowing());
    }

    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) latest().findViewById(android.R.id.message)).getText().toString();
    }
}
