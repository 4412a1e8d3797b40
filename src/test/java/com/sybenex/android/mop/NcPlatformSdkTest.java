package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * NcPlatformSdk: after initialize and setEnvironment, callApi reaches any API gate path with the
 * signed-in user's session, and an unknown path comes back as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcPlatformSdkTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        // startSdk may throw before server is assigned, so the field can still be null here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void callApiUsesTheSession() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        assertTrue(NcPlatformSdk.isInitialized());
        assertEquals(server.getUrl(), NcPlatformSdk.getEnvironment().get(NcEnvironment.KEY_API_GATE));
        // A session is needed for the profile call, since it answers for the signed-in user.
        assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "caller")).hasError());

        NcResult[] profile = new NcResult[1];
        // A GET with no body; the login name must match the account signed in above.
        NcPlatformSdk.callApi("GET", "/users/v1.0/me/user_profile", null, into(profile));
        assertFalse(String.valueOf(await(profile).getError()), profile[0].hasError());
        assertEquals("caller", profile[0].getData().optString("login_name"));

        NcResult[] unknown = new NcResult[1];
        NcPlatformSdk.callApi("GET", "/no/such/api", null, into(unknown));
        assertTrue(await(unknown).hasError());
    }
}
