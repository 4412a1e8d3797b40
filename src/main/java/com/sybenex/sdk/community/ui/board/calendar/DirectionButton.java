package com.sybenex.sdk.community.ui.board.calendar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * This button provides smooth visual feedback response to user taps
 */
class DirectionButton extends ImageView {

    public DirectionButton(Context context) {
        super(context);
        setBackgroundResource(getThemeSelectableBackgroundId(context));
    }

    /**
     * Uses the borderless ripple from API 21, and the bordered one before that. An attribute with
     * this name declared in the app's own package overrides both. If the attribute does not
     * resolve, the id is 0 and the button has no background.
     */
    private static int getThemeSelectableBackgroundId(Context context) {
        //Get selectableItemBackgroundBorderless from current theme
        int attribute = android.R.attr.selectableItemBackground;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            attribute = android.R.attr.selectableItemBackgroundBorderless;

        // prefer the app's own attribute when it is defined
        final int fallback = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (fallback != 0){
            attribute = fallback;
        }

        // resolve the background resource
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attribute, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Set button drawable tint
     * @param color color int
     */
    public void setColor(int color) {
        // SRC_ATOP tints only the opaque pixels of the icon.
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Update button state
     * @param enabled button enabled state
     */
    @Override public void setEnabled(boolean enabled) {
        // A disabled button fades to 10% opacity instead of hiding, so the layout does not shift.
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.1f);
    }

}
