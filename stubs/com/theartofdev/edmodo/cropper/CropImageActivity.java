// Stand-in for the android-image-cropper library's crop screen: it takes the largest centred
// square of the source image, scales it to the requested size, writes it as a JPEG into the cache
// and answers with that file. An image that can't be read cancels.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        CharSequence title = request.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        try (InputStream in = getContentResolver().openInputStream((Uri) request.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            int width = request.getIntExtra(CropImage.EXTRA_WIDTH, side);
            int height = request.getIntExtra(CropImage.EXTRA_HEIGHT, side);
            Bitmap cropped = Bitmap.createScaledBitmap(square, width, height, true);
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
