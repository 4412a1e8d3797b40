/*
 * call() drives the work: load fetches and decodes the image, a decoded bitmap goes into the
 * cache, and a post to the main looper sets it on the view and invokes the listener. A failed
 * download caches nothing, touches no view, calls no listener and returns null.
 */
package com.sybenex.yeti.addon.common.image.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sybenex.yeti.addon.common.image.cache.ImageCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Downloads one image, keeps it in the cache and, on the main thread, shows it in the view that
 * still waits for this url, then tells the listener.
 */
public class ImageDownloadTask extends DownloadTask<Bitmap> {
    private final String url;
    private final ImageView imageView;
    private final ImageCache cache;
    private final Function0<Unit> completeListener;

    public ImageDownloadTask(String url, ImageView imageView, ImageCache cache, Function0<Unit> completeListener) {
        this.url = url;
        this.imageView = imageView;
        this.cache = cache;
        this.completeListener = completeListener;
    }

    @Override
    public Bitmap call() {
        Bitmap bitmap = load(url);
        if (bitmap != null) {
            cache.put(url, bitmap);
            new Handler(Looper.getMainLooper()).post(() -> {
                // The view's tag names the url it waits for now, so a view reused for another url
                // keeps its newer image.
                if (imageView != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
                if (completeListener != null) {
                    completeListener.invoke();
                }
            });
        }
        return bitmap;
    }

    @Override
    public Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Integer division keeps the status class: 200 and 204 give 2 and go on, while 304 or
            // 404 give 3 or 4 and yield null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, which call treats like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, the early null for a non-2xx status included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
