/*
 * Supplies images for Html-rendered text: getDrawable returns an empty placeholder at once and
 * starts a Glide bitmap load that targets the placeholder itself. As Glide reports the start,
 * failure, clearing or arrival of the image, the placeholder swaps in that drawable, scales it to
 * at most 70% of the text view's measured width and resets the text so the view lays out again
 * with the new size.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide를 활용한 Image Getter
 *
 * member variable : 2
 */
public class GlideImageGetter  implements Html.ImageGetter {

    private Context context;
    private TextView textView;

    public GlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    /**
     * 이미지 URI 에 대한 BitmapDrawablePlaceholder 를 반환하는 메서드
     * @param source image URI
     */
    @Override
    public Drawable getDrawable(String source) {

        // A new placeholder per image, so each span has its own target and its own bounds.
        BitmapDrawablePlaceholder placeholder = new BitmapDrawablePlaceholder();

        Glide.with(context)
                .asBitmap()
                .load(source)
                .into(placeholder);

        return placeholder;
    }

    /**
     * BitmapDrawablePlaceholder
     *
     * member variable : 1
     */
    private class BitmapDrawablePlaceholder extends BitmapDrawable implements Target<Bitmap>{
        protected Drawable drawable;

        /**
         * 생성자
         */
        BitmapDrawablePlaceholder(){
            // Backed by a 1x1 bitmap so the superclass has a bitmap; the real image is drawn from
            // the drawable field instead.
            super(context.getResources(),
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        /**
         * 드로어블 크기를 텍스트뷰 폭의 70% 이내로 지정
         */
        private void setDrawable(Drawable drawable){
            this.drawable = drawable;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // A width above the limit scales both sides by the same ratio: with a measured width
            // of 1000 the limit is 700, and a 1400x600 image becomes 700x300. That branch needs a
            // width above a limit of at least 0, so it never divides by zero.
            int parent = textView.getMeasuredWidth() * 70 / 100;

            if(width > parent){
                int nHeight = parent * height /width;
                drawable.setBounds(0,0,parent,nHeight);
                setBounds(0,0,parent,nHeight);
            } else {
                drawable.setBounds(0, 0, width, height);
                setBounds(0,0, width, height);
            }
            // Setting the same text again makes the view measure the span anew, since the span
            // reads the drawable bounds only during layout.
            textView.setText(textView.getText());
        }

        /**
         * 로드된 드로어블을 그림
         */
        @Override
        public void draw(Canvas canvas) {
            if(drawable!=null) {
                drawable.draw(canvas);
            }
        }

        /**
         * 텍스트뷰 크기를 Glide 에 전달
         */
        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // Posted so the size is read after the text view has had a layout pass; Glide waits
            // for this callback before loading at that size.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSizeReady(textView.getWidth(),textView.getHeight());
                }
            });
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            if(placeholder!=null){
               setDrawable(placeholder);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if(errorDrawable!=null){
               setDrawable(errorDrawable);
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
            if(placeholderDrawable!=null){
                setDrawable(placeholderDrawable);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            setDrawable(new BitmapDrawable(context.getResources() ,resource));
        }

        @Override
        public void onStart() {
        }
        @Override
        public void onStop(){
        }
        @Override
        public void setRequest(@Nullable Request request) {
        }
        @Nullable
        @Override
        public Request getRequest() {
            return null;
        }
        @Override
        public void onDestroy() {
        }
        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {
        }
    }
}
