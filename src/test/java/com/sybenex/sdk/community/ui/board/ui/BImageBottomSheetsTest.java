/*
 * Checks the screenshot sheet opened over a game activity while the widget runs. The pick helper
 * opens the sheet, taps every shot and confirms with one item of the dialog. The test uses item 1
 * to share, checking the chooser intent the activity started. It then uses item 0 to write,
 * waiting for the editor screen and for its page to receive setRowDataImages.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The widget's screenshot sheet: the screenshots picked are shared to another app, or written into a new article. */
@RunWith(RobolectricTestRunner.class)
public class BImageBottomSheetsTest {

    /**
     * Returns the sheet after every shot has been tapped and the dialog item at index choice has
     * been clicked.
     */
    private static BImageBottomSheets pick(Activity activity, int choice) throws Exception {
        BImageBottomSheets.start(activity);
        CommunityUITestEnv.idle();
        BImageBottomSheets sheet = BImageBottomSheets.getInstance();
        CommunityUITestEnv.layout(sheet);
        RecyclerView gallery = sheet.findViewById(R.id.board_image_bottom_sheets_gallery);
        // the shots stand side by side in the sheet
        assertEquals(gallery.getAdapter().getItemCount(), gallery.getChildCount());
        // each shot, swiped into view, is tapped
        for (int i = 0; i < gallery.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
            // each shot is scrolled to and laid out before it is tapped.
            gallery.scrollToPosition(i);
            CommunityUITestEnv.layout(sheet);
            gallery.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.board_view_bottom_sheets_holder_thumbnail).performClick();
        }
        // Done opens an alert dialog whose list items choose what to do with the picked shots.
        sheet.findViewById(R.id.nc2_image_bottom_sheets_done).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        CommunityUITestEnv.idle();
        return sheet;
    }

    @Test
    public void sharesOrWritesThePickedScreenshots() throws Exception {
        CommunityUITestEnv.start();
        // Two photos give two entries, numbered 1 and 2 in the gallery.
        BImagePickerViewTest.Gallery.installPhotos("Screenshots", "boss.png", "loot.png");
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityUI.Widget.start(game);
        CommunityUITestEnv.idle();

        // as Android 7 and later hold the app to: a file:// address handed to another app is fatal
        StrictMode.enableDeathOnFileUriExposure();
        try {
            pick(game, 1);
        } finally {
            // Switched off in finally, so a failing pick does not leave the penalty on for the
            // rest of the test.
            StrictMode.disableDeathOnFileUriExposure();
        }
        // The activity starts a chooser, whose EXTRA_INTENT carries the actual share intent.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> shots = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // both shots by their gallery address, readable by the app picked, the newest of which the sheet put at the top once it was up, once each
        assertEquals(new HashSet<>(Arrays.asList(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2))),
                new HashSet<>(shots));
        // Without the read grant, the app picked could not open the content addresses.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The set check ignores duplicates, so the size check proves each shot appears once.
        assertEquals(2, shots.size());

        pick(game, 0);
        // The window may not exist yet, so get() is checked for null on each of the at most ten
        // idles.
        for (int i = 0; i < 10 && !(BCommunityView.get() != null && BCommunityView.get().getCurrentContents() instanceof BEditorView); i++) {
            CommunityUITestEnv.idle();
        }
        BContentsView editor = BCommunityView.get().getCurrentContents();
        assertTrue(String.valueOf(editor), editor instanceof BEditorView);
        EditorViewCore web = editor.findViewById(R.id.nc2_webview);
        for (int i = 0; i < 10 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("setRowDataImages"); i++) {
            CommunityUITestEnv.idle();
        }
        // The page must have received the picked shots as image rows.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("setRowDataImages"));
        CommunityUI.close();
        // The widget started at the top is shut down along with the window.
        CommunityUI.Widget.shutdown();
        CommunityUITestEnv.idle();
    }
}
