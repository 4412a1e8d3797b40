package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.facebook.login.LoginManager;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiGateServer;

/**
 * The Facebook module, once NcFacebookSdk.initialize ran: with no Facebook user signed in, the
 * access token is refused as not logged in; the login picker's Facebook button signs in through
 * Facebook's login page, whose access token the API gate stand-in takes; linkFacebook links the
 * Facebook user to the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NcFacebookAuthTest {
    private ApiGateServer server;

    /** The app's Facebook id and client token, as its manifest's meta-data holds them. */
    private static Application facebookAppInManifest() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.facebook.sdk.ApplicationId", "1234567890");
        meta.putString("com.facebook.sdk.ClientToken", "test-client-token");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        return app;
    }

    @Test
    public void noFacebookUserMeansNotLoggedIn() {
        Application app = facebookAppInManifest();
        NcPlatformSdk.initialize(app, "test-app", "unused-key", "1.0.0");
        NcFacebookSdk.initialize(new String[]{"public_profile"});

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] token = new NcResult[1];
        NcFacebookAuth.getFacebookAccessToken(game, into(token), null);
        assertNotNull(token[0]);
        assertTrue(token[0].hasError());
        assertEquals(NcError.Error.NOT_LOGGED_IN.getErrorCode(), token[0].getError().optInt("error"));
    }

    /** The API gate stand-in and the app's Facebook module, on a device that grants INTERNET at install and has no Facebook app. */
    private static ApiGateServer startWithFacebook() throws Exception {
        Application app = facebookAppInManifest();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(app).checkActivities(true);
        ApiGateServer server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        NcFacebookSdk.initialize(new String[]{"public_profile"});
        return server;
    }

    @After
    public void tearDown() {
        // The Facebook SDK keeps its signed-in user beyond this test.
        LoginManager.getInstance().logOut();
        if (server != null) {
            server.stop();
        }
    }

    /** The user signs in on Facebook's login page, which the game's Facebook login opened, as the account. */
    private void signInOnFacebooksPage(Activity game, String accountId) throws Exception {
        NcActivity screen = Robolectric.buildActivity(NcActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();

        // Facebook's login, started for a result, opens its login page in a web dialog.
        Intent facebookLogin = shadowOf(screen).getNextStartedActivity();
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, facebookLogin);
        shadowOf(controller.get()).setCallingActivity(screen.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        WebView page = CommunityUITestEnv.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/dialog/oauth?"));

        // The page redirects with the access token and the user id in its signed request.
        String signedRequest = "signature." + Base64.getUrlEncoder().withoutPadding().encodeToString(
                ("{\"user_id\":\"" + accountId + "\"}").getBytes(StandardCharsets.UTF_8));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token="
                + server.newFacebookAccessToken(accountId) + "&expires_in=3600&signed_request=" + signedRequest));
        shadowOf(screen).receiveResult(facebookLogin, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    @Test
    public void thePickersFacebookButtonSignsIn() throws Exception {
        server = startWithFacebook();
        String accountId = server.newAccount("facebook", "fb-player");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] login = new NcResult[1];
        NcAuth.showLogin(game, Collections.singletonList("facebook"), true, into(login));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) game.getFragmentManager().findFragmentByTag(NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
        SdkTestSupport.loginItem(picker.getDialog().getWindow().getDecorView(), "Facebook").getLayout().performClick();
        signInOnFacebooksPage(game, accountId);

        await(login);
        assertFalse(String.valueOf(login[0].getError()), login[0].hasError());
        assertEquals("fb-player", login[0].getData().optString("login_name"));
        assertEquals(accountId, NcPreference.getUserId());
    }

    /** A signed-in player links their Facebook user: the account's auth providers then list Facebook. */
    @Test
    public void linkFacebookLinksTheFacebookUserToTheSignedInAccount() throws Exception {
        server = startWithFacebook();
        String accountId = server.newAccount("plaync", "player");
        assertFalse(SdkTestSupport.signIn(server, accountId).hasError());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] link = new NcResult[1];
        NcFacebookAuth.linkFacebook(game, into(link));
        signInOnFacebooksPage(game, accountId);

        assertFalse(String.valueOf(await(link).getError()), link[0].hasError());
        JSONArray providers = SdkTestSupport.call(NcUser::getAssociatedAuthProviders).getData().getJSONArray("auth_providers");
        assertEquals("facebook", providers.getJSONObject(1).getString("auth_provider_code"));
    }

    /** A linked Facebook user's next sign-in, with the new access token Facebook gives once the first expires, lands in the linked account. */
    @Test
    public void aLinkedFacebookUsersNextSignInLandsInTheLinkedAccount() throws Exception {
        server = startWithFacebook();
        String accountId = server.newAccount("plaync", "player");
        String facebookUser = server.newAccount("facebook", "fb-player");
        assertFalse(SdkTestSupport.signIn(server, accountId).hasError());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] link = new NcResult[1];
        NcFacebookAuth.linkFacebook(game, into(link));
        signInOnFacebooksPage(game, facebookUser);
        assertFalse(String.valueOf(await(link).getError()), link[0].hasError());

        assertFalse(SdkTestSupport.call(NcAuth::logout).hasError());
        NcResult[] login = new NcResult[1];
        NcAuth.loginViaAuthProviderCode(game, "facebook", into(login));
        signInOnFacebooksPage(game, facebookUser);
        assertFalse(String.valueOf(await(login).getError()), login[0].hasError());
        assertEquals(accountId, NcPreference.getUserId());
    }
}
