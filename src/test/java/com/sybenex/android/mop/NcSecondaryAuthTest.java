package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Backup auth by SMS code hands out the token that registers this device for secondary auth; the
 * registered device then verifies secondary-auth sessions through the SDK's signature and nonce
 * chain, and unregistering it forgets the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcSecondaryAuthTest {
    /**
     * The same number is used to register and to look up the last code sent, so the two must
     * match.
     */
    private static final String PHONE = "+82-10-5555-0100";

    private ApiGateServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        // Backup and secondary auth both act on the signed-in user.
        assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "owner")).hasError());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for the result, fails the test on any error (showing it), and hands back its data.
     */
    private static JSONObject ok(NcResult[] holder) throws InterruptedException {
        NcResult result = await(holder);
        assertFalse(String.valueOf(result.getError()), result.hasError());
        return result.getData();
    }

    /**
     * Wraps a code in the params map the finish calls take.
     */
    private static Map<String, Object> code(String code) {
        return Collections.<String, Object>singletonMap("verification_code", code);
    }

    /** Registers the phone, then proves it with a fresh code: the backup auth token. */
    private String backupAuthToken() throws InterruptedException {
        NcResult[] start = new NcResult[1];
        NcBackupAuth.startBackupAuthRegistration("sms", Collections.<String, Object>singletonMap("phone_number", PHONE), into(start));
        // The session from start has to be passed to the matching finish call.
        String session = ok(start).optString("session");
        NcResult[] finish = new NcResult[1];
        NcBackupAuth.finishBackupAuthRegistration("sms", code(server.lastCode(PHONE)), session, into(finish));
        ok(finish);

        NcResult[] info = new NcResult[1];
        NcBackupAuth.getAuthTypeInfo("sms", into(info));
        assertEquals(PHONE, ok(info).optString("phone_number"));

        NcResult[] authStart = new NcResult[1];
        // No params are needed: the phone registered above is the one used.
        NcBackupAuth.startBackupAuthAuthentication("sms", new java.util.HashMap<String, Object>(), into(authStart));
        String authSession = ok(authStart).optString("session");
        NcResult[] authFinish = new NcResult[1];
        // lastCode is read again after the new start, so this is the fresh code, not the
        // registration one.
        NcBackupAuth.finishBackupAuthAuthentication("sms", code(server.lastCode(PHONE)), authSession, into(authFinish));
        return ok(authFinish).optString("token");
    }

    private NcResult verify() throws InterruptedException {
        // Any failure of the start step fails the test in ok; only authenticateDevice and finish
        // errors are returned.
        NcResult[] start = new NcResult[1];
        NcSecondaryAuth.startSecondaryAuthAuthentication(SdkTestSupport.APP_ID, into(start));
        String sessionId = ok(start).optString("session_id");
        NcResult[] verified = new NcResult[1];
        NcSecondaryAuth.authenticateDevice(sessionId, into(verified));
        // Returns early with authenticateDevice's error, so callers can check its code.
        if (await(verified).hasError()) {
            return verified[0];
        }
        NcResult[] finish = new NcResult[1];
        NcSecondaryAuth.finishSecondaryAuthAuthentication(sessionId, into(finish));
        return await(finish);
    }

    @Test
    public void registeredDeviceVerifiesSessionsUntilUnregistered() throws Exception {
        NcResult[] registered = new NcResult[1];
        NcSecondaryAuth.registerDevice(backupAuthToken(), "my phone", into(registered));
        String deviceId = ok(registered).optString("device_id");
        // registerDevice also keeps the device id in the SDK.
        assertEquals(deviceId, NcSecondaryAuth.getDeviceId());

        NcResult[] devices = new NcResult[1];
        NcSecondaryAuth.getDevices(into(devices));
        JSONObject listed = ok(devices).getJSONArray("devices").getJSONObject(0);
        assertEquals(deviceId, listed.getString("device_id"));
        assertEquals("my phone", listed.getString("description"));

        // Two rounds: the second only passes when the nonce chain moved on after the first.
        assertFalse(verify().getData().optString("token").isEmpty());
        // This second round has to pass as well, after the first round has run.
        NcResult second = verify();
        assertFalse(String.valueOf(second.getError()), second.hasError());

        NcResult[] unregistered = new NcResult[1];
        NcSecondaryAuth.unregisterDevice(Collections.singletonList(deviceId), into(unregistered));
        ok(unregistered);
        // Either null or empty counts as the SDK having forgotten the device.
        assertTrue(NcSecondaryAuth.getDeviceId() == null || NcSecondaryAuth.getDeviceId().isEmpty());
        NcResult[] devicesAfter = new NcResult[1];
        NcSecondaryAuth.getDevices(into(devicesAfter));
        assertEquals(0, ok(devicesAfter).getJSONArray("devices").length());
        // With the device gone, a round fails with DEVICE_ID_NOT_FOUND.
        assertEquals(NcError.Error.DEVICE_ID_NOT_FOUND.getErrorCode(), verify().getError().optInt("error"));
    }

    @Test
    public void wrongCodeIsRefusedAndAnUnsignableDeviceIsNotVerified() throws Exception {
        NcResult[] start = new NcResult[1];
        NcBackupAuth.startBackupAuthRegistration("sms", Collections.<String, Object>singletonMap("phone_number", PHONE), into(start));
        NcResult[] finish = new NcResult[1];
        NcBackupAuth.finishBackupAuthRegistration("sms", code("wrong"), ok(start).optString("session"), into(finish));
        assertTrue(await(finish).hasError());

        // The server asks for the advertising id, which this device (no Play services) can't give.
        server.requireDeviceSignatures(200001);
        NcResult[] registered = new NcResult[1];
        // Registration itself still succeeds; only the later verify round needs the signature.
        NcSecondaryAuth.registerDevice(backupAuthToken(), "tablet", into(registered));
        ok(registered);
        // The round fails with DEVICE_SIGNATURE_EXTRACTION_FAILED, not a server refusal.
        assertEquals(NcError.Error.DEVICE_SIGNATURE_EXTRACTION_FAILED.getErrorCode(), verify().getError().optInt("error"));
    }
}
