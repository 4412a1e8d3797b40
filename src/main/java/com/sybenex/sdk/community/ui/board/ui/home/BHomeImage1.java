/*
 * Gson target for a single-article row; JSON keys must match these names.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

public class BHomeImage1 {

    public String link;
    public String title;
    public String writer;
    public boolean isVideo;
    public String imageUrl;

}
