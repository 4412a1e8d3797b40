/*
 * Checks the microphone permission round trip under Robolectric. requestPermission starts
 * PermissionActivity, the activity requests RECORD_AUDIO, and a denial reaches the caller's
 * callback as false while the activity finishes.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
public class PermissionActivityTest {

    @Test
    public void asksForTheMicrophoneAndReportsTheRefusal() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> results = new ArrayList<>();
        // results::add records every value the callback receives, so the final assertion checks
        // both how many results arrived and what they were.
        RuntimePermissions.requestPermission(app, Manifest.permission.RECORD_AUDIO, results::add);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through creation, so its permission request has been made
        // before the shadow is asked for it.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // The denial is answered with the request's own code and permission list, the same values
        // the activity asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), results);
        assertTrue(activity.isFinishing());
    }
}
