/*
 * Static helpers that play one of the b_anim_* animation resources on a view and set its
 * visibility around it. Each method takes optional ints: the first, when given, replaces the
 * resource's duration in milliseconds. topToBottom, comingFromUp and comingFromDown set the view
 * VISIBLE before starting. bottomToTop, goingToUp and goingToDown set visibility only when the
 * animation ends, from an optional second int that must be a View visibility constant.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

public class BAnimationHelper {
    /**
     * The view is shown first and its visibility is not touched again, e.g. topToBottom(v, 300)
     * plays for 300 ms while topToBottom(v) keeps the resource's duration.
     */
    public static void topToBottom(final View view, int... duration) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.b_anim_top_to_bottom);
        // The null check covers a caller passing an explicit null array, and an empty array keeps
        // the resource's duration.
        if (duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }
        view.startAnimation(animation);
    }

    /**
     * duration is final because the listener reads it. Visibility is changed only when a second
     * value is given: bottomToTop(v, 250, View.GONE) hides the view after 250 ms, while
     * bottomToTop(v, 250) leaves it as it was.
     */
    public static void bottomToTop(final View view, final int... duration) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.b_anim_bottom_to_top);
        if (duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (duration != null && duration.length > 1) {
                    view.setVisibility(duration[1]);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Without a second value the view ends GONE. Passing View.INVISIBLE as the second value hides
     * it but keeps its layout space.
     */
    public static void goingToUp(final View view, int... duration) {

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.b_anim_going_to_up);
        if (duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (duration != null && duration.length > 1) {
                    view.setVisibility(duration[1]);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Works like goingToUp with a different resource, and also defaults to GONE when no second
     * value is given.
     */
    public static void goingToDown(final View view, int... duration) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.b_anim_going_to_down);

        if (duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (duration != null && duration.length > 1) {
                    view.setVisibility(duration[1]);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Only an EditText gets a listener. About 200 ms after its animation ends, it takes focus and
     * the soft keyboard is shown for it. Other views just animate.
     */
    public static void comingFromUp(final View view, int... duration) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.b_anim_coming_from_up);

        if (duration != null && duration.length > 0) {
            animation.setDuration(duration[0]);
        }
        if (view instanceof EditText) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The runnable is posted to the view, so it runs on the UI thread after the
                    // end callback has returned.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // requestFocusFromTouch lets the view take focus even when it is not
                            // focusable in touch mode, and requestFocus then covers the normal
                            // path.
                            view.requestFocusFromTouch();
                            view.requestFocus();
                            IUDeviceUtil.showSoftKeyboard(view);
                        }
                    }, 200);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        view.startAnimation(animation);
    }

    /**
     * Any exception is caught and dropped, so the caller gets no signal of failure. If it happens
     * after the visibility change, the view stays VISIBLE without an animation.
     */
    public static void comingFromDown(final View view, int... duration) {
        try {
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.b_anim_coming_from_down);

            if (duration != null && duration.length > 0) {
                animation.setDuration(duration[0]);
            }

            view.startAnimation(animation);
        }catch (Exception e){}
    }
}
