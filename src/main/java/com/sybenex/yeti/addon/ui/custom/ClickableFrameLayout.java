package com.sybenex.yeti.addon.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that layouts use as a button (the agent dialog's start button).
 */
public class ClickableFrameLayout extends FrameLayout {
    public ClickableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
