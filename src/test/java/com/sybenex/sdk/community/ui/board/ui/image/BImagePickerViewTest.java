/*
 * Runs the editor's image attach flow against a test gallery. Gallery answers MediaStore queries
 * from the files of one folder, and the content resolver's shadow serves each file's bytes by its
 * content URI. The test opens the write form and passes the attach URL to the editor web view's
 * client as the page would. It then picks the first photo in the picker dialog and confirms. Last,
 * it waits until the web view loads a setRowDataImages script that carries the photo's width and
 * the server's files URL, and checks that the picker dialog has closed.
 */
package com.sybenex.sdk.community.ui.board.ui.image;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.editor.EditorViewCore;
import com.sybenex.sdk.community.ui.board.ui.BCommunityView;
import com.sybenex.sdk.community.ui.board.ui.BContentsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.CommunityBoardServer;

/** The editor's image attach: the gallery grid, a picked photo uploaded to the board's file server and put in the article. */
@RunWith(RobolectricTestRunner.class)
public class BImagePickerViewTest {

    /** The device's gallery: the photos in one folder (bucket 7), as MediaStore lists them (all, by path, by bucket, or by a path "like" pattern); a new entry is the folder's next photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; install sets it before
         * any query reads it.
         */
        public static File folder;

        /** Puts the folder's photos in the device's gallery, their content readable by their gallery address. */
        public static void install(File photos) {
            folder = photos;
            // Registers Gallery under the MediaStore authority so resolver queries for images
            // reach it.
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            for (int i = 0; i < folder.listFiles().length; i++) {
                final File photo = folder.listFiles()[i];
                // Each file's content id is its index plus one, the same id query reports in _ID,
                // so a picked row's id opens that file's bytes; the first file is id 1 under the
                // external images URI.
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                        ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), i + 1), () -> {
                            try {
                                return new java.io.FileInputStream(photo);
                            } catch (java.io.FileNotFoundException e) {
                                // The supplier cannot throw a checked exception, so a missing file
                                // is rethrown as IllegalStateException.
                                throw new IllegalStateException(e);
                            }
                        });
            }
            // Storage permissions are granted so the picker can read the gallery without a
            // permission prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        /** Puts 40x30 PNG photos of these names into a new folder of the device and installs it as the gallery; returns the folder. */
        public static File installPhotos(String folderName, String... names) throws java.io.IOException {
            // The folder's name becomes the bucket's display name in query results.
            File photos = new File(RuntimeEnvironment.getApplication().getCacheDir(), folderName);
            photos.mkdirs();
            for (String name : names) {
                try (FileOutputStream out = new FileOutputStream(new File(photos, name))) {
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            install(photos);
            return photos;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] photos = folder.listFiles();
            for (int i = 0; i < photos.length; i++) {
                String path = photos[i].getAbsolutePath();
                // With args, a photo is kept only if it matches. A selection containing like turns
                // each SQL % into the regex .* and must match the whole path, one starting with
                // bucket_id matches only bucket 7, and any other selection needs the exact path.
                // Example: "%raid%" becomes ".*raid.*" and keeps .../raid.png. Without args every
                // photo is listed.
                if (args != null && !(selection.contains("like") ? path.matches(args[0].replace("%", ".*")) : selection.startsWith("bucket_id") ? args[0].equals("7") : path.equals(args[0]))) {
                    continue;
                }
                // Each requested column is filled by its name; any column not handled below gets
                // 0.
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.ImageColumns._ID:
                            row[c] = i + 1;
                            break;
                        case MediaStore.Images.ImageColumns.BUCKET_ID:
                            row[c] = 7;
                            break;
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                            row[c] = folder.getName();
                            break;
                        case MediaStore.Images.ImageColumns.DATA:
                            row[c] = photos[i].getAbsolutePath();
                            break;
                        case MediaStore.Images.ImageColumns.SIZE:
                            row[c] = photos[i].length();
                            break;
                        case MediaStore.Images.ImageColumns.DATE_MODIFIED:
                            // MediaStore's DATE_MODIFIED is in seconds, while File.lastModified
                            // gives milliseconds.
                            row[c] = photos[i].lastModified() / 1000;
                            break;
                        default:
                            row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new entry gets the id after the folder's current files, 2 for a folder with one
            // photo; nothing is written to the folder.
            return ContentUris.withAppendedId(uri, folder.list().length + 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksAPhotoAndUploadsItIntoTheArticle() throws Exception {
        CommunityBoardServer server = CommunityUITestEnv.start();
        server.addBoard(CommunityTestEnvironment.APP_ID, "free", "Free board");
        // The gallery holds one 40x30 photo, raid.png, in a folder named Camera.
        Gallery.installPhotos("Camera", "raid.png");

        BContentsView editor = CommunityUITestEnv.open("nc2://writeform/free");
        EditorViewCore web = editor.findViewById(R.id.nc2_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the web view client as the editor page would when asking to attach images, with
        // imageCount=0.
        client.shouldOverrideUrlLoading(web, "nc2://api/editor/attach/image?imageCount=0");
        CommunityUITestEnv.idle();

        // The picker is opened in the community view's dialog root, not as the current contents.
        BImagePickerView picker = CommunityUITestEnv.find(BCommunityView.get().dialogRootView(), BImagePickerView.class);
        assertTrue(picker != null);
        // Laid out, idled and laid out again so the grid's rows are bound before the first one is
        // clicked.
        CommunityUITestEnv.layout(picker);
        CommunityUITestEnv.idle();
        CommunityUITestEnv.layout(picker);
        RecyclerView grid = CommunityUITestEnv.find(picker, RecyclerView.class);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.action_bar_confirm).performClick();
        // The upload and the script run asynchronously, so the test idles at most ten times until
        // setRowDataImages has been loaded. String.valueOf turns a null last URL into text so
        // contains can run.
        for (int i = 0; i < 10 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("setRowDataImages"); i++) {
            CommunityUITestEnv.idle();
        }

        String script = shadowOf(web).getLastLoadedUrl();
        // The script holds escaped JSON, hence width\\\":40 for the photo's 40-pixel width, and
        // the image URL appears URL-encoded under the server's files path.
        assertTrue(script, script.contains("setRowDataImages") && script.contains("width\\\":40") && script.contains(java.net.URLEncoder.encode(server.getUrl() + "files/", "UTF-8")));
        assertTrue(CommunityUITestEnv.find(BCommunityView.get().dialogRootView(), BImagePickerView.class) == null);
        CommunityUI.close();
        CommunityUITestEnv.idle();
    }
}
