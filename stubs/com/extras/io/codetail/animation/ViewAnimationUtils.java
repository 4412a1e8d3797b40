// Stand-in for the repackaged CircularReveal library (io.codetail.animation.ViewAnimationUtils,
// imported here as com.extras.io.codetail.animation), which no registry serves: the platform's
// circular reveal does the work on API 21 and later.
package com.extras.io.codetail.animation;

import android.animation.Animator;
import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
