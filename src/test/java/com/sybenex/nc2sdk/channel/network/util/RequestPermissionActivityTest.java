/*
 * Checks, under Robolectric, that Nc2PermissionUtils.checkRuntimePermission opens
 * RequestPermissionActivity when RECORD_AUDIO is not yet held, that the activity asks for that
 * permission, and that a granted result reaches the callback as true and finishes the activity. It
 * then checks that a later request with the permission held is answered straight away. A second
 * test checks that an Application context can also start the request screen.
 */
package com.sybenex.nc2sdk.channel.network.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPermissionActivityTest {

    @Test
    public void asksForTheMicrophoneAndReportsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        // the callers (voice start, speech button) ask from a screen
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // results gathers every value the callback receives, so the asserts below check both the
        // order and the number of answers.
        Nc2PermissionUtils.checkRuntimePermission(screen, Manifest.permission.RECORD_AUDIO, results::add);

        // The helper must start the request screen itself; the shadow records that intent on the
        // screen that launched it.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), intent.getComponent().getClassName());
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // The grant goes to the shadow application before the result is delivered, so the second
        // check below finds the permission held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), results);
        assertTrue(activity.isFinishing());

        // once granted, the answer comes at once
        Nc2PermissionUtils.checkRuntimePermission(screen, Manifest.permission.RECORD_AUDIO, results::add);
        // The second true comes without the activity being built again, so a held permission is
        // answered during the call.
        assertEquals(List.of(true, true), results);
    }

    @Test
    public void asksFromTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        // A null callback is accepted here; only the launch of the screen is checked.
        Nc2PermissionUtils.checkRuntimePermission(app, Manifest.permission.RECORD_AUDIO, null);

        // Started from the Application rather than an Activity, the intent is recorded on the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), intent.getComponent().getClassName());
    }
}
