/*
 * Stand-in for the apng-view library's ApngImageLoader (com.github.sahasbhop:apng-view, served by
 * no registry here). Only the members the app calls: displayApng reads the image at an
 * "assets://" (or file) address and shows it in the view as an ApngDrawable. An animated PNG's
 * default image is a plain PNG, so its first frame shows; the frames after it are not decoded.
 */
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ApngImageLoader {

    private static final String ASSETS = "assets://";
    private static final ApngImageLoader INSTANCE = new ApngImageLoader();

    /**
     * How an image plays: the number of plays (0 for endless), the frame kept on stop, autoplay.
     * With one frame shown, only autoplay matters.
     */
    public static final class ApngConfig {
        final boolean autoPlay;

        public ApngConfig(int numPlays, boolean showLastFrameOnStop, boolean autoPlay) {
            this.autoPlay = autoPlay;
        }
    }

    private ApngImageLoader() {
    }

    public static ApngImageLoader getInstance() {
        return INSTANCE;
    }

    /** Shows the image at uri in imageView; an image that can't be read leaves the view as it was. */
    public void displayApng(String uri, ImageView imageView, ApngConfig config) {
        Bitmap bitmap = decode(imageView.getContext(), uri);
        if (bitmap == null) {
            return;
        }
        ApngDrawable drawable = new ApngDrawable(imageView.getResources(), bitmap);
        imageView.setImageDrawable(drawable);
        if (config != null && config.autoPlay) {
            drawable.start();
        }
    }

    private static Bitmap decode(Context context, String uri) {
        try (InputStream in = uri.startsWith(ASSETS)
                ? context.getAssets().open(uri.substring(ASSETS.length()))
                : new FileInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
