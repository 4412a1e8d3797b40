/*
 * Stand-in for the apng-view library's ApngDrawable (com.github.sahasbhop:apng-view, served by no
 * registry here): the image ApngImageLoader shows, with the play state the app toggles. It draws
 * the image's first frame whether playing or not.
 */
package com.github.sahasbhop.apngview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {

    private boolean running;

    ApngDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** The ApngDrawable an ImageView shows, or null. */
    public static ApngDrawable getFromView(View view) {
        if (!(view instanceof ImageView)) {
            return null;
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof ApngDrawable ? (ApngDrawable) drawable : null;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
