/*
 * Tests BPickupPhotoActivity for both image sources. Each test opens the community home, sets up a
 * gallery, builds the activity with the source extra and reads, from its shadow, the intent it
 * started for a result. It then feeds a result back with receiveResult and checks the activity's
 * own result, which is a file address of the photo.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A photo taken from the community window: the camera writes to a new gallery entry, whose file comes back. */
@RunWith(RobolectricTestRunner.class)
public class BPickupPhotoActivityTest {

    @Test
    public void cameraPhotoComesBackAsAFile() throws Exception {
        CommunityUITestEnv.start();
        CommunityUITestEnv.open("nc2://home");
        // A DCIM folder under the cache directory becomes the gallery's root, so the camera's new
        // entry resolves to a file in it.
        File dcim = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dcim.mkdirs();
        BImagePickerViewTest.Gallery.install(dcim);

        // setup runs create, start and resume, after which the capture intent has already been
        // started.
        ActivityController<BPickupPhotoActivity> controller = Robolectric.buildActivity(BPickupPhotoActivity.class,
                new Intent().putExtra(BPickupPhotoActivity.IMAGE_SOURCE, BPickupPhotoActivity.IMAGE_FROM_CAMERA)).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri entry = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Everything before the last slash must be the external images address, so the entry is
        // that address plus one id.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), entry.toString().substring(0, entry.toString().lastIndexOf('/')));

        // the camera (a device) saves its shot as the gallery's new entry
        File shot = new File(dcim, "shot.jpg");
        // The shot is written before the result comes back, so the file exists when the activity
        // resolves the entry.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is empty because the camera writes to the EXTRA_OUTPUT entry, not the
        // result.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(shot), shadow.getResultIntent().getData());
        // The activity finishes once it has set its result.
        assertEquals(true, controller.get().isFinishing());
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }

    @Test
    public void albumPhotoComesBackAsItsFile() throws Exception {
        CommunityUITestEnv.start();
        CommunityUITestEnv.open("nc2://home");
        // installPhotos returns the album folder, used to build the expected file.
        File album = BImagePickerViewTest.Gallery.installPhotos("Album", "beach.png");

        ActivityController<BPickupPhotoActivity> controller = Robolectric.buildActivity(BPickupPhotoActivity.class,
                new Intent().putExtra(BPickupPhotoActivity.IMAGE_SOURCE, BPickupPhotoActivity.IMAGE_FROM_ALBUM)).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the gallery hands back the entry the user picked
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Entry 1 is beach.png, the only photo installed, and the result is that file's address,
        // not the content address handed in.
        assertEquals(Uri.fromFile(new File(album, "beach.png")), shadow.getResultIntent().getData());
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
