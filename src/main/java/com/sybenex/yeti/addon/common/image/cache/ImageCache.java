package com.sybenex.yeti.addon.common.image.cache;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * A store of downloaded images by their url.
 */
public interface ImageCache {
    Bitmap get(String url);

    void put(String url, Bitmap bitmap);

    void clear() throws IOException;
}
