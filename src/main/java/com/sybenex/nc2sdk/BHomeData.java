/*
 * Mutable data holder for one item: board alias, article id, title and subtitle, image and link
 * strings, plus a video-thumbnail flag.
 */
package com.sybenex.nc2sdk;

public class BHomeData {
    public String boardAlias;
    /**
     * This is a primitive long, so it reads 0 when never set, while the String fields stay null.
     */
    public long articleId;
    public String title;
    public String subTitle;
    public String image;
    public String link;
    public boolean isVideoThumbnail;

    @Override
    public String toString() {
        return "BHomeData{" +
                "boardAlias='" + boardAlias + '\'' +
                ", articleId=" + articleId +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", image='" + image + '\'' +
                ", link='" + link + '\'' +
                ", isVideoThumbnail=" + isVideoThumbnail +
                '}';
    }
}
