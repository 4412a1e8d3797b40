/*
 * Holds one menu row: an int icon value, a title text and an optional title color string. The
 * constructor sets the icon and title only.
 */
package com.sybenex.sdk.community.ui.live.model;

public class MenuListItem {

    private String titleColor;
    private String titleText;
    private int iconDrawable;

    public MenuListItem(int iconDrawable, String titleText) {
        this.iconDrawable = iconDrawable;
        this.titleText = titleText;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }


    /**
     * Returns null unless setTitleColor was called, because the constructor leaves the color
     * unset.
     */
    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleText() {
        return titleText;
    }


    public void setIconDrawable(int iconDrawable) {
        this.iconDrawable = iconDrawable;
    }


    public void setTitleColor(String color) {
        titleColor = color;
    }


    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }


}
