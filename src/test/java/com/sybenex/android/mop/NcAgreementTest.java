/*
 * Drives the agreement dialog under Robolectric without a server. The SDK is initialized,
 * showAgreement is called with two document URLs, and the test finds the checkboxes and the start
 * button by resource name. It checks the boxes one at a time and watches whether the button is
 * clickable, then clicks it and reads the push options the callback received.
 */
package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The terms agreement: "start" stays inert until both required items are checked; then the app
 * gets the push options the user chose (type 6: day and night promotional notifications).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcAgreementTest {

    @Test
    public void startNeedsTheRequiredItemsAndReportsTheChoices() {
        NcPlatformSdk.initialize(RuntimeEnvironment.getApplication(), "test-app", "unused-key", "1.0.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> urls = new HashMap<>();
        urls.put("terms_url", "http://127.0.0.1:1/terms");
        urls.put("privacy_url", "http://127.0.0.1:1/privacy");

        // The one-element array is the slot the callback fills; into from SdkTestSupport wraps it
        // as the callback.
        NcResult[] result = new NcResult[1];
        NcPlatformSdk.showAgreement(activity, 6, urls, into(result));
        // Running the main looper's pending tasks lets the dialog be shown before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Each checkbox is looked up by the resource name chk_agreement_ plus its index, so the
        // test needs no generated id constants.
        java.util.function.IntFunction<CheckBox> box = i -> dialog.findViewById(
                activity.getResources().getIdentifier("chk_agreement_" + i, "id", activity.getPackageName()));
        android.view.View start = dialog.findViewById(activity.getResources().getIdentifier("btn_start", "id", activity.getPackageName()));

        box.apply(0).setChecked(true);
        // Item 0 alone leaves the button inert; it becomes clickable only after item 1 is checked
        // too.
        assertFalse(start.isClickable());

        box.apply(1).setChecked(true);
        // Box 2 stays unchecked and box 3 is checked; from that choice the assertions below expect
        // ad_push_enable "0" and night_push_enable "1".
        box.apply(3).setChecked(true);
        assertTrue(start.isClickable());
        start.performClick();

        // The result is read right after the click, without waiting, so the callback is expected
        // to have run by then.
        assertNotNull(result[0]);
        assertFalse(result[0].hasError());
        assertEquals("0", result[0].getData().optJSONObject("push_options").optString("ad_push_enable"));
        assertEquals("1", result[0].getData().optJSONObject("push_options").optString("night_push_enable"));
        assertFalse(dialog.isShowing());
    }
}
