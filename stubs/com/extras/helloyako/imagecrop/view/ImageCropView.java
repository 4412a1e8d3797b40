// Stand-in for the repackaged helloyako ImageCropView (com.naver.android.helloyako.imagecrop.view),
// which no registry serves: it shows the image file and crops the centred square of it.
package com.extras.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {

    private Bitmap bitmap;

    public ImageCropView(Context context) {
        super(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
    }

    /** The largest centred square of the image, or null when no image could be read. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
