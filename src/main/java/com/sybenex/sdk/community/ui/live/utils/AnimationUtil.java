/*
 * Plays one of four XML animation resources on a view, with an optional duration that overrides
 * the one in the resource. Each method loads its animation fresh from the view's context and
 * starts it right away.
 */
package com.sybenex.sdk.community.ui.live.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sybenex.sdk.community.ui.R;

public class AnimationUtil {

    public static void dissolveFadeIn(View view, int... duration)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.dissolve_fade_in);

        // Only the first extra argument counts; with none, the resource's own duration stays. For
        // example, dissolveFadeIn(v, 250) runs for 250 ms.
        if(duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }

        view.startAnimation(animation);
    }

    public static void dissolveFadeOut(View view, int... duration)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.dissolve_fade_out);

        if(duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }

        view.startAnimation(animation);
    }

    public static void slideUp(View view, int... duration)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_up);

        if(duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }

        view.startAnimation(animation);
    }

    public static void slideDown(View view, int... duration)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_down);

        if(duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }

        view.startAnimation(animation);
    }

}
