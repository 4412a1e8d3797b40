package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sybenex.android.mop.cligate.common.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import standin.CliGateServer;
import standin.ApiGateServer;

/**
 * The CliGate connection against the gate stand-in: a signed-in app's first gate call fetches an
 * authn token from the API gate, connects to cli_gate_url, logs in (key exchange, then RC4 both
 * ways) and sends its request; the stand-in's answer comes back through the cipher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CliGateApiManagerTest {

    private ApiGateServer api;
    private CliGateServer gate;

    @Before
    public void setUp() throws Exception {
        api = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        gate = new CliGateServer(0).start();
        Environment.get().setCliGateUrl("127.0.0.1:" + gate.port());
    }

    @After
    public void tearDown() throws Exception {
        // The manager is one for the process: the next test connects anew.
        if (CliGateApiManager.get().mConnection != null) {
            CliGateApiManager.get().mConnection.disconnect();
        }
        gate.stop();
        api.stop();
    }

    @Test
    public void keepAliveLogsInThenTalksOverRc4() throws Exception {
        api.relayAuthnTokens(gate::addUser);
        NcResult result = keepAliveAfterGuestLogin();

        // The stand-in serves the yeti paths only, so it refuses this one, in an answer that must
        // have been deciphered to be read.
        assertTrue(result.hasError());
        assertEquals(817, result.getError().optInt("domain"));
        assertEquals(404, result.getError().optInt("error"));
        assertEquals("unknown path /MplayerSignaling/KeepAlive", result.getError().optString("message"));
        assertEquals(Arrays.asList("/Sts/Connect", "/Auth/LoginTokenStart", "/Auth/TokenKeyData", "/Auth/LoginFinish"),
                gate.requests().subList(0, 4));
    }

    @Test
    public void refusedTokenFailsTheCallWithoutSendingIt() throws Exception {
        NcResult result = keepAliveAfterGuestLogin();

        assertEquals(817, result.getError().optInt("domain"));
        assertEquals(3001, result.getError().optInt("error"));
        assertFalse(gate.requests().contains("/MplayerSignaling/KeepAlive"));
    }

    /** Signs a guest in through NcAuth, then makes the gate call that the keep-alive makes. */
    private NcResult keepAliveAfterGuestLogin() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] login = new NcResult[1];
        NcAuth.loginViaAuthProviderCode(activity, "guest", into(login));
        assertFalse(String.valueOf(login[0]), await(login).hasError());

        NcResult[] keepAlive = new NcResult[1];
        CliGateApiManager.get().signalingKeepAliveIQ(0, into(keepAlive));
        NcResult result = await(keepAlive);
        return result;
    }
}
