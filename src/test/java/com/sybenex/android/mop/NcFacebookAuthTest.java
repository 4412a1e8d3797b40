package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Facebook module, once NcFacebookSdk.initialize ran: with no Facebook user signed in, the
 * access token is refused as not logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NcFacebookAuthTest {

    @Test
    public void noFacebookUserMeansNotLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.facebook.sdk.ApplicationId", "1234567890");
        meta.putString("com.facebook.sdk.ClientToken", "test-client-token");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        NcPlatformSdk.initialize(app, "test-app", "unused-key", "1.0.0");
        NcFacebookSdk.initialize(new String[]{"public_profile"});

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] token = new NcResult[1];
        NcFacebookAuth.getFacebookAccessToken(game, into(token), null);
        assertNotNull(token[0]);
        assertTrue(token[0].hasError());
        assertEquals(NcError.Error.NOT_LOGGED_IN.getErrorCode(), token[0].getError().optInt("error"));
    }
}
