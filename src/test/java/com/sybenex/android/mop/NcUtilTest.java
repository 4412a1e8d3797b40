package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NcUtil: the unique id stays the same across calls, this (non-emulator) device is not reported
 * as an emulator, and openAppSettings opens the app's settings page. A gallery photo that can't be
 * decoded ends getDeviceResource without a resource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcUtilTest {

    @Test
    public void uniqueIdEmulatorCheckAndAppSettings() {
        NcPlatformSdk.initialize(RuntimeEnvironment.getApplication(), "test-app", "unused-key", "1.0.0");

        String id = NcUtil.getUniqueId();
        assertNotNull(id);
        assertEquals(id, NcUtil.getUniqueId());
        assertFalse(NcUtil.checkAndroidEmulator());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] result = new NcResult[1];
        NcUtil.openAppSettings(activity, into(result));
        assertFalse(result[0].hasError());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + activity.getPackageName(), opened.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCantBeDecodedGivesNoResource() throws Exception {
        NcPlatformSdk.initialize(RuntimeEnvironment.getApplication(), "test-app", "unused-key", "1.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NcResult[] result = new NcResult[1];
        NcUtil.getDeviceResource(activity, 1, null, into(result), null);

        NcActivity screen = Robolectric.buildActivity(NcActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "not a picture".getBytes());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertFalse(result[0].hasError());
        assertFalse(result[0].getData().has("resource"));
    }
}
