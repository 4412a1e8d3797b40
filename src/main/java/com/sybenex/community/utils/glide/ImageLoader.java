/*
 * Static helpers that start Glide loads into an ImageView from a file, GlideUrl, string URL,
 * drawable resource, Uri or GIF URL. Shorter overloads pass nulls to the matching
 * options-and-listener variant. Each of those variants swaps a null RequestOptions for a fresh
 * default before it chains load, apply, listener and into on the given RequestManager. GIF loads
 * set a loop count once the drawable is ready. Redirecting URLs go through RedirectCache first,
 * and its callbacks can fire more than once. Each callback result is loaded with a circle-cropped
 * placeholder style when the caller gave no options.
 */
package com.sybenex.community.utils.glide;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sybenex.community.R;
import com.sybenex.community.utils.glide.c.RedirectCache;

import java.io.File;

/**
 * Glide 이미지 로더 유틸
 */
public class ImageLoader {

    public static void loadFile(RequestManager requestManager, ImageView imageView, File file) {
        loadFileWithOptions(requestManager, imageView, file, null, null);
    }

    /**
     * A null requestOptions becomes an empty RequestOptions so apply always receives an object.
     * The listener, null or not, is handed to Glide as given. The other loaders here follow the
     * same pattern.
     */
    public static void loadFileWithOptions(RequestManager requestManager, ImageView imageView, File file, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }

        requestManager.load(file).apply(requestOptions).listener(requestListener).into(imageView);
    }

    public static void loadGlideUrl(RequestManager requestManager, ImageView imageView, GlideUrl url, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }

        requestManager.load(url).apply(requestOptions).listener(requestListener).into(imageView);
    }

    public static void loadUrl(RequestManager requestManager, ImageView imageView, String url) {
        loadUrlWithOptionsAndListener(requestManager, imageView, url, null, null);
    }

    public static void loadUrlWithListener(RequestManager requestManager, ImageView imageView, String url, RequestListener<Drawable> requestListener) {
        loadUrlWithOptionsAndListener(requestManager, imageView, url, null, requestListener);
    }

    public static void loadUrlWithOptions(RequestManager requestManager, ImageView imageView, String url, RequestOptions requestOptions) {
        loadUrlWithOptionsAndListener(requestManager, imageView, url, requestOptions, null);
    }

    public static void loadUrlWithOptionsAndListener(RequestManager requestManager, ImageView imageView, String url, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }

        requestManager.load(url).apply(requestOptions).listener(requestListener).into(imageView);
    }

    public static void loadResource(RequestManager requestManager, ImageView imageView, @DrawableRes Integer drawableResId) {
        loadResourceWithOptionsAndListener(requestManager, imageView, drawableResId, null, null);
    }

    public static void loadResourceWithOptions(RequestManager requestManager, ImageView imageView, @DrawableRes Integer drawableResId, RequestOptions requestOptions) {
        loadResourceWithOptionsAndListener(requestManager, imageView, drawableResId, requestOptions, null);
    }

    public static void loadResourceWithOptionsAndListener(RequestManager requestManager, ImageView imageView, @DrawableRes Integer drawableResId, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        if (requestOptions == null) { // requestOptions 가 없으면 새 객체 생성
            requestOptions = new RequestOptions();
        }

        requestManager.load(drawableResId).apply(requestOptions).listener(requestListener).into(imageView);
    }

    /**
     * Same as loadResourceWithOptionsAndListener, but it sets the transition before applying the
     * options. transitionOptions is passed through without a null check.
     */
    public static void loadResourceWithTransition(RequestManager requestManager, ImageView imageView, @DrawableRes Integer drawableResId, RequestOptions requestOptions, RequestListener<Drawable> requestListener,
                                                  TransitionOptions transitionOptions) {
        if (requestOptions == null) { // requestOptions 가 없으면 새 객체 생성
            requestOptions = new RequestOptions();
        }

        requestManager.load(drawableResId).transition(transitionOptions).apply(requestOptions).listener(requestListener).into(imageView);
    }

    public static void loadUri(RequestManager requestManager, ImageView imageView, Uri uri) {
        loadUriWithOptionsAndListener(requestManager, imageView, uri, null, null);
    }

    public static void loadUriWithOptionsAndListener(RequestManager requestManager, ImageView imageView, Uri uri, RequestOptions requestOptions, RequestListener<Drawable> requestListener) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }

        requestManager.load(uri).apply(requestOptions).listener(requestListener).into(imageView);
    }

    public static void loadGif(RequestManager requestManager, ImageView imageView, String gifUrl) {
        // Uses a default loop count of 4, which GifDrawable.setLoopCount takes as the number of
        // times the animation loops.
        loadGifWithLoopCount(requestManager, imageView, gifUrl, 4);
    }

    public static void loadGifWithLoopCount(RequestManager requestManager, ImageView imageView, String gifUrl, final int loopCount) {
        // asGif makes Glide decode a GifDrawable, so the listener can reach setLoopCount.
        // addListener adds to the request's listeners rather than replacing them.
        requestManager.asGif().load(gifUrl).addListener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // The loop count is set on the ready drawable, so it applies to the playback Glide
                // then starts in the view.
                if(resource != null){
                    resource.setLoopCount(loopCount);
                }
                // Returning false lets Glide set the resource on the ImageView itself.
                return false;
            }
        }).into(imageView);
    }

    public static void loadRedirectingUrl(RequestManager requestManager, ImageView imageView, String url) {
        loadRedirectingUrlWithOptions(requestManager, imageView, url, null);
    }

    public static void loadRedirectingUrlWithOptions(final RequestManager requestManager, final ImageView imageView, final String url, final RequestOptions requestOptions) {
        // resolveRedirect returns without calling back for an empty key, so this path loads
        // directly. Without it the view would get no load at all.
        if (TextUtils.isEmpty(url)) {
            loadWithDefaultPlaceholder(requestManager, imageView, url, requestOptions);
            return;
        }

        // Either callback can arrive: onResolved comes at once from a cached value or later from
        // the network, and onRedirected comes later when the target changes. Each one starts a new
        // load into the same view, which replaces the earlier request.
        RedirectCache.resolveRedirect(url, new RedirectCache.RedirectCallback() {
            @Override
            public void onResolved(String url) {
                loadWithDefaultPlaceholder(requestManager, imageView, url, requestOptions);
            }

            @Override
            public void onRedirected(String url) {
                loadWithDefaultPlaceholder(requestManager, imageView, url, requestOptions);
            }
        });
    }

    /**
     * The placeholder, error drawable and CircleCrop defaults apply only when requestOptions is
     * null. Options from the caller are used exactly as supplied.
     */
    private static void loadWithDefaultPlaceholder(RequestManager requestManager, ImageView imageView,  String url,  RequestOptions requestOptions) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();

            requestOptions.placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .transform(new CircleCrop());
        }

        // For an empty url, Glide loads the options' error placeholder resource id instead of the
        // string. With the default options that is img_placeholder.
        requestManager.load(TextUtils.isEmpty(url) ? requestOptions.getErrorPlaceholder() : url)
                .apply(requestOptions)
                .into(imageView);
    }
}
