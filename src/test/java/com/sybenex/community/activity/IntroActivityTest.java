/*
 * Checks that the launcher, with a user signed in by SignedInUserRule, opens MainActivity and
 * finishes itself.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SignedInUserRule;

/**
 * The start: the launcher verifies a signed-in user's session through NcAuth (against the API gate
 * stand-in) and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @Rule
    public final SignedInUserRule user = new SignedInUserRule();

    @Test
    public void signedInUserGoesFromTheLauncherToTheMainScreen() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent next = null;
        // The next screen may be started only after background work, so each pass idles the main
        // looper, looks for a started activity and sleeps 20 ms, for at most 500 passes (about ten
        // seconds of sleep), stopping at the first intent.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(intro).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
