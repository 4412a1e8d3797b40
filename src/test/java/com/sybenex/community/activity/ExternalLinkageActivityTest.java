/*
 * Checks that ExternalLinkageActivity, started while nobody is signed in, forwards outside intents
 * to IntroActivity and finishes itself. A shared text keeps its text and gains the type "share". A
 * view link keeps its data URI.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared text and push links from outside reach the launcher first while nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public class ExternalLinkageActivityTest {

    /**
     * Builds the activity on the given intent and returns the intent it started, asserting that
     * one was started and that the activity is finishing.
     */
    private Intent routed(Intent in) {
        ExternalLinkageActivity activity = Robolectric.buildActivity(ExternalLinkageActivity.class, in).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void sharedTextAndPushLinkGoToTheLauncherWhenNotSignedIn() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        Intent share = routed(send);
        assertEquals(IntroActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("share", share.getStringExtra("type"));
        assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));

        // The push link travels as the intent's data rather than as an extra, so the forwarded
        // intent is checked with getData.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("nctpurple://push"));
        Intent push = routed(view);
        assertEquals(IntroActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(Uri.parse("nctpurple://push"), push.getData());
    }
}
