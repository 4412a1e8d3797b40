/*
 * Tests remote configuration with a fresh 2048-bit RSA key pair for each test. setUp starts
 * ApiGateServer, points NcConfiguration at it and stores a configuration under the app id, sealed
 * for the public key. Each test then places a private key in the manifest meta-data that
 * Robolectric's package manager exposes, before calling into NcConfiguration and reading the
 * callback result. The maintenance test also drives the AlertDialogs the SDK shows, polling for
 * them because they appear only after a request completes.
 */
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
 * limits and hands the asked-for custom fields to the app. A wrong key fails to decrypt. The
 * maintenance notice of the app's version shows in a dialog whose button opens its landing page;
 * a version the server doesn't know gets the not-found notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NcConfigurationTest {

    private ApiGateServer server;
    private KeyPair configKey;

    @Before
    public void setUp() throws Exception {
        // A key pair made at run time needs no stored key material; the public half goes to the
        // server and the private half into meta-data.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        configKey = generator.generateKeyPair();

        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        // The configuration server URL is set before any test call, so configuration requests go
        // to the same local server as the API gate.
        NcConfiguration.setConfigurationServerUrl(server.getUrl());
        // api_gate points back at this server, so requests after configuration still reach it;
        // login_web and api_gate_timeout are what the first test reads back from NcEnvironment.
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

    /**
     * Writes the Base64 form of the encoded private key under Constants.META_CONFIG_PRIVATE_KEY,
     * replacing the app's whole meta-data bundle.
     */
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
        // Only event is asked for, so banner from custom_data must be absent from the result.
        NcConfiguration.getConfiguration(null, Collections.singletonList("event"), SdkTestSupport.into(result));
        SdkTestSupport.await(result);

        assertFalse(String.valueOf(result[0].getError()), result[0].hasError());
        assertEquals("on", result[0].getData().optString("event"));
        assertFalse(result[0].getData().has("banner"));
        assertEquals("http://127.0.0.1:9/login", NcEnvironment.get().getLoginWebUrl());
        assertEquals(15000, NcEnvironment.get().getApiGateTimeout());
    }

    @Test
    public void maintenanceNoticeShowsAndItsButtonOpensTheLandingPage() throws Exception {
        shipConfigKey(configKey.getPrivate().getEncoded());
        // The notice is registered for version 1.0.0; the call below passes a null version and is
        // expected to find it, while 9.9.9 finds none.
        server.setMaintenance(SdkTestSupport.APP_ID, "1.0.0", new JSONObject().put("service_status", 2)
                .put("message", "Back at 6 pm").put("landing_url", "https://example.test/notice"));
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();

        NcResult[] result = new NcResult[1];
        NcConfiguration.showMaintenanceInfo(activity, null, "en", SdkTestSupport.into(result));
        android.app.AlertDialog dialog = awaitDialog();
        assertEquals("Back at 6 pm", shadowOf(dialog).getMessage().toString());
        assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());
        // Clicking the positive button completes the callback and starts an activity whose data is
        // landing_url; idling the looper lets both happen before the checks.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, result[0].getData().optInt("service_status"));
        assertEquals("https://example.test/notice", shadowOf(activity).getNextStartedActivity().getDataString());

        NcResult[] unknown = new NcResult[1];
        NcConfiguration.showMaintenanceInfo(activity, "9.9.9", "en", SdkTestSupport.into(unknown));
        dialog = awaitDialog();
        // For an unknown version the dialog still shows, with a fixed message, and the callback
        // reports error 13001 once the button is pressed.
        assertEquals("There is no maintenance notice.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(13001, unknown[0].getError().optInt("error"));
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, so it waits
     * about 10 seconds (500 × 20 ms) for a showing AlertDialog before failing.
     */
    private static android.app.AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (shown instanceof android.app.AlertDialog && shown.isShowing()) {
                return (android.app.AlertDialog) shown;
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void aWrongConfigurationKeyFailsToDecrypt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The private key shipped here belongs to a different pair, so the configuration sealed
        // for the setUp key cannot be decrypted.
        shipConfigKey(generator.generateKeyPair().getPrivate().getEncoded());

        NcResult[] result = new NcResult[1];
        // A null list of custom fields is passed; the failure is expected to come from decryption,
        // reported as DECRYPTION_FAIL.
        NcConfiguration.getConfiguration(null, null, SdkTestSupport.into(result));
        SdkTestSupport.await(result);

        assertTrue(result[0].hasError());
        assertEquals(NcError.Error.DECRYPTION_FAIL.getErrorCode(), result[0].getError().optInt("error"));
    }
}
