/*
 * Plain holder for one home article: link, thumbnail, image, title, writer, video flag.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

public class BHomeData {

    public String link;
    public String thumbnailUrl;
    public String title;
    public boolean isVideo;
    public String writer;
    public String imageUrl;
}
