/*
 * Mutable data holder with public fields grouping a type, two titles, a link, an array of
 * BHomeData items and a second BHome in pair.
 */
package com.sybenex.nc2sdk;

import java.util.Arrays;

public class BHome {
    public String homeType;
    public String homeTitle;
    public String link;
    public BHomeData[] data;
    public BHome pair;
    public String homeSubTitle;

    @Override
    public String toString() {
        // The data array is printed through Arrays.toString, which prints "null" for a null array.
        return "BHome{" +
                "homeType='" + homeType + '\'' +
                ", homeTitle='" + homeTitle + '\'' +
                ", link='" + link + '\'' +
                ", data=" + Arrays.toString(data) +
                ", pair=" + pair +
                '}';
    }
}
