// Stand-in for the repackaged CircularReveal library's RevealFrameLayout (io.codetail.widget),
// which no registry serves: on API 21 and later the platform clips the reveal itself, so the
// layout is a plain FrameLayout.
package com.extras.io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
