/*
 * Tests the photo picker's first screen, which lists one row per photo folder with its photo
 * count. installCameraPhotos writes two small red PNGs into a new Camera folder and registers it
 * with BImagePickerViewTest.Gallery; GalleryActivityTest reuses it. The test waits for the rows to
 * load and checks that the single row reads "Camera (2)". It then taps the row and expects the
 * next screen to receive bucket id 7.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The photo picker's first screen: the device's photos (MediaStore rows of a stand-in gallery) grouped by folder. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFolderActivityTest {

    /** Puts two red photos of a "Camera" folder in the device's gallery and gives the folder. */
    static File installCameraPhotos() throws Exception {
        // A new temp directory on each call, so photos from earlier calls never add to the count;
        // the name Camera is what the row text "Camera (2)" checks.
        File folder = new File(Files.createTempDirectory("photos").toFile(), "Camera");
        folder.mkdir();
        for (String name : new String[] {"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each photo is a 4x4 bitmap filled red, the colour GalleryActivityTest looks for
                // in the drawn thumbnails.
                Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.RED);
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        BImagePickerViewTest.Gallery.install(folder);
        return folder;
    }

    @Test
    public void listsTheDevicePhotosByFolderAndOpensOne() throws Exception {
        installCameraPhotos();

        GalleryFolderActivity activity = Robolectric.buildActivity(GalleryFolderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ol);
        // The folders load asynchronously, so the looper is idled up to 100 times until the
        // adapter has rows; if it never gets any, the count assertion below fails.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0); i++) {
            CommunityUITestEnv.idle();
        }
        CommunityUITestEnv.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(CommunityUITestEnv.texts(list).toString(), CommunityUITestEnv.texts(list).contains("Camera (2)"));

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 7 is the same bucket id GalleryActivityTest uses to open this folder.
        assertEquals(7L, shadowOf(activity).getNextStartedActivity().getLongExtra("bucket_id", 0));
    }
}
