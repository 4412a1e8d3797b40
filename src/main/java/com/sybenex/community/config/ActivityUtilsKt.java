/*
 * Static helpers that act on a given activity. One swaps the fragment shown in a container view.
 * The other hides the status and navigation bars in sticky immersive mode. Each checks its
 * arguments for null first, then works directly on that activity's fragment manager or window.
 */
package com.sybenex.community.config;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityUtilsKt {
  public static final void replaceFragment(@NotNull AppCompatActivity activity,
      @IdRes int containerViewId, @NotNull Fragment supportFragment) {
    Intrinsics.checkParameterIsNotNull(activity,
        "$this$replaceFragment");
    Intrinsics.checkParameterIsNotNull(supportFragment,
        "supportFragment");
    // commitNow runs the replace synchronously, so the new fragment is attached when the method
    // returns. The transaction is never put on the back stack, so Back does not restore the
    // previous fragment.
    activity.getSupportFragmentManager().beginTransaction()
        .replace(containerViewId, supportFragment).commitNow();
  }

  public static final void setImmersiveStickyMode(@NotNull Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity,
        "$this$setImmersiveStickyMode");
    Window window = activity.getWindow();
    Intrinsics.checkExpressionValueIsNotNull(window, "this.window");
    View decorView = window.getDecorView();
    Intrinsics.checkExpressionValueIsNotNull(decorView, "this.window.decorView");
    // With IMMERSIVE_STICKY a swipe shows the bars briefly before they hide again. The combined
    // flags replace whatever visibility flags the decor view had.
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }
}
