/*
 * Covers the terms step that follows sign-in, once accepted and once declined. NewUserRule signs
 * the user in and waits for the terms intent that LoginActivity starts. The test builds
 * TermsActivity from that intent and hands its result back to LoginActivity by hand. Accepting
 * stores the terms flag and finishes the login screen; its result, passed on to the launcher
 * (IntroActivity), starts MainActivity. Declining leaves the flag off and the login screen open. A
 * cancelled result then makes the launcher finish without starting MainActivity.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sybenex.community.prefs.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NewUserRule;

/**
 * A signed-out user's start: the launcher's notice opens LoginActivity, whose button opens NcAuth's
 * picker; the plaync web page (the API gate stand-in's account) signs the user in, the session is
 * verified, and the terms must be agreed before the launcher goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void signedOutUserSignsInAgreesToTheTermsAndReachesTheMainScreen() throws Exception {
        LoginActivity login = user.signIn();
        Intent termsIntent = NewUserRule.awaitTerms(login);

        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
        terms.onClickSubmit(null);
        // Robolectric does not pass results between activities. The terms result is delivered to
        // the login screen with the same intent it started, so it matches that request.
        shadowOf(login).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(AppPreferences.isTermsAccepted(login));
        // The login screen finishing after acceptance is what lets the launcher receive its result
        // below.
        assertTrue(login.isFinishing());

        IntroActivity intro = user.intro();
        // `user.toLogin()` is the intent the launcher opened the login screen with, so the login
        // screen's result is matched to that request.
        shadowOf(intro).receiveResult(user.toLogin(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void decliningTheTermsLeavesTheMainScreenClosed() throws Exception {
        LoginActivity login = user.signIn();
        Intent termsIntent = NewUserRule.awaitTerms(login);

        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
        // Backing out of the terms screen is the decline; the assertions below check that it
        // stores nothing.
        terms.onBackPressed();
        shadowOf(login).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertFalse(AppPreferences.isTermsAccepted(login));
        assertFalse(login.isFinishing());

        // Declining leaves the login screen open, so the test finishes it itself. The launcher
        // then receives RESULT_CANCELED with no data.
        login.finish();
        IntroActivity intro = user.intro();
        shadowOf(intro).receiveResult(user.toLogin(), Activity.RESULT_CANCELED, null);
        // Drains every intent the launcher started and checks that none opens MainActivity; a
        // launcher that started nothing also passes.
        for (Intent started; (started = shadowOf(intro).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
        assertTrue(intro.isFinishing());
    }
}
