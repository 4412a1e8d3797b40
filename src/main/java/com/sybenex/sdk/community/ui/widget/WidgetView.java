/*
 * Base view that inflates a subclass's layout into itself during construction and then calls the
 * init hook, with the same order in all three constructors.
 */
package com.sybenex.sdk.community.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.extras.io.codetail.widget.RevealLinearLayout;

/**
 *
 * 위젯 View의 Base 클래스
 *
 */
public abstract class WidgetView extends RevealLinearLayout {

    public WidgetView(Context context) {
        super(context);
        internalInit();
        init();
    }

    public WidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        internalInit();
        init();
    }

    public WidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
        init();
    }

    /**
     * Called from the base constructor, before the subclass's field initializers run, so it must
     * not rely on subclass fields; a value of 0 or less skips inflation.
     */
    protected abstract int layout();

    private void internalInit() {
        if (layout() > 0) {
            View layoutView = LayoutInflater.from(getContext()).inflate(layout(), this, false);
            addView(layoutView);
        }
    }

    /**
     * Also runs inside the constructor, before any subclass fields are set.
     */
    protected void init() {
    }

    /**
     * Returns null when the view's context is not itself an Activity.
     */
    protected Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }
}
