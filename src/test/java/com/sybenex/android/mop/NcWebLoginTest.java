package com.sybenex.android.mop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Web sign-in: NcAuth opens the login web in NcActivity/NcWebViewFragment; the page may raise an
 * alert through ncmop://alert and hands the authn token back through ncmop://login_token, and the SDK turns it into a session at the API
 * gate stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcWebLoginTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginWebHandsTheTokenBackThroughNcmopUrl() throws Exception {
        server = SdkTestSupport.startSdk(Collections.singletonMap(NcEnvironment.KEY_LOGIN_WEB, "http://127.0.0.1:1/login"));
        String accountId = server.newAccount("plaync", "player@example.test");

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] login = new NcResult[1];
        NcAuth.loginViaAuthProviderCode(game, "plaync", SdkTestSupport.into(login));

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NcActivity.class.getName(), opened.getComponent().getClassName());
        NcActivity screen = Robolectric.buildActivity(NcActivity.class, opened).setup().get();
        WebView webView = screen.findViewById(screen.getResources().getIdentifier("webview", "id", screen.getPackageName()));
        assertNotNull(webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:1/login"));

        // The page can raise the SDK's alert; then, once the user signed in, it redirects to the
        // SDK's scheme with the token.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "ncmop://alert?title=Notice&content=Check%20your%20mail"));
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Check your mail", ((android.widget.TextView) alert.findViewById(
                screen.getResources().getIdentifier("dialog_message", "id", screen.getPackageName()))).getText().toString());
        alert.findViewById(screen.getResources().getIdentifier("btn_confirm", "id", screen.getPackageName())).performClick();
        assertFalse(alert.isShowing());
        String authnToken = server.newAuthnToken(accountId);
        assertTrue(client.shouldOverrideUrlLoading(webView, "ncmop://login_token?authn_token=" + authnToken));

        SdkTestSupport.await(login);
        assertFalse(String.valueOf(login[0].getError()), login[0].hasError());
        assertEquals("player@example.test", login[0].getData().optString("login_name"));
        assertEquals(accountId, NcPreference.getUserId());
        assertTrue(screen.isFinishing());
    }
}
