// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, served only outside
// Maven Central): an image view the album pager shows pictures in. Only the constructor the app
// calls; the pinch-zoom gestures of the library are not rebuilt.
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
