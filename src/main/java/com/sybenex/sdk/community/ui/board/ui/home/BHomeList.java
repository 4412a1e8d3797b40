/*
 * Gson target whose data array holds entries of this same type.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

public class BHomeList {
    public BHomeList[] data;
    public String link;
    public String writer;
    public String title;
    public String thumbnailUrl;
    public boolean isVideo;

}
