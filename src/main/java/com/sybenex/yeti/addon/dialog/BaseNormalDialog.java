/*
 * Base dialog that puts content layouts inside a common frame with a header, title and close
 * button, and only shows or dismisses while its Activity context is still alive. The constructor
 * stores the context and makes the dialog non-cancelable. setContentView passes to
 * setContentWithButton, which inflates the frame, places the content in w5, can attach one click
 * listener to every view that has an id, and wires O0 to dismiss. Subclasses then set the title,
 * which also reveals the header, and append icon or text buttons to N4.
 */
package com.sybenex.yeti.addon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.ui.activity.YetiBaseActivity;
import com.sybenex.yeti.addon.logging.Logger;
import com.sybenex.yeti.addon.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseNormalDialog extends Dialog {
    /**
     * It may be null; show, onBackPressed and dismiss each check for that and only log.
     */
    protected Context context;
    private static final String TAG = BaseNormalDialog.class.getSimpleName();

    public BaseNormalDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // This blocks taps outside the dialog. The back key still closes it, because onBackPressed
        // below calls dismiss directly instead of the default cancel path.
        this.setCancelable(false);
    }

    /**
     * Returns an empty list for a view that is not a ViewGroup; the given view itself is never
     * included.
     */
    protected List<View> getChildViews(View view) {
        List<View> allChildViews = new ArrayList<>();
        if (view instanceof ViewGroup) {
            allChildViews = getAllChildViews((ViewGroup) view);
        }

        return allChildViews;
    }

    /**
     * Every plain layout goes through the common frame with no listener, so views with an id keep
     * their own clickability and taps reach their parents.
     */
    @Override
    public void setContentView(int layoutResourceId) {
        this.setContentWithButton(layoutResourceId, null);
    }

    protected void showHeader() {
        findViewById(R.id.N).setVisibility(View.VISIBLE);
    }

    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.R8)).setText(title);
        showHeader();
    }

    protected void hideHeader() {
        findViewById(R.id.N).setVisibility(View.GONE);
    }

    protected void setLeftIconResource(int resourceId) {
        ((ImageButton) findViewById(R.id.O0)).setImageResource(resourceId);
    }
    protected void setLeftIconClickListener(View.OnClickListener listener) {
        (findViewById(R.id.O0)).setOnClickListener(listener);
    }

    /**
     * Unlike setContentWithButton, this sets the raw layout with no common frame and does not wire
     * a close button.
     */
    public void setContentWithClickListener(int resourceId, View.OnClickListener listener) {
        super.setContentView(resourceId);

        if (listener != null) {
            View rootView = findViewById(android.R.id.content);
            List<View> childViews = getChildViews(rootView);
            for (View childView : childViews) {
                // -1 is View.NO_ID, so only views with ids get the listener. ListViews are skipped
                // because AdapterView throws if setOnClickListener is called on it.
                if (childView.getId() != -1 && !(childView instanceof ListView)) {
                    childView.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Collects all descendants in depth-first pre-order: for children A (a group holding B) and C,
     * the result is [A, B, C].
     */
    protected List<View> getAllChildViews(ViewGroup parent) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(getAllChildViews((ViewGroup) child));
            }
        }
        return views;
    }

    public void setContentWithButton(int resourceId, View.OnClickListener listener) {
        // With a destroyed Activity, it returns without setting any content, so later findViewById
        // calls find nothing.
        if (this.context instanceof Activity) {
            if ((((Activity) this.context).isDestroyed())) {
                return;
            }
        }

        // The given layout is placed inside the common dialog frame.
        super.setContentView(R.layout.X);

        View v = ViewUtils.INSTANCE.inflateContent(this.context, resourceId);
        ViewGroup inner = findViewById(R.id.w5);
        inner.addView(v);

        if (listener != null) {
            // The scan starts at android.R.id.content, so the frame's own views with ids, O0
            // included, also get the listener.
            List<View> childViews = getChildViews(findViewById(android.R.id.content));
            for (View childView : childViews) {
                if (childView.getId() != -1 && !(childView instanceof ListView)) {
                    childView.setOnClickListener(listener);
                }
            }
        }
        // This runs after the listener loop so that O0's listener is replaced and the close button
        // always dismisses.
        findViewById(R.id.O0).setOnClickListener((clickedView) -> {
            onCloseClicked(clickedView);
        });
    }

    /**
     * Registers the listener only when the context is a YetiBaseActivity; otherwise the call does
     * nothing.
     */
    protected void forwardToActivity(YetiBaseActivity.ActivityResultListener page) {
        if (this.context instanceof YetiBaseActivity) {
            ((YetiBaseActivity) this.context).addActivityResultListener(page);
        }
    }
    private void onCloseClicked(View view) {
        this.dismiss();
    }

    protected ImageButton addIconButton(int resId, View.OnClickListener listener) {
        // The 24dp padding enlarges the touch area around the icon, and the negative 8dp margins
        // pull the button outward so the icon keeps its visual spot. Buttons are appended to N4 in
        // call order.
        final int dialogBorder = ViewUtils.INSTANCE.dpToPx(this.context, 24);
        final int btnOffset = ViewUtils.INSTANCE.dpToPx(this.context, 8);
        ImageButton imageButton = new ImageButton(this.context);
        imageButton.setPadding(dialogBorder, dialogBorder, dialogBorder, dialogBorder);
        imageButton.setBackgroundResource(R.drawable.V7);
        imageButton.setImageResource(resId);
        imageButton.setOnClickListener(listener);

        int buttonSize = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.setMargins(-btnOffset, -btnOffset, -btnOffset, -btnOffset);
        imageButton.setLayoutParams(layoutParams);
        ((ViewGroup) findViewById(R.id.N4)).addView(imageButton);

        return imageButton;
    }

    protected TextView addTextButton(String text, View.OnClickListener listener) {
        // Text buttons use a fixed 76dp square, centered in N4, with the same negative 8dp margins
        // as icon buttons.
        final int buttonSize = ViewUtils.INSTANCE.dpToPx(this.context, 76);
        final int btnOffset = ViewUtils.INSTANCE.dpToPx(this.context, 8);
        TextView textView = new TextView(this.context);
        textView.setBackgroundResource(R.drawable.V7);
        textView.setText(text);
        textView.setTextColor(this.context.getColor(R.color.L));
        textView.setOnClickListener(listener);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(-btnOffset, -btnOffset, -btnOffset, -btnOffset);
        textView.setLayoutParams(layoutParams);
        ((ViewGroup) findViewById(R.id.N4)).addView(textView);

        return textView;
    }

    @Override
    public void show() {
        // The dialog is shown only when its context is an Activity that has not been destroyed;
        // otherwise only a warning is logged.
        if (this.context != null) {
            if (this.context instanceof Activity) {
                if (!((Activity) this.context).isDestroyed()) {
                    super.show();
                } else {
                    Logger.warn(TAG, "BaseNormalDialog context is Destroyed[dismiss]");
                }
            } else {
                this.dismiss();
            }
        } else {
            Logger.warn(TAG, "BaseNormalDialog context is null[show]");
        }
    }

    /**
     * Back dismisses through the guarded dismiss below rather than cancel, so no cancel listener
     * is triggered.
     */
    @Override
    public void onBackPressed() {
        if (this.context != null) {
            if (this.context instanceof Activity) {
                if (!((Activity) this.context).isDestroyed()) {
                    this.dismiss();
                } else {
                    Logger.warn(TAG, "BaseNormalDialog context is Destroyed[dismiss]");
                }

            } else {
                this.dismiss();

            }
        } else {
            Logger.warn(TAG, "BaseNormalDialog context is null[onBackPressed]");
        }
    }

    @Override
    public void dismiss() {
        // Dismissal is skipped and logged when the Activity is already destroyed; any other
        // non-null context dismisses normally.
        if (this.context != null) {
            if (this.context instanceof Activity) {
                if (!((Activity) this.context).isDestroyed()) {
                    super.dismiss();
                } else {
                    Logger.warn(TAG, "BaseNormalDialog context is Destroyed[dismiss]");
                }
            } else {
                super.dismiss();
            }
        } else {
            Logger.warn(TAG, "BaseNormalDialog context is null[dismiss]");
        }
    }
}
