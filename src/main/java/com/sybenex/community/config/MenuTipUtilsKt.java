/*
 * Shows or hides a one-time hint view attached to a menu, remembering its dismissal in shared
 * preferences under a key the caller supplies. showMenuTip reads that key: once hideMenuTip has
 * stored true there, the tip stays gone. Otherwise it fills in the message, aligns the tip's arrow
 * horizontally to the menu view, and makes the tip visible. Both methods return Unit when a tip
 * view was passed and null when it was null, so callers can tell whether anything happened.
 */
package com.sybenex.community.config;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.prefs.SharedPrefHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MenuTipUtilsKt {
  @Nullable
  public static final Unit hideMenuTip(@Nullable View menuTip,
      @NotNull String preferKey) {
    Intrinsics.checkParameterIsNotNull(preferKey, "preferKey");
    Unit result;
    if (menuTip != null) {
      // The dismissal is recorded only when the tip is currently visible; calling this on an
      // already hidden tip leaves the stored flag untouched.
      if (menuTip.getVisibility() == View.VISIBLE) {
        SharedPrefHelper.setBoolean(menuTip.getContext(), preferKey, true);
        menuTip.setVisibility(View.GONE);
      }
      result = Unit.INSTANCE;
    } else {
      result = null;
    }
    return result;
  }

  // Centers menuView horizontally over targetView once it is about to be drawn.
  private static final void alignToTarget(final View menuView, final View targetView) {
    if (menuView != null) {
      ViewTreeObserver observer = menuView.getViewTreeObserver();
      // Deferred to the next pre-draw pass, when both views have been laid out and their widths
      // are known. Reading widths earlier could give zero.
      ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          try {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int locationX = location[0];
            int peekedMessageWidth = targetView.getWidth();
            int menuViewWidth = menuView.getWidth();
            // Example: target at screen x 100 with width 80, and arrow width 20, gives gap
            // (80-20)/2 = 30 and arrow x 130. An arrow wider than the target gives a negative gap.
            int gap = (peekedMessageWidth - menuViewWidth) / 2;
            menuView.setX((float) (locationX + gap));
            // The listener removes itself through the view's current observer, so the alignment
            // runs once. If an exception is thrown before this line, the listener stays registered
            // and tries again on the next draw.
            menuView.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)this);
          } catch (Exception ignored) {
          }

          // Returning true lets the frame proceed with drawing after the arrow has moved.
          return true;
        }
      };
      observer.addOnPreDrawListener(listener);
    }

  }

  @Nullable
  public static final Unit showMenuTip(@Nullable View menuTip,
      @NotNull View menuView, @NotNull String preferKey, @NotNull String msg) {
    Intrinsics.checkParameterIsNotNull(menuView, "menuView");
    Intrinsics.checkParameterIsNotNull(preferKey, "preferKey");
    Intrinsics.checkParameterIsNotNull(msg, "msg");
    Unit result;
    if (menuTip != null) {
      Context context = menuTip.getContext();
      // A stored true means hideMenuTip already dismissed this tip, so it stays gone.
      int visibility = View.VISIBLE;
      if (SharedPrefHelper.getBooleanOr(context, preferKey, false)) {
          visibility = View.GONE;
      } else {
        TextView menuTipMessageView = (TextView) menuTip.findViewById(R.id.menu_tip_message);
        // A tip layout without the message or arrow child is tolerated; the tip is still shown,
        // just without that part.
        if (menuTipMessageView != null) {
          menuTipMessageView.setText(msg);
        }

        View arrowView = menuTip.findViewById(R.id.menu_tip_arrow);
        if (arrowView != null) {
          alignToTarget(arrowView, menuView);
        }
      }

      // Visibility is applied in both branches, so a tip dismissed earlier is forced gone even if
      // its layout starts out visible.
      menuTip.setVisibility(visibility);
      result = Unit.INSTANCE;
    } else {
      result = null;
    }

    return result;
  }
}
