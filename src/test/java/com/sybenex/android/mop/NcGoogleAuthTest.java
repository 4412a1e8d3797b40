package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Google module, once NcGoogleSdk.initialize ran: a Play Games request opens its screen in
 * NcActivity, which answers that Play services are not available on this device (there are none
 * here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcGoogleAuthTest {

    @Test
    public void playGamesStateGoesThroughItsScreen() throws Exception {
        // The version tag that an app's merged manifest gets from play-services-basement.
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.os.Bundle meta = new android.os.Bundle();
        meta.putInt("com.google.android.gms.version", app.getResources().getInteger(
                app.getResources().getIdentifier("google_play_services_version", "integer", app.getPackageName())));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        NcPlatformSdk.initialize(app, "test-app", "unused-key", "1.0.0");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        NcGoogleSdk.initialize(new String[]{"email"});
        NcResult[] state = new NcResult[1];
        NcGoogleAuth.getGooglePlayGameLoginState(game, into(state));

        Intent opened = shadowOf(game).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NcActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(NcActivity.class, opened).setup();

        await(state);
        assertTrue(state[0].hasError());
        assertEquals(NcError.Error.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE.getErrorCode(), state[0].getError().optInt("error"));
    }
}
