/*
 * Orders ImageUrl items by ascending index, returning 0 on ties; explicit comparisons avoid the
 * overflow a subtraction could cause.
 */
package com.sybenex.community;

import com.sybenex.nc2sdk.channel.api.ImageUrl;

import java.util.Comparator;

public class ImageUrlIndexComparator implements Comparator<ImageUrl> {

    @Override
    public int compare(ImageUrl o1, ImageUrl o2) {
        if(o1.index < o2.index) {
            return -1;
        } else if(o1.index > o2.index) {
            return 1;
        } else {
            return 0;
        }
    }
}
