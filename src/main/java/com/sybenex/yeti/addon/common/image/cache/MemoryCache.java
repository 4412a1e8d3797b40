package com.sybenex.yeti.addon.common.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Images kept in memory, least recently used first out, up to cacheSize kilobytes; a miss falls
 * back to the disk cache, and each image put is also written there.
 */
public class MemoryCache implements ImageCache {
    private final LruCache<String, Bitmap> memory;
    private final DiskCache disk;

    public MemoryCache(Context context, int cacheSize) {
        this.memory = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        this.disk = DiskCache.companion.getInstance(context);
    }

    @Override
    public Bitmap get(String url) {
        Bitmap bitmap = memory.get(url);
        if (bitmap == null) {
            bitmap = disk.get(url);
            if (bitmap != null) {
                memory.put(url, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        memory.put(url, bitmap);
        disk.put(url, bitmap);
    }

    @Override
    public void clear() throws java.io.IOException {
        memory.evictAll();
        disk.clear();
    }
}
