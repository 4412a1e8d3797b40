/*
 * Drives ExtraManager against a local ApiGateServer. Before each test, the SDK is started with an
 * empty map and a new player account is signed in. Results arrive in one-slot arrays filled
 * through into and read with await. The prompt helper instead runs the main looper until either a
 * result or a showing AlertDialog appears. Within each test the steps depend on the state left by
 * the earlier ones: the three review prompts must run in order, and the reporting state is checked
 * before and after the report.
 */
package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiGateServer;

/**
 * The extras: the good-review prompt (later, then rate in the store, then never again), reporting
 * a player (then restricted from reporting them again; an id given twice is refused before any
 * request) and the device fingerprint upload that earns the device its tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtraManagerTest {
    private ApiGateServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        // Every ExtraManager call in these tests is made by a freshly signed-in account.
        assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "player")).hasError());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the dialog when one is showing before any result arrives, and null when the result
     * arrived without a dialog.
     */
    private static AlertDialog prompt(Activity activity, NcResult[] result) throws InterruptedException {
        ExtraManager.get().showGoodReviews(activity, into(result), MetaData.get());
        // Polls at most 250 times with 20 ms sleeps, roughly five seconds, and stops early on a
        // result or a showing AlertDialog.
        for (int i = 0; i < 250 && result[0] == null && !(ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0] == null ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void goodReviewIsPostponedThenRatedThenNotAskedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The store URL is set here so that the positive button opens the URL checked after it is
        // clicked.
        NcEnvironment.get().setStoreAppUrl("market://details?id=" + activity.getPackageName());

        NcResult[] later = new NcResult[1];
        AlertDialog dialog = prompt(activity, later);
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing "Later" completes the call with status 4.
        assertEquals(4, later[0].getData().optInt("status"));

        NcResult[] rated = new NcResult[1];
        dialog = prompt(activity, rated);
        // After a postponement the neutral button reads "No, thanks" instead of "Later".
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // Rating opens the store URL and completes with status 1; this result is awaited, while
        // the "Later" result is read right after the looper runs.
        assertEquals(1, await(rated).getData().optInt("status"));

        NcResult[] again = new NcResult[1];
        // Once the user has rated, no dialog appears and the call completes with status 3.
        assertEquals(null, prompt(activity, again));
        assertEquals(3, again[0].getData().optInt("status"));
    }

    @Test
    public void aReportedPlayerCannotBeReportedAgain() throws Exception {
        java.util.Map<String, Object> character = Collections.<String, Object>singletonMap("character_id", "c-77");
        // This local map named server hides the ApiGateServer field of the same name within this
        // method.
        java.util.Map<String, Object> server = Collections.<String, Object>singletonMap("game_server_id", 3);

        NcResult[] before = new NcResult[1];
        // Every call here uses the same 2, 1, 5 and the same character and server maps, so the
        // state read before and after concerns the same reported player; the result goes from 0 to
        // 1.
        ExtraManager.get().getReportingState(2, 1, 5, null, character, server, into(before), MetaData.get());
        assertEquals(0, await(before).getData().optInt("result"));

        NcResult[] report = new NcResult[1];
        ExtraManager.get().report(2, 1, 5, null, character, server, into(report), MetaData.get());
        assertFalse(String.valueOf(await(report).getError()), report[0].hasError());

        NcResult[] after = new NcResult[1];
        ExtraManager.get().getReportingState(2, 1, 5, null, character, server, into(after), MetaData.get());
        assertEquals(1, await(after).getData().optInt("result"));

        NcResult[] twice = new NcResult[1];
        // Here the character map fills both map positions and the server map is null, and the call
        // fails with DUPLICATED_KEY.
        ExtraManager.get().report(2, 1, 5, character, character, null, into(twice), MetaData.get());
        assertEquals(NcError.Error.DUPLICATED_KEY.getErrorCode(), await(twice).getError().optInt("error"));
    }

    @Test
    public void deviceFactorsEarnTheDeviceItsTag() throws Exception {
        NcResult[] first = new NcResult[1];
        ExtraManager.get().sendDeviceFactor(into(first), MetaData.get());
        // The first upload returns a non-empty device_tag, which is also stored in NcPreference.
        String tag = await(first).getData().optString("device_tag");
        assertFalse(String.valueOf(first[0].getError()), tag.isEmpty());
        assertEquals(tag, NcPreference.getDeviceTag());

        NcResult[] second = new NcResult[1];
        ExtraManager.get().sendDeviceFactor(into(second), MetaData.get());
        // A second upload from the same device returns the same tag.
        assertEquals(tag, await(second).getData().optString("device_tag"));
    }
}
