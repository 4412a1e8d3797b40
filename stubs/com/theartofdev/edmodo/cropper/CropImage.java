// Stand-in for com.theartofdev.edmodo.cropper.CropImage (android-image-cropper, which no registry
// serves): the crop screen is a device-side editor and is not rebuilt. start() asks for the crop
// with request code 203 through an intent that carries the source image, its title and size; the
// answer the caller gets back carries the cropped image's Uri as its data, and getActivityResult
// reads it. Only the members the app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String ACTION_CROP = "com.theartofdev.edmodo.cropper.CROP";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The result of the crop screen, or null when it sent no data back. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null || data.getData() == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent(ACTION_CROP);

        ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            intent.putExtra("title", title);
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra("width", width).putExtra("height", height);
            return this;
        }

        public void start(Activity activity) {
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
