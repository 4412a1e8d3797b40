/*
 * Base for themed board views: each constructor inflates the subclass layout as the first child,
 * applies the theme to it, then calls the init hook. On top of that it offers an overlay progress
 * view that fades in and out, optional rounded-corner clipping of all children, and Glide helpers
 * that load images into ImageViews through the hosting Activity. The overlay and the corner flags
 * are state kept per view, and the clip path is rebuilt on every dispatchDraw.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUView;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

public abstract class BView extends IUView {

    public BView(@NonNull Context context) {
        super(context);
        internalInit();
        init();
    }

    public BView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        internalInit();
        init();
    }

    public BView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
        init();
    }

    /**
     * Runs inside the BView constructor, before any subclass field initializer, so layout() must
     * not depend on subclass fields; a value of 0 or less means no layout is inflated.
     */
    private void internalInit(){
        if(layout() > 0){
            bRootView = LayoutInflater.from(getContext()).inflate(layout(), this, false);
            addView(bRootView);
        }

        applyTheme();
    }

    /**
     * 테마 적용하는 함수
     */
    protected void applyTheme() {
        // Child 0 is bRootView when a layout was inflated, since it is the first view added.
        IUTheme.apply(getChildAt(0));

    }

    public abstract int layout();

    protected void init(){

    }

    protected void clear(){

    }

    protected void dimedBackground(){
        if(null != bRootView) {
            bRootView.setBackgroundColor(dimedColor());
        }
    }

    /**
     * Root of the inflated layout, or null when layout() returned 0 or less.
     */
    View bRootView;

    public void failDefault(){
        IUUtil.showToast(getActivity(), R.string.nc2_fail);
    }

    protected void openOverlayProgress(){
        openOverlayProgress(false);
    }

    /**
     * Non-null from openOverlayProgress until the fade-out ends; while it is set, further open
     * calls return without adding a second overlay.
     */
    View overlayProgress;

    protected void closeOverlayProgress(){
        if(null == overlayProgress)
            return;

        Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the fade-out to finish so the animation stays visible; until
                // then an open call is still ignored.
                removeView(overlayProgress);
                overlayProgress = null;
            }
        });
        overlayProgress.startAnimation(animation);

    }

    protected void openOverlayProgress(boolean transparent){
        if(null != overlayProgress){
            return;
        }
        overlayProgress = LayoutInflater.from(getActivity()).inflate(R.layout.board_overlay_progress, this, false);

        if(transparent){
            overlayProgress.setBackgroundColor(Color.TRANSPARENT);
        } else {
            overlayProgress.setBackgroundColor(getResources().getColor(R.color.nc2_main_back_dim));
        }

        // Added last, so it draws above bRootView and any other children.
        addView(overlayProgress);
        overlayProgress.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    }

    /**
     * Flags in the order top-left, top-right, bottom-right, bottom-left, matching the corner pairs
     * Path.addRoundRect expects in its radii array.
     */
    private boolean[] roundCorner = {false, false, false, false};
    Path mask ;

    protected void roundCornerAll(){
        for(int i =0;i < roundCorner.length; ++i){
            roundCorner[i] = true;
        }
        invalidate();
    }

    protected void roundCornerTop(){
        roundCorner[0] = true;
        roundCorner[1] = true;
        roundCorner[2] = false;
        roundCorner[3] = false;
        invalidate();
    }

    protected void roundCornerBottom(){
        roundCorner[0] = false;
        roundCorner[1] = false;
        roundCorner[2] = true;
        roundCorner[3] = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(roundCorner[0] || roundCorner[1] || roundCorner[2] || roundCorner[3]){
            if (null == mask) {
                mask = new Path();
                // Before API 18 clipPath is not supported with hardware acceleration, so the view
                // falls back to a software layer.
                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            mask.reset();

            // Radius is 3 dp truncated to whole pixels: at density 2.75 it is 8.25, stored as 8.
            int radius = (int)(Resources.getSystem().getDisplayMetrics().density * 3);
            float[] radii = new float[8];
            int index = 0;
            for(boolean isRound : roundCorner){
                if(isRound) {
                    radii[index++] = radius;
                    radii[index++] = radius;
                } else {
                    radii[index++] = 0;
                    radii[index++] = 0;
                }
            }
            // Each flag fills two radii entries, x then y, giving 8 values; corners whose flag is
            // false stay square.
            mask.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
            canvas.clipPath(mask);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Returns null when the context is not an Activity; failDefault, the overlay and the Glide
     * helpers all pass this result on.
     */
    protected Activity getActivity(){
        if(getContext() instanceof Activity){
            return ((Activity)getContext());
        }
        return null;
    }

    protected RequestManager glide(){
        return Glide.with(getActivity());
    }

    protected RequestBuilder<Drawable> glide(String url){
        return glide().load(url);
    }

    protected void loadImageCircle(String imageUrl, boolean isNoCache, ImageView view){
        loadImageCircle(imageUrl, isNoCache, 0, 0, view);
    }

    protected void loadImage(String imageUrl, ImageView view){
        glide(imageUrl).into(view);
    }

    protected void loadImageCenterCrop(String imageUrl, ImageView view) {
        glide(imageUrl).apply(RequestOptions.centerCropTransform()).into(view);
    }

    protected void loadImageCircle(String imageUrl, boolean isNoCache, int load, int error, ImageView view){
        RequestBuilder<Drawable> glideBuilder = glide(imageUrl);

        // With isNoCache, neither the disk nor the memory cache is used, so the image is fetched
        // again each time.
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(isNoCache? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(isNoCache);

        // Resource ids of 0 or less mean none; the shorter overload passes 0 for both, so it shows
        // no placeholder or error image.
        if(error> 0){
            requestOptions.error(error);
        }
        if(load > 0){
            requestOptions.placeholder(load);
        }

        glideBuilder.apply(requestOptions).into(view);
    }


}
