// Stand-in for the repackaged CircularReveal library's RevealLinearLayout (io.codetail.widget),
// which no registry serves: on API 21 and later the platform clips the reveal itself, so the
// layout is a plain LinearLayout.
package com.extras.io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RevealLinearLayout extends LinearLayout {

    public RevealLinearLayout(Context context) {
        super(context);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
