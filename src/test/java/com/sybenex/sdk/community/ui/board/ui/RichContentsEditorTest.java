/*
 * Checks RichContentsEditor with helpers from RichContentsViewTest. photo writes a 40x30 PNG and
 * returns its path, and showsPhoto looks for an ImageSpan with a 30-pixel-high bitmap. One test
 * sends the attached-images event through SimpleEvent. It expects the text to become an img tag
 * for the uploaded URL plus a newline, shown as the photo, with no text or span change made off
 * the main thread. The other test sets two copies of one tag and expects both shown. It then
 * repeats this after the editor has left the window and come back.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rich text editor: an uploaded image put in at the cursor and shown as its image. */
@RunWith(RobolectricTestRunner.class)
public class RichContentsEditorTest {

    @Test
    public void putsAnUploadedImageInAndShowsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RichContentsEditor editor = new RichContentsEditor(activity);
        activity.setContentView(editor);
        RichContentsViewTest.OffMainThread watcher = new RichContentsViewTest.OffMainThread();
        editor.addTextChangedListener(watcher);
        // Setting the watcher as an inclusive span at 0..0 makes it a SpanWatcher of the editor's
        // text, so span additions reach it as well as text changes.
        editor.getText().setSpan(watcher, 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        String url = RichContentsViewTest.photo(activity, "upload.png");
        // UPLOAD_RESULT carries the uploaded file's URL as JSON, and UPLOAD_IMAGE_SIZE is an empty
        // JSON array.
        SimpleEvent.get().sendEvent(Event.EventBuilder.with("com.sybenex.sdk.community.board.event.EVENT_ATTACHED_IMAGES")
                .addParam("UPLOAD_RESULT", "{\"url\":\"" + url + "\"}").addParam("UPLOAD_IMAGE_SIZE", "[]").build());
        // The image shows up asynchronously, so the test idles at most ten times and stops early
        // once the photo span is there; the asserts below run either way.
        for (int i = 0; i < 10 && !RichContentsViewTest.showsPhoto(editor.getText()); i++) {
            CommunityUITestEnv.idle();
        }
        assertEquals("<img src='" + url + "'/>\n", editor.getText().toString());
        assertTrue(RichContentsViewTest.showsPhoto(editor.getText()));
        assertFalse(watcher.seen);
    }

    @Test
    public void showsEachCopyOfAnImageAndAgainWhenTheTextIsSetAnew() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RichContentsEditor editor = new RichContentsEditor(activity);
        String tag = "<img src='" + RichContentsViewTest.photo(activity, "twice.png") + "'/>";
        for (int round = 0; round < 2; round++) {
            activity.setContentView(editor);
            editor.setText(tag + "\n" + tag);
            // The second copy starts at tag.length() + 1, just past the newline between the two
            // tags; waiting on it covers the later of the two images.
            for (int i = 0; i < 10 && !RichContentsViewTest.showsPhoto(editor.getText().subSequence(tag.length() + 1, editor.length())); i++) {
                CommunityUITestEnv.idle();
            }
            assertTrue(RichContentsViewTest.showsPhoto(editor.getText().subSequence(0, tag.length())));
            assertTrue(RichContentsViewTest.showsPhoto(editor.getText().subSequence(tag.length() + 1, editor.length())));
            // the editor leaves its window; the next round brings it back and sets the text anew
            activity.setContentView(new View(activity));
        }
    }
}
