/*
 * Builds and shows an AlertDialog with up to three buttons, an optional custom view, and
 * per-button text, color, dismiss and click settings. Setters only record values on fields and
 * return this for chaining. create() copies them into the shared AlertDialog.Builder, adds the
 * buttons chosen by the ButtonType mask, and registers a show listener. When the dialog shows,
 * that listener fetches each real Button, applies the stored text and color, and replaces its
 * click handler so the dismiss flags and ButtonListener take effect. Text, color and click
 * settings are therefore read when the dialog shows or a button is clicked, not when create()
 * runs.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.ColorRes;

import com.sybenex.yeti.addon.R;

import java.util.ArrayList;
import java.util.List;

public class ButtonDialogBuilder {

    /**
     * Bit values are tested against ButtonType.getMask() and passed to ButtonListener. For
     * example, TWO_BUTTON's mask 3 is 1|2, so it yields the positive and negative buttons but not
     * the neutral one, since 3 & 4 is 0.
     */
    public static final int POSITIVE_BUTTON = 1;
    public static final int NEGATIVE_BUTTON = 2;
    public static final int NEUTRAL_BUTTON = 4;

    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private Drawable icon;
    private CharSequence title;
    private CharSequence message;

    /**
     * A non-null text replaces the placeholder label when the dialog shows; null keeps the
     * placeholder.
     */
    private CharSequence positiveText;
    /**
     * Color fields hold color values, applied at show time; 0 keeps the platform color. setXColor
     * stores the color as given, setXColorRes resolves the resource id when it is called.
     */
    private int positiveColor;

    private CharSequence negativeText;
    private int negativeColor;

    private CharSequence neutralText;
    private int neutralColor;

    private ButtonListener positiveListener;
    private ButtonListener negativeListener;
    private ButtonListener neutralListener;
    private CancelListener cancelListener;
    private ViewClickListener clickListener;

    /**
     * Each flag defaults to true; set it to false to keep the dialog open after that button's
     * click, because the replaced click handler dismisses only when its flag is set.
     */
    private boolean dismissOnPositive = true;
    private boolean dismissOnNegative = true;
    private boolean dismissOnNeutral = true;
    /**
     * With the default false, a back press or an outside touch does not cancel the dialog, so the
     * CancelListener is not reached that way.
     */
    private boolean cancelable = false;

    /**
     * view is the custom content; viewList holds its descendants, not view itself, captured when
     * the view is set.
     */
    private View view;
    private ButtonType buttons;
    private List<View> viewList;

    public ButtonDialogBuilder(Context context, ButtonType buttons) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        this.buttons = buttons;
        // Default colors are resolved once here from R.color.v2 and R.color.I; the color setters
        // overwrite them.
        positiveColor = context.getResources().getColor(R.color.v2);
        negativeColor = context.getResources().getColor(R.color.I);
        neutralColor = context.getResources().getColor(R.color.I);
    }

    /**************************************************
     * Custom View support
     **************************************************/

    private List<View> collectViews(View view) {
        // Only descendants are returned: the root itself is never included, and a root that is not
        // a ViewGroup, or is null, gives an empty list.
        List<View> viewList = new ArrayList<>();

        if(view instanceof ViewGroup) viewList.addAll(collectChildViews((ViewGroup) view));

        return viewList;
    }

    private List<View> collectChildViews(ViewGroup rootView) {
        List<View> viewList = new ArrayList<>();

        // Depth-first pre-order: each child is added before its own descendants, so a nested
        // container comes before its contents.
        for(int index=0; index<rootView.getChildCount(); index++) {
            View child = rootView.getChildAt(index);

            viewList.add(child);

            if(child instanceof ViewGroup) viewList.addAll(collectChildViews((ViewGroup) child));
        }

        return viewList;
    }

    /**************************************************
     * Listener
     **************************************************/

    public ButtonDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        return this;
    }

    public ButtonDialogBuilder setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;

        return this;
    }

    public ButtonDialogBuilder setViewFromLayout(int layout) {
        // Inflation needs an Activity's LayoutInflater; with any other Context this call changes
        // nothing, and any previous view stays.
        if(this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with no parent, so the view is attached nowhere until create() passes it to
            // the builder.
            this.view = inflater.inflate(layout, null);

            this.viewList = collectViews(this.view);
        }

        return this;
    }

    public ButtonDialogBuilder setView(View view) {
        this.view = view;

        this.viewList = collectViews(view);

        return this;
    }

    public ButtonDialogBuilder setViewClickListener(ViewClickListener clickListener) {
        this.clickListener = clickListener;

        return this;
    }

    public ButtonDialogBuilder setIconRes(int iconRes) {
        this.icon = this.context.getResources().getDrawable(iconRes);

        return this;
    }

    public ButtonDialogBuilder setIcon(Drawable icon) {
        this.icon = icon;

        return this;
    }

    public ButtonDialogBuilder setMessageRes(int messageRes) {
        String message = this.context.getResources().getString(messageRes);

        setMessage(message);

        return this;
    }

    public ButtonDialogBuilder setMessage(CharSequence message) {
        this.message = message;

        return this;
    }

    /**************************************************
     * Negative Button
     **************************************************/

    public ButtonDialogBuilder setNegativeListener(ButtonListener negativeListener) {
        this.negativeListener = negativeListener;

        return this;
    }

    public ButtonDialogBuilder setDismissOnNegative(boolean negativeDismiss) {
        this.dismissOnNegative = negativeDismiss;

        return this;
    }

    public ButtonDialogBuilder setNegativeTextRes(int textRes) {
        String text = this.context.getResources().getString(textRes);

        setNegativeText(text);

        return this;
    }

    public ButtonDialogBuilder setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;

        return this;
    }

    public ButtonDialogBuilder setNegativeColor(int color) {
        this.negativeColor = color;

        return this;
    }

    public ButtonDialogBuilder setNegativeColorRes(@ColorRes int colorRes) {
        this.negativeColor = this.context.getResources().getColor(colorRes);

        return this;
    }

    /**************************************************
     * Neutral Button
     **************************************************/

    public ButtonDialogBuilder setNeutralListener(ButtonListener neutralListener) {
        this.neutralListener = neutralListener;

        return this;
    }

    public ButtonDialogBuilder setDismissOnNeutral(boolean neutralDismiss) {
        this.dismissOnNeutral = neutralDismiss;

        return this;
    }

    public ButtonDialogBuilder setNeutralTextRes(int textRes) {
        String text = this.context.getResources().getString(textRes);

        setNeutralText(text);

        return this;
    }

    public ButtonDialogBuilder setNeutralText(CharSequence neutralText) {
        this.neutralText = neutralText;

        return this;
    }

    public ButtonDialogBuilder setNeutralColor(int color) {
        this.neutralColor = color;

        return this;
    }

    public ButtonDialogBuilder setNeutralColorRes(@ColorRes int colorRes) {
        this.neutralColor = this.context.getResources().getColor(colorRes);

        return this;
    }

    /**************************************************
     * Positive Button
     **************************************************/

    public ButtonDialogBuilder setPositiveListener(ButtonListener positiveListener) {
        this.positiveListener = positiveListener;

        return this;
    }

    public ButtonDialogBuilder setDismissOnPositive(boolean positiveDismiss) {
        this.dismissOnPositive = positiveDismiss;

        return this;
    }

    public ButtonDialogBuilder setPositiveTextRes(int textRes) {
        String text = this.context.getResources().getString(textRes);

        setPositiveText(text);

        return this;
    }

    public ButtonDialogBuilder setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;

        return this;
    }

    public ButtonDialogBuilder setPositiveColor(int color) {
        this.positiveColor = color;

        return this;
    }

    public ButtonDialogBuilder setPositiveColorRes(@ColorRes int colorRes) {
        this.positiveColor = this.context.getResources().getColor(colorRes);

        return this;
    }

    /**************************************************
     * View
     **************************************************/

    public ButtonDialogBuilder setTitleRes(int titleRes) {
        String title = this.context.getResources().getString(titleRes);

        setTitle(title);

        return this;
    }

    public ButtonDialogBuilder setTitle(CharSequence title) {
        this.title = title;

        return this;
    }

    public ButtonDialogBuilder show() {
        // Any exception from create() or show() is discarded, so the caller gets this back whether
        // or not a dialog appeared.
        try {
            create().show();
        } catch (Exception e) {
        }

        return this;
    }

    public Dialog create() {
        if(this.builder == null) return null;

        if(this.view != null) {
            builder.setView(this.view);

            // Click wiring needs both a listener and a view set through setView or
            // setViewFromLayout. The targets are recollected from the current view, and every
            // descendant, containers included, gets the same listener; the root does not.
            if(clickListener != null && this.viewList != null) {
                View.OnClickListener listener = new View.OnClickListener() {
                    public void onClick(View clickView) {
                        clickListener.onViewClick(clickView);
                    }
                };

                List<View> viewList = collectViews(this.view);

                for(View targetView : viewList) {
                    targetView.setOnClickListener(listener);
                }
            }
        }

        if(this.icon != null) builder.setIcon(icon);

        if(this.title != null) builder.setTitle(this.title);

        if(this.message != null) builder.setMessage(this.message);

        builder.setCancelable(this.cancelable);

        if(this.cancelListener != null) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ButtonDialogBuilder.this.cancelListener.onCanceled();
                }
            });
        }

        // General button, Not assign handler
        if((this.buttons.getMask() & POSITIVE_BUTTON) == POSITIVE_BUTTON) {
            // The label is a placeholder that onShow replaces when positiveText is set.
            builder.setPositiveButton("OK", null);
        }

        // General button, Not assign handler
        if((this.buttons.getMask() & NEGATIVE_BUTTON) == NEGATIVE_BUTTON) {
            builder.setNegativeButton("Cancel", null);
        }

        // General button, Not assign handler
        if((this.buttons.getMask() & NEUTRAL_BUTTON) == NEUTRAL_BUTTON) {
            builder.setNeutralButton("Option", null);
        }

        // Each call builds a new dialog from the same builder and overwrites this.dialog, so
        // dismiss() and the getters reach only the latest one; builder settings from earlier calls
        // carry over.
        this.dialog = builder.create();

        // Buttons are customized on show because AlertDialog.getButton returns null until the
        // dialog has been shown.
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Only buttons present in the mask are fetched; for a button outside the mask, its
                // stored text, color and listener have no effect.
                if((ButtonDialogBuilder.this.buttons.getMask() & POSITIVE_BUTTON) == POSITIVE_BUTTON) {
                    Button button = ButtonDialogBuilder.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    // Override button
                    if(ButtonDialogBuilder.this.positiveText != null) button.setText(ButtonDialogBuilder.this.positiveText);

                    // Override button text color
                    if(ButtonDialogBuilder.this.positiveColor != 0) button.setTextColor(ButtonDialogBuilder.this.positiveColor);


                    // Replacing the button's click listener bypasses AlertDialog's automatic
                    // dismissal, so the dialog closes only when dismissOnPositive is true.
                    // Dismissal runs before the ButtonListener, which receives 1 rather than
                    // AlertDialog.BUTTON_POSITIVE.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ButtonDialogBuilder.this.dismissOnPositive) ButtonDialogBuilder.this.dismiss();

                            if(ButtonDialogBuilder.this.positiveListener != null) ButtonDialogBuilder.this.positiveListener.onButtonClick(ButtonDialogBuilder.POSITIVE_BUTTON);
                        }
                    });
                }

                if((ButtonDialogBuilder.this.buttons.getMask() & NEGATIVE_BUTTON) == NEGATIVE_BUTTON) {
                    Button button = ButtonDialogBuilder.this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    // Override button
                    if(ButtonDialogBuilder.this.negativeText != null) button.setText(ButtonDialogBuilder.this.negativeText);

                    // Override button text color
                    if(ButtonDialogBuilder.this.negativeColor != 0) button.setTextColor(ButtonDialogBuilder.this.negativeColor);

                    // Same handling as the positive button, using dismissOnNegative and passing
                    // the value 2.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ButtonDialogBuilder.this.dismissOnNegative) ButtonDialogBuilder.this.dismiss();

                            if(ButtonDialogBuilder.this.negativeListener != null) ButtonDialogBuilder.this.negativeListener.onButtonClick(ButtonDialogBuilder.NEGATIVE_BUTTON);
                        }
                    });
                }

                if((ButtonDialogBuilder.this.buttons.getMask() & NEUTRAL_BUTTON) == NEUTRAL_BUTTON) {
                    Button button = ButtonDialogBuilder.this.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                    // Override button
                    if(ButtonDialogBuilder.this.neutralText != null) button.setText(ButtonDialogBuilder.this.neutralText);

                    // Override button text color
                    if(ButtonDialogBuilder.this.neutralColor != 0) button.setTextColor(ButtonDialogBuilder.this.neutralColor);

                    // Same handling, using dismissOnNeutral and passing the value 4.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ButtonDialogBuilder.this.dismissOnNeutral) ButtonDialogBuilder.this.dismiss();

                            if(ButtonDialogBuilder.this.neutralListener != null) ButtonDialogBuilder.this.neutralListener.onButtonClick(ButtonDialogBuilder.NEUTRAL_BUTTON);
                        }
                    });
                }
            }
        });

        return this.dialog;
    }

    /**
     * Has no effect before create() has run.
     */
    public void dismiss() {
        if(this.dialog != null) this.dialog.dismiss();
    }

    /**
     * Returns null until create() or show() has run.
     */
    public AlertDialog getAlertDialog() {
        return this.dialog;
    }

    public View getView() {
        return this.view;
    }

    /**
     * Returns the list captured when the view was set, without the root view; create() wires a
     * freshly collected list instead.
     */
    public List<View> getViews() {
        return this.viewList;
    }

    /**
     * Returns the same object as getAlertDialog(), typed as Dialog.
     */
    public Dialog getDialog() {
        return this.dialog;
    }

    /**
     * Precondition: setView or a successful setViewFromLayout must have run. Returns the first
     * descendant in pre-order whose id matches, or null; the root view itself is not checked.
     */
    public View findViewById(int resId) {
        for(int index=0; index<this.viewList.size(); index++) {
            if(this.viewList.get(index).getId() == resId) return this.viewList.get(index);
        }

        return null;
    }
}
