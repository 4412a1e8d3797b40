package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * The Google module, once NcGoogleSdk.initialize ran: a Play Games request opens its screen in
 * NcActivity, which answers that Play services are not available on this device (there are none
 * here); Google sign-in hands the account's ID token to the SDK, which signs that account in at
 * the API gate stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcGoogleAuthTest {

    /** The version tag that an app's merged manifest gets from play-services-basement. */
    private static void playServicesVersionInManifest() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.os.Bundle meta = new android.os.Bundle();
        meta.putInt("com.google.android.gms.version", app.getResources().getInteger(
                app.getResources().getIdentifier("google_play_services_version", "integer", app.getPackageName())));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @Test
    public void playGamesStateGoesThroughItsScreen() throws Exception {
        playServicesVersionInManifest();
        NcPlatformSdk.initialize(RuntimeEnvironment.getApplication(), "test-app", "unused-key", "1.0.0");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        NcGoogleSdk.initialize(new String[]{"email"});
        NcResult[] state = new NcResult[1];
        NcGoogleAuth.getGooglePlayGameLoginState(game, into(state));

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NcActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(NcActivity.class, opened).setup();

        await(state);
        assertTrue(state[0].hasError());
        assertEquals(NcError.Error.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE.getErrorCode(), state[0].getError().optInt("error"));
    }

    @Test
    public void googleSignInSignsItsAccountIn() throws Exception {
        playServicesVersionInManifest();
        ApiGateServer server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        try {
            String accountId = server.newAccount("google", "player@gmail.example");
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            NcGoogleSdk.initialize(new String[]{"email"});
            NcResult[] login = new NcResult[1];
            NcAuth.loginViaAuthProviderCode(game, "google", into(login));
            NcActivity screen = Robolectric.buildActivity(NcActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();

            // Google's sign-in screen opens once the screen's Google API client has failed to
            // connect to Play services (there are none here).
            Intent signIn = shadowOf(screen).getNextStartedActivity();
            for (int i = 0; i < 250 && signIn == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                signIn = shadowOf(screen).getNextStartedActivity();
            }
            assertNotNull(signIn);
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
            // It hands back the account it signed in with that account's ID token, in the JSON
            // form that Google's sign-in keeps an account in.
            JSONObject account = new JSONObject().put("id", accountId).put("tokenId", server.newGoogleIdToken(accountId))
                    .put("email", "player@gmail.example").put("obfuscatedIdentifier", accountId)
                    .put("expirationTime", System.currentTimeMillis() / 1000 + 3600).put("grantedScopes", new JSONArray().put("email"));
            shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK,
                    new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString())));

            await(login);
            assertFalse(String.valueOf(login[0].getError()), login[0].hasError());
            assertEquals("player@gmail.example", login[0].getData().optString("login_name"));
            assertEquals(accountId, NcPreference.getUserId());
        } finally {
            server.stop();
        }
    }
}
