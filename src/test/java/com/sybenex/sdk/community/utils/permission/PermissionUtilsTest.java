/*
 * Checks PermissionUtils and the screens it launches without a device. Each request shows up as an
 * intent started on the application, the activity is built from that intent with Robolectric, and
 * the system's answer is fed in by hand. The shared granted slot records what the listener heard
 * and stays null until a result is reported. The runtime-permission tests cover grant, denial with
 * its dialog, back on that dialog, and the rationale and settings branches. Other tests cover a
 * permission already held, screen-capture consent and the projection service's foreground
 * notification.
 */
package com.sybenex.sdk.community.utils.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The permission screens as the rooms reach them: PermissionUtils opens RequestRuntimePermissionActivity
 * or RequestScreenCaptureActivity, the system answer comes back to the caller's listener; the
 * screen-capture service holds the projection in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilsTest {

    /**
     * JUnit builds a new instance for each test, so these fields start fresh in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * It is a one-element array so the listener lambda can write to it. It holds Boolean rather
     * than boolean so that null means the listener has not been called yet.
     */
    private final Boolean[] granted = new Boolean[1];

    /**
     * Requests the microphone and asserts that the next started intent targets
     * RequestRuntimePermissionActivity. It then builds that activity through setup() so its
     * lifecycle runs and it issues its own permission request.
     */
    private RequestRuntimePermissionActivity requestMicrophone() {
        PermissionUtils.checkRuntimePermissions(app, new String[]{Manifest.permission.RECORD_AUDIO},
                isGranted -> granted[0] = isGranted);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestRuntimePermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RequestRuntimePermissionActivity.class, started).setup().get();
    }

    @Test
    public void runtimePermissionGrantedReachesTheListener() {
        RequestRuntimePermissionActivity activity = requestMicrophone();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The system has not answered yet, so nothing has reached the listener.
        assertNull(granted[0]);

        // The request's own code and permissions are passed back in, as the system would pass
        // them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Boolean.TRUE, granted[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runtimePermissionDeniedShowsTheDialogAndReportsDenied() {
        RequestRuntimePermissionActivity activity = requestMicrophone();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // A denial does not report straight away. The dialog shows the audio text, and granted
        // stays null until the dialog is answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(com.sybenex.community.R.string.nc2_permission_alert_audio_permission_contents),
                shadowOf(dialog).getMessage().toString());
        assertNull(granted[0]);

        // The main looper is idled so that work queued by the click runs before FALSE is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, granted[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedDialogClosedByBackReportsDenied() {
        RequestRuntimePermissionActivity activity = requestMicrophone();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});

        // back closes the dialog: the caller hears denied and the screen closes
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // After the back press, the looper is idled before the checks for the same reason as after
        // a button click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, granted[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedDialogsConfirmAsksAgainOrOpensTheAppsSettings() {
        RequestRuntimePermissionActivity activity = requestMicrophone();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With the rationale flag true, a denial shows the choice message. Its positive button
        // makes a new request, which assertNotSame proves by comparing it with the first request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.sybenex.community.R.string.nc2_permission_alert_choice_audio_permission_contents),
                shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);
        assertEquals(Manifest.permission.RECORD_AUDIO, again.requestedPermissions[0]);

        // With the flag false, the same denial's positive button instead opens the
        // application-details settings page for this package.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(Boolean.FALSE, granted[0]);
    }

    @Test
    public void alreadyGrantedPermissionOpensNoScreen() {
        // The permission is already held, so the listener hears TRUE at once and no activity is
        // started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtils.checkRuntimePermission(app, Manifest.permission.CAMERA, isGranted -> granted[0] = isGranted);
        assertEquals(Boolean.TRUE, granted[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenCaptureConsentComesBackWithItsIntent() {
        // The array lets the lambda hand back the capture result next to granted.
        final RequestScreenCaptureActivity.ResultScreenCapture[] result = new RequestScreenCaptureActivity.ResultScreenCapture[1];
        PermissionUtils.checkScreenCapturePermission(app, (isGranted, capture) -> {
            granted[0] = isGranted;
            result[0] = capture;
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        RequestScreenCaptureActivity activity = Robolectric.buildActivity(RequestScreenCaptureActivity.class, started).setup().get();

        // The consent screen starts an activity for result. The test answers RESULT_OK with a
        // marker extra, which must come through unchanged in getCaptureIntent().
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(consent);
        Intent data = new Intent().putExtra("projection", "granted");
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, data);

        assertEquals(Boolean.TRUE, granted[0]);
        assertEquals("granted", result[0].getCaptureIntent().getStringExtra("projection"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mediaProjectionServiceRunsInTheForegroundUntilStopped() {
        // create() runs the service's onCreate. The binder returned by onBind is cast to the
        // service's binder class to reach the instance.
        ServiceController<MediaProjectionAccessService> controller = Robolectric.buildService(MediaProjectionAccessService.class).create();
        IBinder binder = controller.get().onBind(new Intent(app, MediaProjectionAccessService.class));
        MediaProjectionAccessService service = ((MediaProjectionAccessService.MediaProjectionAccessServiceBinder) binder).getService();

        NotificationParams params = new NotificationParams();
        params.title = "Recording the screen";
        params.text = "Tap to stop";
        params.smallIcon = android.R.drawable.ic_media_play;
        // The params' title must show up as the foreground notification's EXTRA_TITLE.
        service.accessStart(Activity.RESULT_OK, new Intent(), params);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Recording the screen", notification.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(shadowOf(service).isForegroundStopped());

        // accessStop() must leave the foreground, drop the projection to null and stop the service
        // itself.
        service.accessStop();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(service.getMediaProjection());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Started with no notification params, the foreground notification still has the small icon the system requires. */
    @Test
    public void mediaProjectionServiceWithoutParamsShowsANotificationWithASmallIcon() {
        // accessStart() is given null params, so the notification must still be built with a small
        // icon.
        MediaProjectionAccessService service = Robolectric.buildService(MediaProjectionAccessService.class).create().get();
        service.accessStart(Activity.RESULT_OK, new Intent(), null);

        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
    }
}
