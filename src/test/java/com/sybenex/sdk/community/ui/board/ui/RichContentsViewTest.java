/*
 * Checks RichContentsView, which shows each img tag as its image, and holds helpers the editor
 * tests also use. OffMainThread records whether any text or span change came from a thread other
 * than the main looper's. photo writes a 40x30 PNG to the cache and returns its path, and
 * showsPhoto tells whether a text holds an ImageSpan whose bitmap is 30 pixels high. The tests set
 * text and idle a bounded number of times while the image loads. They then check the shown image,
 * the unchanged plain string, null text, and the placeholder given before layout.
 */
package com.sybenex.sdk.community.ui.board.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;

import androidx.fragment.app.FragmentActivity;

import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The read-only rich text: each img tag of a post's text shown as its image. */
@RunWith(RobolectricTestRunner.class)
public class RichContentsViewTest {

    /** Notes a change to a view's text made off the main thread, the only one Android lets touch a view. */
    static class OffMainThread implements TextWatcher, SpanWatcher {
        /**
         * Volatile because note may run on any thread while the test reads the flag on the main
         * thread; the |= in note keeps it true once set.
         */
        volatile boolean seen;

        private void note() {
            // Looper.myLooper returns null on a thread without a looper, which also counts as off
            // the main thread.
            seen |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only beforeTextChanged and onSpanAdded record the thread; the other callbacks do
            // nothing.
            note();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            note();
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }

    /** A 40x30 PNG in the app's cache, as a post's image; returns its path. */
    static String photo(Activity activity, String name) throws Exception {
        File png = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The 30-pixel height is what showsPhoto uses to tell this photo from any other
            // drawable in the text.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }

    /** Whether a text shows a 40x30 photo in place of a tag. */
    static boolean showsPhoto(CharSequence text) {
        for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
            // A span whose bitmap has another height, such as a placeholder's, does not count as
            // the photo.
            if (((BitmapDrawable) span.getDrawable()).getBitmap().getHeight() == 30) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheImagesOfTheTextLastSet() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RichContentsView view = new RichContentsView(activity);
        activity.setContentView(view);
        OffMainThread watcher = new OffMainThread();
        view.addTextChangedListener(watcher);
        String post = "GG <img src='" + photo(activity, "post.png") + "'/>";
        view.setText(post);
        // Loading is asynchronous, so the test idles at most ten times, stopping early once the
        // photo shows.
        for (int i = 0; i < 10 && !showsPhoto(view.getText()); i++) {
            CommunityUITestEnv.idle();
        }
        assertTrue(showsPhoto(view.getText()));
        // The plain string is unchanged: the image is a span laid over the tag's characters, not a
        // replacement of them.
        assertEquals(post, view.getText().toString());
        assertFalse(watcher.seen);

        // the next post, and, before its image has come, one with none
        view.setText("<img src='" + photo(activity, "next.png") + "'/>");
        // GG is set before the previous text's image has loaded, to check that the late image does
        // not overwrite the newer text.
        view.setText("GG");
        // Up to four idles give the earlier image time to arrive; the loop ends early if the text
        // ever stops being GG.
        for (int i = 0; i < 4 && view.getText().toString().equals("GG"); i++) {
            CommunityUITestEnv.idle();
        }
        assertEquals("GG", view.getText().toString());
    }

    @Test
    public void takesNullTextAsATextViewDoes() {
        RichContentsView view = new RichContentsView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // A plain TextView shows null as empty text, and this view is expected to do the same.
        view.setText(null);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void showsAPlaceholderForATextSetBeforeLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RichContentsView view = new RichContentsView(activity);
        view.setText("<img src='" + photo(activity, "item.png") + "'/>");
        // The text is set before the view is attached or laid out, yet the tag already carries an
        // ImageSpan whose drawable has a positive width.
        ImageSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ImageSpan.class);
        assertTrue(spans[0].getDrawable().getBounds().width() > 0);
    }
}
