/*
 * Holds one banner's link, image URL, age value and store strings.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

public class BHomeBanner {
    public String link;
    public String imageUrl;
    public String age;
    public String[] store;
}
