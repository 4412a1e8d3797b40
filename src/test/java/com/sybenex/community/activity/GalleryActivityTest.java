package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import server.MainLooper;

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

    /**
     * On a 720x1280 phone, each photo's cell is a third of the grid's width and shows the photo's square thumbnail;
     * a picked one shows its order number over the photo, which still shows.
     */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsEachPhotoAsAThumbnailInItsCell() throws Exception {
        GalleryFolderActivityTest.installCameraPhotos();
        GalleryActivity activity = openCameraFolder();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        View cell = grid.getChildAt(0);
        ImageView thumb = cell.findViewById(R.id.Rf);
        ImageView unpicked = grid.getChildAt(1).findViewById(R.id.Rf);
        // the red photos themselves, not Glide's error image nor an overlay over them
        MainLooper.await(() -> {
            CommunityUITestEnv.showOnPhone(activity);
            return middlePixel(thumb) == Color.RED && middlePixel(unpicked) == Color.RED;
        });
        assertEquals("1", ((TextView) cell.findViewById(R.id.Wg)).getText().toString());
        assertEquals(grid.getWidth() / 3, cell.getWidth());
        assertEquals(cell.getWidth(), cell.getHeight());
        assertTrue(thumb.isShown());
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

    /** A folder that the device lists without a name (as the folder screen opens it) shows its photos, found by its bucket id. */
    @Test
    public void showsThePhotosOfAFolderWithoutAName() throws Exception {
        GalleryFolderActivityTest.installCameraPhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("bucket_id", 7L);
        RecyclerView grid = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
        for (int i = 0; i < 20 && grid.getAdapter().getItemCount() == 0; i++) {
            CommunityUITestEnv.idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** The colour a laid-out thumbnail draws at its middle (its photo under its overlay), as the screen shows it. */
    private static int middlePixel(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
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
