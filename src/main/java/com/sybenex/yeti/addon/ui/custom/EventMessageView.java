/*
 * Shows short HTML-formatted messages in a single TextView banner that slides down from above this
 * frame's top, stays a few seconds, then slides back up and is hidden. setMessage is the entry
 * point: it shows the text at once, or, if a banner is already up, cancels the pending auto-hide
 * and slides the old one out first. showMessage runs the slide-in and, when it ends, schedules
 * runnableAutoEndAnim on handlerEndAnim, which slides the banner out. The isShow flag is shared by
 * these three paths and is true only between the end of a slide-in and the end of a slide-out.
 */
package com.sybenex.yeti.addon.ui.custom;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.logging.DateUtils2;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class EventMessageView extends FrameLayout {
   /**
    * Length in milliseconds of every slide-in and slide-out animation in this class.
    */
   private final long animDuration = 500L;
   /**
    * Milliseconds the banner stays in place after its slide-in ends, before runnableAutoEndAnim
    * slides it out.
    */
   private final long showingDuration = 3000L;
   /**
    * Paddings, margin and text size are held in dp and converted to pixels once, in the
    * constructor.
    */
   private final int heightPadding;
   private final int widthPadding;
   private final int topMargin;
   private final int textSizeDp;
   @NotNull
   private TextView tvMessage;
   private final Handler handlerEndAnim;
   /**
    * Target y positions for the hidden and shown banner, in pixels, fixed in the constructor and
    * never recomputed.
    */
   private float hidePos;
   private float showPos;
   private boolean isShow;
   private final Runnable runnableAutoEndAnim;
   /**
    * Lazily created map from view id to found view, used only by the two cache methods at the end.
    */
   private HashMap _$_findViewCache;

   @JvmOverloads
   public EventMessageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.tvMessage = new TextView(context);
      this.heightPadding = 8;
      this.widthPadding = 24;
      this.topMargin = 16;
      this.textSizeDp = 14;
      // The no-argument Handler binds to the looper of the thread that builds the view, so the
      // delayed auto-hide runs on that thread.
      this.handlerEndAnim = new Handler();
      this.runnableAutoEndAnim = new Runnable() {
         public final void run() {
            // Does nothing when the banner is already hidden.
            if (EventMessageView.this.isShow) {
               EventMessageView.this.tvMessage.animate().y(EventMessageView.this.hidePos).alpha(0.0F).setDuration(EventMessageView.this.animDuration).setListener(new Animator.AnimatorListener() {
                  public void onAnimationRepeat(@NotNull Animator animator) {
                     Intrinsics.checkNotNullParameter(animator, "animator");
                  }

                  public void onAnimationEnd(@NotNull Animator animator) {
                     Intrinsics.checkNotNullParameter(animator, "animator");
                     // GONE takes the off-screen, transparent banner out of layout; showMessage
                     // makes it visible again when the next slide-in starts.
                     EventMessageView.this.tvMessage.setVisibility(View.GONE);
                     EventMessageView.this.isShow = false;
                  }

                  public void onAnimationCancel(@NotNull Animator animator) {
                     Intrinsics.checkNotNullParameter(animator, "animator");
                  }

                  public void onAnimationStart(@NotNull Animator animator) {
                     Intrinsics.checkNotNullParameter(animator, "animator");
                  }
               }).start();
            }

         }
      };
      DateUtils2 dateUtils = DateUtils2.instance;
      Context ctx = context;
      int textHeightPadding = dateUtils.dpToPx(ctx, this.textSizeDp);
      int reverseTopMargin = dateUtils.dpToPx(ctx, this.topMargin);
      // These locals shadow the fields of the same name and hold pixel values for the padding
      // below.
      int heightPadding = dateUtils.dpToPx(ctx, this.heightPadding);
      int widthPadding = dateUtils.dpToPx(ctx, this.widthPadding);
      int maxWidth = dateUtils.dpToPx(ctx, 400);
      // hidePos lies the text size (14dp), the top margin (16dp) and both vertical paddings (2 ×
      // 8dp) above the view's y, 46dp in all, while showPos lies 16dp below it; getY() is read
      // here, before any layout of this view.
      this.hidePos = this.getY() - (float)textHeightPadding - (float)reverseTopMargin - (float)(heightPadding * 2);
      this.showPos = this.getY() + (float)reverseTopMargin;
      LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Top and horizontally centred, so only the y animation moves the banner.
      tvParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      this.tvMessage.setLayoutParams(tvParams);
      this.tvMessage.setGravity(Gravity.CENTER);
      this.tvMessage.setMaxWidth(maxWidth);
      this.tvMessage.setY(this.hidePos);
      this.tvMessage.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
      this.tvMessage.setBackgroundResource(R.drawable.K0);
      this.tvMessage.setTextColor(Color.WHITE);
      // The text size is in dip, so it matches the dp value used for hidePos.
      this.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)this.textSizeDp);
      this.addView(this.tvMessage);
   }

   // Applies the default style arguments selected by the mask bits.
   public EventMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
      this(context, attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
   }

   @JvmOverloads
   public EventMessageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      // Mask 8 resets only defStyleRes to 0.
      this(context, attrs, defStyleAttr, 0, 8, (DefaultConstructorMarker)null);
   }

   @JvmOverloads
   public EventMessageView(@NotNull Context context, @Nullable AttributeSet attrs) {
      // Mask 12 is 4 plus 8, so both defStyleAttr and defStyleRes become 0.
      this(context, attrs, 0, 0, 12, (DefaultConstructorMarker)null);
   }

   private final void showMessage(String message) {
      // The message is parsed as HTML, so tags become styling and characters such as < must be
      // escaped to appear literally.
      this.tvMessage.setText(Html.fromHtml(message));
      this.tvMessage.animate().y(this.showPos).alpha(1.0F).setDuration(this.animDuration).setListener(new Animator.AnimatorListener() {
         public void onAnimationRepeat(@NotNull Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
         }

         public void onAnimationEnd(@NotNull Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
            // isShow turns true only once the slide-in completes, and the auto-hide is timed from
            // then: the banner rests 3000 ms, about 3500 ms after showMessage starts.
            EventMessageView.this.isShow = true;
            EventMessageView.this.handlerEndAnim.postDelayed(EventMessageView.this.runnableAutoEndAnim, EventMessageView.this.showingDuration);
         }

         public void onAnimationCancel(@NotNull Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
         }

         public void onAnimationStart(@NotNull Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
            // Visibility is restored at the start so the slide-in is seen, undoing the GONE set by
            // an earlier slide-out.
            EventMessageView.this.tvMessage.setVisibility(View.VISIBLE);
         }
      }).start();
   }

   public final void setMessage(@NotNull final String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      if (this.isShow) {
         // Dropping the pending auto-hide first keeps it from sliding the new message out soon
         // after it arrives.
         this.handlerEndAnim.removeCallbacks(this.runnableAutoEndAnim);
         this.tvMessage.animate().y(this.hidePos).alpha(0.0F).setDuration(this.animDuration).setListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(@NotNull Animator animator) {
               Intrinsics.checkNotNullParameter(animator, "animator");
            }

            public void onAnimationEnd(@NotNull Animator animator) {
               Intrinsics.checkNotNullParameter(animator, "animator");
               EventMessageView.this.isShow = false;
               // The new text is set only after the old banner has left, so the text never changes
               // while it is on screen.
               EventMessageView.this.showMessage(message);
            }

            public void onAnimationCancel(@NotNull Animator animator) {
               Intrinsics.checkNotNullParameter(animator, "animator");
            }

            public void onAnimationStart(@NotNull Animator animator) {
               Intrinsics.checkNotNullParameter(animator, "animator");
            }
         }).start();
      } else {
         // Nothing is shown, so the new message slides in straight away.
         this.showMessage(message);
      }

   }

   public void _$_clearFindViewByIdCache() {
      if (this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   /**
    * Looks up a view by id once and reuses the result; the id is boxed as the map key.
    */
   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      // A null result is stored but reads back as a miss, so a missing id is searched again on
      // every call.
      if (view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }
}
