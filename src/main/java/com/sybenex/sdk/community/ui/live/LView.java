/*
 * Base for views that inflate an optional layout into themselves during construction and then run
 * a subclass init hook. Each constructor calls internalInit before init, so a subclass's init can
 * already reach the children of the inflated layout. Helpers add, remove, stack and pop views in
 * the hosting activity's content frame and swallow any exception. One overlay progress view is
 * kept in a field: opening while one exists does nothing, and tapping it or calling
 * closeOverlayProgress removes it and clears the field.
 */
package com.sybenex.sdk.community.ui.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUView;

public abstract class LView extends IUView {

    private View overlayProgress;

    public LView(@NonNull Context context) {
        super(context);
        internalInit();
        init();
    }

    public LView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        internalInit();
        init();
    }

    public LView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
        init();
    }

    private void internalInit() {
        // A layout id of zero or below means no layout; otherwise it is inflated with this as the
        // parent for layout params and then attached explicitly through addView.
        if (layout() > 0) {
            addView(LayoutInflater.from(getContext()).inflate(layout(), this, false));
        }
    }

    // Inheritance Override
    protected abstract int layout();

    protected void init() {
    }

    protected void clear() {
    }

    /**
     * The cast is unchecked, so a context that is not an Activity throws here; the public callers
     * below catch that.
     */
    protected static ViewGroup activityContent(Context context) {
        return ((Activity) context).findViewById(android.R.id.content);
    }

    public void addViewFromContent(View view) {
        try {
            // getActivity returns null for a non-Activity context, which makes this call throw;
            // the catch turns that case into a silent no-op.
            activityContent(getActivity()).addView(view);
        } catch (Exception e) {
        }
    }

    public void removeViewFromContent(View view) {
        try {
            activityContent(getActivity()).removeView(view);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the current top child, the last index, and adds view above it; with no children
     * getChildAt(-1) returns null, and the exception is swallowed before view is added.
     */
    public void stack(ViewGroup contentView, View view) {
        try {
            View prev = contentView.getChildAt(contentView.getChildCount() - 1);
            prev.setVisibility(View.GONE);
            contentView.addView(view);
        } catch (Exception e) {}
    }

    /**
     * Reverses stack: removes view, then makes whatever child is now last visible again; if none
     * remain, the null lookup is swallowed.
     */
    public void pop(ViewGroup contentView, View view) {
        try {
            contentView.removeView(view);
            View prev = contentView.getChildAt(contentView.getChildCount() - 1);
            prev.setVisibility(View.VISIBLE);
        } catch (Exception e) {}
    }

    protected Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    protected void openOverlayProgress() {
        openOverlayProgress(false);
    }

    public View getOverlayProgress() {
        return overlayProgress;
    }

    public void openOverlayProgress(boolean blurOn) {
        // Only one overlay exists at a time; repeat calls keep the existing one.
        if(overlayProgress != null) {
            return;
        }
        overlayProgress = LayoutInflater.from(getActivity()).inflate(R.layout.board_overlay_progress, this, false);

        // Transparent background replaces whatever the overlay layout itself defines.
        overlayProgress.setBackgroundColor(Color.TRANSPARENT);

        addView(overlayProgress);

        // Tapping the overlay dismisses it.
        overlayProgress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOverlayProgress();
            }
        });

    }

    protected void closeOverlayProgress() {
        if(overlayProgress == null) {
            return;
        }
        removeView(overlayProgress);
        // Clearing the field lets a later openOverlayProgress inflate a fresh overlay.
        overlayProgress = null;
    }

}
