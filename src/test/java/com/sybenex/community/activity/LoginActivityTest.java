package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sybenex.android.mop.NcActivity;
import com.sybenex.android.mop.NcLoginDialogFragment;
import com.sybenex.android.mop.SdkTestSupport;
import com.sybenex.community.R;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.yeti.addon.AddonTestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.MainLooper;
import standin.ApiGateServer;

/**
 * A signed-out user's start: the launcher's notice opens LoginActivity, whose button opens NcAuth's
 * picker; the plaync web page (the API gate stand-in's account) signs the user in, the session is
 * verified, and the terms must be agreed before the launcher goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiGateServer gate;
    private IntroActivity intro;
    private Intent toLogin;

    @Before
    public void setUp() throws Exception {
        gate = AddonTestServers.startSignIn();
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        gate.stop();
    }

    /** From the launcher's notice to the plaync web page's token; answers the login screen, which then asks for the terms. */
    private LoginActivity signIn() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        toLogin = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        login.findViewById(R.id.app_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) login.getFragmentManager().findFragmentByTag(NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
        SdkTestSupport.loginItem(picker.getDialog().getWindow().getDecorView(), "plaync").getLayout().performClick();
        NcActivity page = Robolectric.buildActivity(NcActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(page.getResources().getIdentifier("webview", "id", page.getPackageName()));
        String token = gate.newAuthnToken(gate.newAccount("plaync", "player@example.test"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ncmop://login_token?authn_token=" + token));
        return login;
    }

    /** The terms screen that the login screen opens once the session is verified. */
    private static Intent awaitTerms(LoginActivity login) throws Exception {
        Intent[] terms = new Intent[1];
        MainLooper.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
            if (next != null && TermsActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                terms[0] = next.intent;
            }
            return terms[0] != null;
        });
        return terms[0];
    }

    @Test
    public void signedOutUserSignsInAgreesToTheTermsAndReachesTheMainScreen() throws Exception {
        LoginActivity login = signIn();
        Intent termsIntent = awaitTerms(login);

        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
        terms.onClickSubmit(null);
        shadowOf(login).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(AppPreferences.isTermsAccepted(login));
        assertTrue(login.isFinishing());

        shadowOf(intro).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void decliningTheTermsLeavesTheMainScreenClosed() throws Exception {
        LoginActivity login = signIn();
        Intent termsIntent = awaitTerms(login);

        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
        terms.onBackPressed();
        shadowOf(login).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertFalse(AppPreferences.isTermsAccepted(login));
        assertFalse(login.isFinishing());

        login.finish();
        shadowOf(intro).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        for (Intent started; (started = shadowOf(intro).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
        assertTrue(intro.isFinishing());
    }
}
