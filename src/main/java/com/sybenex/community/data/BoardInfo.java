/*
 * Serializable bean for one board entry: position, title, subtitle, tag array, link, image and a
 * selected index, all reached through plain accessors.
 */
package com.sybenex.community.data;

import java.io.Serializable;

public class BoardInfo implements Serializable {
    private int position;

    /**
     * The string fields start as empty strings rather than null, so the getters return "" until a
     * setter stores something else, null included.
     */
    private String title = "";
    private String subTitle = "";

    /**
     * Defaults to null. getTags and setTags pass the same array reference in and out, so editing
     * that array changes this object.
     */
    private String[] tags;
    private String link = "";

    private String image = "";

    /**
     * Starts at -1, which is never a valid array index, until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public int getPosition() {
        return position;
    }

    public String getLink() {
        return link;
    }

    public String[] getTags() {
        return tags;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getImage() {
        return image;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
