/*
 * Exercises the SDK's sign-in flows against ApiGateServer, a local HTTP server started for each
 * test in setUp and stopped in tearDown. Each test chains calls whose results arrive through
 * callbacks, either one-slot arrays filled via into and read with await, or SdkTestSupport.call,
 * which does both. Between steps the tests check what NcPreference holds (session, guest token,
 * user id), since later calls depend on that shared state. They cover a guest round trip ending in
 * NOT_LOGGED_IN, a returning guest keeping its token and account, and signing in again with an
 * authn token obtained before logout.
 */
package com.sybenex.android.mop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;

import android.app.Activity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Sign-in through the SDK against the API gate stand-in: initialize, guest login (guest token,
 * login session, session), the signed-in user's profile, logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcAuthTest {

    private ApiGateServer server;

    @Before
    public void setUp() throws Exception {
        // startSdk gets an empty map here and returns the running server, which tearDown stops
        // after each test.
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void guestLoginThenProfileThenLogout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NcResult[] login = new NcResult[1];
        NcAuth.loginViaAuthProviderCode(activity, "guest", into(login));
        NcResult loginResult = await(login);
        // The error JSON is the assertion message, so a failure shows why the login failed.
        assertFalse(String.valueOf(loginResult.getError()), loginResult.hasError());
        String gameAccountId = loginResult.getData().optString("game_account_id");
        assertFalse(gameAccountId.isEmpty());
        // A guest login stores both a session and a guest token; the returning-guest test relies
        // on that token surviving logout.
        assertNotNull(NcPreference.getSession());
        assertNotNull(NcPreference.getGuestToken());

        NcResult[] profile = new NcResult[1];
        NcUser.getMyProfile(into(profile));
        NcResult profileResult = await(profile);
        assertFalse(String.valueOf(profileResult.getError()), profileResult.hasError());
        assertEquals(gameAccountId, profileResult.getData().optString("game_account_id"));
        // The profile's user_id must match what NcUser.getUserId reports, which ties the SDK's
        // local identity to the server's answer.
        assertEquals(NcUser.getUserId(), profileResult.getData().optString("user_id"));

        NcResult[] logout = new NcResult[1];
        NcAuth.logout(into(logout));
        assertFalse(await(logout).hasError());
        // After logout the session is null, so the next getMyProfile must fail with NOT_LOGGED_IN
        // instead of returning a profile.
        assertNull(NcPreference.getSession());

        NcResult[] after = new NcResult[1];
        NcUser.getMyProfile(into(after));
        NcResult afterResult = await(after);
        assertTrue(afterResult.hasError());
        assertEquals(NcError.Error.NOT_LOGGED_IN.getErrorCode(), afterResult.getError().optInt("error"));
    }

    @Test
    public void aReturningGuestSignsInAsTheSameAccount() throws Exception {
        // A null activity is passed, so the guest path is expected to work without one.
        NcResult first = SdkTestSupport.call(cb -> NcAuth.loginViaAuthProviderCode(null, "guest", cb));
        assertFalse(String.valueOf(first.getError()), first.hasError());
        String guestToken = NcPreference.getGuestToken();
        // The guest token read above is kept across logout and must still be the same after the
        // second login, which lands in the same game account.
        assertFalse(SdkTestSupport.call(NcAuth::logout).hasError());

        NcResult again = SdkTestSupport.call(cb -> NcAuth.loginViaAuthProviderCode(null, "guest", cb));
        assertFalse(String.valueOf(again.getError()), again.hasError());
        assertEquals(first.getData().optString("game_account_id"), again.getData().optString("game_account_id"));
        assertEquals(guestToken, NcPreference.getGuestToken());
    }

    @Test
    public void anAuthnTokenSignsTheSameUserInAgain() throws Exception {
        // The id newAccount returns is compared with NcPreference.getUserId after the token-based
        // login at the end.
        String accountId = server.newAccount("plaync", "traveller");
        assertFalse(SdkTestSupport.signIn(server, accountId).hasError());

        NcResult[] verified = new NcResult[1];
        NcAuth.verifySession(into(verified));
        assertEquals("traveller", await(verified).getData().optString("login_name"));

        NcResult[] token = new NcResult[1];
        // The authn token is requested for another app id; after logout, that token and the
        // provider code alone sign the same account back in.
        NcAuth.getAuthnToken("other-app", into(token));
        String authnToken = await(token).getData().optString("authn_token");
        assertFalse(authnToken.isEmpty());

        NcResult[] logout = new NcResult[1];
        NcAuth.logout(into(logout));
        await(logout);
        assertNull(NcPreference.getSession());

        NcResult[] again = new NcResult[1];
        NcAuth.login(null, authnToken, "plaync", into(again));
        // await fills again[0] and returns it, so reading the slot directly afterwards sees the
        // same result.
        assertFalse(String.valueOf(await(again).getError()), again[0].hasError());
        assertEquals(accountId, NcPreference.getUserId());
    }
}
