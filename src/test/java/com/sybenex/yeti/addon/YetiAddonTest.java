package com.sybenex.yeti.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcConfiguration;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.NcResult;
import com.sybenex.yeti.addon.common.AppConfig;
import com.sybenex.yetisdk.YetiClient;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * The add-on's start against the platform API stand-in: the configuration (with the cligate
 * host), YetiClient.initialize, the user profile through Apis2, device auth (none registered:
 * 1007, still a start); then end().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YetiAddonTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        YetiAddon.end();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startLoadsConfigurationClientAndProfileAndEndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair appKey = generator.generateKeyPair();
        KeyPair configKey = generator.generateKeyPair();
        server = new ApiGateServer();
        server.registerApp("test-app", appKey.getPublic());
        NcPlatformSdk.initialize(app, "test-app", "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(appKey.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n", "1.0.0");
        NcPlatformSdk.setEnvironment(Collections.singletonMap(NcEnvironment.KEY_API_GATE, server.getUrl()));
        NcConfiguration.setConfigurationServerUrl(server.getUrl());
        server.setConfiguration("test-app", configKey.getPublic(),
                new JSONObject().put("api_gate", server.getUrl())
                        .put("custom_data", new JSONObject().put("cligate", "127.0.0.1")));
        Bundle meta = new Bundle();
        meta.putString("com.sybenex.android.mop.ConfigPrivateKey",
                Base64.getEncoder().encodeToString(configKey.getPrivate().getEncoded()));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        NcResult[] login = new NcResult[1];
        NcAuth.login(null, server.newAuthnToken(server.newAccount("plaync", "player")), "plaync", result -> login[0] = result);
        await(login);
        assertTrue(String.valueOf(login[0].getError()), login[0].isSucceed());

        Object[] started = new Object[1];
        YetiAddon.start(app, new YetiAddon.StartCallback() {
            @Override
            public void onSuccess() {
                started[0] = Boolean.TRUE;
            }

            @Override
            public void onError(int errorCode) {
                started[0] = errorCode;
            }
        });
        await(started);

        assertEquals(Boolean.TRUE, started[0]);
        assertTrue(YetiAddon.isStarted());
        assertEquals("127.0.0.1", AppConfig.INSTANCE.getConfiguration().optString("cligate"));
        assertEquals(YetiAddon.NCS_CLIENT_ID, YetiClient.getAppId());
        // the profile has no age_grade: the default 3 gives way to 0
        assertEquals(0, YetiAddon.ageGrade);
        assertFalse(YetiAddon.authenticated);

        YetiAddon.end();
        assertFalse(YetiAddon.isStarted());
    }

    private static void await(Object[] holder) throws InterruptedException {
        for (int i = 0; i < 500 && holder[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", holder[0] != null);
    }
}
