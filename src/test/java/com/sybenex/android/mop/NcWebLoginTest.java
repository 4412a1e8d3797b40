package com.sybenex.android.mop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Web sign-in: NcAuth opens the login web in NcActivity/NcWebViewFragment; the page hands the
 * authn token back through ncmop://login_token, and the SDK turns it into a session at the API
 * gate stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        server = new ApiGateServer();
        server.registerApp("test-app", keyPair.getPublic());
        String accountId = server.newAccount("plaync", "player@example.test");

        Application app = RuntimeEnvironment.getApplication();
        NcPlatformSdk.initialize(app, "test-app", Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded()), "1.0.0");
        Map<String, String> environment = new HashMap<>();
        environment.put(NcEnvironment.KEY_API_GATE, server.getUrl());
        environment.put(NcEnvironment.KEY_LOGIN_WEB, "http://127.0.0.1:1/login");
        NcPlatformSdk.setEnvironment(environment);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final NcResult[] login = new NcResult[1];
        NcAuth.loginViaAuthProviderCode(game, "plaync", new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                login[0] = result;
            }
        });

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NcActivity.class.getName(), opened.getComponent().getClassName());
        NcActivity screen = Robolectric.buildActivity(NcActivity.class, opened).setup().get();
        WebView webView = screen.findViewById(screen.getResources().getIdentifier("webview", "id", screen.getPackageName()));
        assertNotNull(webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:1/login"));

        // The login page, once the user signed in, redirects to the SDK's scheme with the token.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String authnToken = server.newAuthnToken(accountId);
        assertTrue(client.shouldOverrideUrlLoading(webView, "ncmop://login_token?authn_token=" + authnToken));

        for (int i = 0; i < 250 && login[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(login[0]);
        assertFalse(String.valueOf(login[0].getError()), login[0].hasError());
        assertEquals("player@example.test", login[0].getData().optString("login_name"));
        assertEquals(accountId, NcPreference.getUserId());
        assertTrue(screen.isFinishing());
    }
}
