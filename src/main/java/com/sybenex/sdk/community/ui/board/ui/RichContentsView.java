/*
 * A TextView that shows <img src='...'/> tags in its text as images. Each setText cancels the
 * loads of the previous text, covers every tag at once with a placeholder drawable and starts one
 * Glide load per tag. When a bitmap arrives, a posted runnable spans that tag with it and sets the
 * whole text again. The futures list ties each result to the latest setText.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichContentsView extends TextView {
    /**
     * Unlike the pattern setText compiles, this one also matches tags ending in a plain ">", such
     * as "<img src='a.png'>".
     */
    public static final String IMAGE_TAG_PATTERN = "<img[^>]*src=[\"']?([^>\"']+)[\"']?[^>]*>";
    /**
     * The image loads of the text last set. The next setText clears them, so a load of an earlier
     * text neither puts that text back nor keeps its bitmap.
     */
    private List<FutureTarget<Bitmap>> futures;

    public RichContentsView(Context context) {
        super(context);
    }

    public RichContentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RichContentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence content, BufferType type) {
        super.setText(content, type);
        // TextView's constructor sets its first text before this view's fields are assigned.
        if (futures != null) {
            for (FutureTarget<Bitmap> future : futures) {
                // Clearing cancels a pending load and frees what Glide holds for it.
                Glide.with(getContext()).clear(future);
            }
        }
        futures = new ArrayList<>();

        // A null text is handled as empty; super.setText has already shown the text as given.
        String buffer = content == null ? "" : content.toString();
        Pattern pattern = Pattern.compile("<img[^>]*src=[\"']?([^>\"']+)[\"']?[^>]*/>");
        // There is one SpannableString per call, shared by all its callbacks: each result adds its
        // span to it and sets it again, so earlier images stay as later ones arrive.
        final SpannableString spanned = new SpannableString(buffer);
        final Matcher matcher = pattern.matcher(buffer);
        while (matcher.find()) {
            final String tag = matcher.group(0);
            final String url = matcher.group(1);

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            final int start = matcher.start();

            // The placeholder is sized like a loaded image and stays if the load fails, since
            // onLoadFailed changes nothing.
            replace(start, tag.length(), spanned, ContextCompat.getDrawable(getContext(), com.sybenex.sdk.community.ui.R.drawable.ic_ncc_chk_box));

            // skipMemoryCache(true) keeps these bitmaps out of Glide's memory cache, so each
            // setText loads its images again.
            RequestOptions options = RequestOptions
                    .downsampleOf(DownsampleStrategy.AT_MOST)
                    .skipMemoryCache(true)
                    .encodeQuality(70);

            futures.add(Glide.with(getContext()).asBitmap()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap resource, Object model, final Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Glide calls this on its worker thread: the image is put in on the main thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Glide passes the FutureTarget that submit returned, so once
                                    // a later setText has replaced futures, the check fails and
                                    // the bitmap is dropped.
                                    if (futures.contains(target)) {
                                        replace(start, tag.length(), spanned, new BitmapDrawable(getContext().getResources(), resource));
                                    }
                                }
                            });
                            // Returning true tells Glide the listener has handled the bitmap, so
                            // it is not handed on to the target.
                            return true;
                        }
                    }).apply(options)
                    .load(url)
                    .submit());
        }
    }

    /**
     * Calls super.setText, not this class's override, so re-setting the text neither cancels nor
     * restarts any load.
     */
    private void replace(int start, int length, SpannableString original, Drawable drawable) {
        ImageSpan span = getSpan(drawable);
        original.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(original, BufferType.SPANNABLE);
    }

    /**
     * Scales images down to the full view width, keeping the aspect ratio. With a 600 px view, a
     * 1200x900 image becomes 600x450. Before layout the screen's width stands in for the view's.
     */
    private ImageSpan getSpan(Drawable drawable) {

        int maxWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int originWidth = drawable.getIntrinsicWidth();
        int originHeight = drawable.getIntrinsicHeight();

        int width;
        int height;

        if (originWidth > maxWidth) {
            width = maxWidth;
            height = ((width * originHeight) / originWidth);
        } else {
            width = originWidth;
            height = originHeight;
        }

        drawable.setBounds(0, 0, width, height);

        return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
