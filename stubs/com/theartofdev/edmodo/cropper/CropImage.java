// Stand-in for the android-image-cropper library (com.theartofdev.edmodo.cropper), which no
// registry here serves: only the members the app calls (IntentLauncher.startImageCrop and the
// profile screen's result). Its crop screen is CropImageActivity.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** The request code the crop screen answers under. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_TITLE = "crop_title";
    static final String EXTRA_WIDTH = "crop_width";
    static final String EXTRA_HEIGHT = "crop_height";
    static final String EXTRA_RESULT = "crop_result";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The crop screen's answer, or null when the intent carries none. */
    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT);
        return uri == null ? null : new ActivityResult(uri);
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        /** The title of the crop screen. */
        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        /** The size the cropped image is scaled to. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra(EXTRA_WIDTH, width).putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
