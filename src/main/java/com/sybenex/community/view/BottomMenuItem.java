package com.sybenex.community.view;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One row of a bottom-sheet menu: an icon and a label. Listeners tell the rows apart by the label.
 */
public class BottomMenuItem {
    @DrawableRes private final int iconRes;
    @StringRes private final int labelRes;

    public BottomMenuItem(@DrawableRes int iconRes, @StringRes int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @StringRes
    public int getLabelRes() {
        return labelRes;
    }
}
