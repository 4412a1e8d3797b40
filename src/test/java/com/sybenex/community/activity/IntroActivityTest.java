package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.SdkTestSupport;
import com.sybenex.community.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.ApiGateServer;

/**
 * The start: the launcher verifies a signed-in user's session through NcAuth (against the API gate
 * stand-in) and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void signedInUserGoesFromTheLauncherToTheMainScreen() throws Exception {
        ApiGateServer server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        try {
            NcResult[] login = new NcResult[1];
            NcAuth.login(null, server.newAuthnToken(server.newAccount("plaync", "player")), "plaync", result -> login[0] = result);
            for (int i = 0; i < 500 && login[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(String.valueOf(login[0].getError()), login[0].isSucceed());
            PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "NC Community", "login_status", true);

            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(intro).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull("the launcher opened nothing", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(intro.isFinishing());
        } finally {
            server.stop();
        }
    }
}
