package com.sybenex.android.mop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Remote configuration: the configuration server's symmetric key comes encrypted for the app's
 * configuration key (manifest meta-data); the decrypted configuration sets the SDK's addresses and
 * limits and hands the asked-for custom fields to the app. A wrong key fails to decrypt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NcConfigurationTest {

    private ApiGateServer server;
    private KeyPair configKey;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        configKey = generator.generateKeyPair();

        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        NcConfiguration.setConfigurationServerUrl(server.getUrl());
        server.setConfiguration(SdkTestSupport.APP_ID, configKey.getPublic(), new JSONObject()
                .put("api_gate", server.getUrl())
                .put("login_web", "http://127.0.0.1:9/login")
                .put("custom_data", new JSONObject().put("event", "on").put("banner", "summer"))
                .put("ncmobile_custom_data", new JSONObject().put("api_gate_timeout", 15000)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void shipConfigKey(byte[] privateKey) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(Constants.META_CONFIG_PRIVATE_KEY, Base64.getEncoder().encodeToString(privateKey));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    @Test
    public void configurationSetsTheSdkAndReturnsTheAskedFields() throws Exception {
        shipConfigKey(configKey.getPrivate().getEncoded());

        NcResult[] result = new NcResult[1];
        NcConfiguration.getConfiguration(null, Collections.singletonList("event"), SdkTestSupport.into(result));
        SdkTestSupport.await(result);

        assertFalse(String.valueOf(result[0].getError()), result[0].hasError());
        assertEquals("on", result[0].getData().optString("event"));
        assertFalse(result[0].getData().has("banner"));
        assertEquals("http://127.0.0.1:9/login", NcEnvironment.get().getLoginWebUrl());
        assertEquals(15000, NcEnvironment.get().getApiGateTimeout());
    }

    @Test
    public void aWrongConfigurationKeyFailsToDecrypt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        shipConfigKey(generator.generateKeyPair().getPrivate().getEncoded());

        NcResult[] result = new NcResult[1];
        NcConfiguration.getConfiguration(null, null, SdkTestSupport.into(result));
        SdkTestSupport.await(result);

        assertTrue(result[0].hasError());
        assertEquals(NcError.Error.DECRYPTION_FAIL.getErrorCode(), result[0].getError().optInt("error"));
    }
}
