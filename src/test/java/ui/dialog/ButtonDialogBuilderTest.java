/*
 * Robolectric tests of ButtonDialogBuilder: each one shows a dialog over a bare Activity, idles
 * the main looper and reads the dialog back through ShadowAlertDialog.getLatestDialog. The first
 * test checks the button texts and that a positive click with dismiss-on-positive off keeps the
 * dialog open while a negative click closes it. It also checks the order in which the listeners
 * are called. The second test checks that a plain positive color becomes that button's text color.
 */
package ui.dialog;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain platform Application replaces the manifest's one, so the app's own startup does not
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButtonDialogBuilderTest {

    @Test
    public void buttonsGetTheirTextsAndReportClicksAndOnlyTheDismissingOneCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both listeners append the constant they receive, so the list records which button was
        // clicked and in what order.
        List<Integer> clicks = new ArrayList<>();
        new ButtonDialogBuilder(activity, ButtonType.TWO_BUTTON)
                .setTitle("Remove device")
                .setMessage("Remove this device?")
                .setPositiveText("Remove")
                .setNegativeText("Keep")
                .setDismissOnPositive(false)
                .setPositiveListener(clicks::add)
                .setNegativeListener(clicks::add)
                .show();
        // Runs what the show left queued on the paused main looper before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Remove", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Keep", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        // Expected: POSITIVE_BUTTON from the first click, then NEGATIVE_BUTTON from the second.
        assertEquals(List.of(ButtonDialogBuilder.POSITIVE_BUTTON, ButtonDialogBuilder.NEGATIVE_BUTTON), clicks);
    }

    @Test
    public void aPlainColorColorsItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ButtonDialogBuilder(activity, ButtonType.ONE_BUTTON).setPositiveColor(Color.RED).show();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(Color.RED, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
    }
}
