package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.ScoreEntry;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker's folder screen: the folder's photos in a grid; the checked ones go back to the writer in the order checked,
 * or, on back, are dropped once the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void givesBackTheCheckedPhotosOfTheFolder() throws Exception {
        File folder = GalleryFolderActivityTest.installCameraPhotos();
        GalleryActivity activity = openCameraFolder();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // both photos in the grid on a phone's screen
        assertEquals(2, grid.getChildCount());

        String first = ((ScoreEntry) grid.getChildAt(1).getTag(R.string.Do)).getTitle();
        String second = ((ScoreEntry) grid.getChildAt(0).getTag(R.string.Do)).getTitle();
        grid.getChildAt(1).performClick();
        grid.getChildAt(0).performClick();
        CommunityUITestEnv.idle();
        activity.findViewById(R.id.ZA).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ScoreEntry> picked = (ArrayList<ScoreEntry>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(2, picked.size());
        assertEquals(first, picked.get(0).getTitle());
        assertEquals(second, picked.get(1).getTitle());
        assertEquals(folder.getAbsolutePath(), new File(first).getParent());
    }

    /** On a 720x1280 phone, each photo's cell is a third of the grid's width and shows the photo's square thumbnail. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void showsEachPhotoAsAThumbnailInItsCell() throws Exception {
        GalleryFolderActivityTest.installCameraPhotos();
        RecyclerView grid = openCameraFolder().findViewById(R.id.recyclerView);
        View cell = grid.getChildAt(0);
        ImageView thumb = cell.findViewById(R.id.Rf);
        assertEquals(grid.getWidth() / 3, cell.getWidth());
        assertEquals(cell.getWidth(), cell.getHeight());
        assertTrue(thumb.isShown() && thumb.getDrawable() != null);
        assertEquals(thumb.getWidth(), thumb.getHeight());
        assertTrue(thumb.getHeight() + " in " + cell.getHeight(), thumb.getHeight() > 0 && thumb.getBottom() <= cell.getHeight());
    }

    @Test
    public void backWithACheckedPhotoAsksToDiscardIt() throws Exception {
        GalleryFolderActivityTest.installCameraPhotos();
        GalleryActivity activity = openCameraFolder();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Discard the selected photos?", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** The screen of the device's Camera folder, as the folder screen opens it, shown on a phone once its photos are in. */
    private static GalleryActivity openCameraFolder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("single_choice", false).putExtra("folderName", "Camera").putExtra("bucket_id", 7L);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            CommunityUITestEnv.idle();
        }
        CommunityUITestEnv.showOnPhone(activity);
        return activity;
    }
}
