/*
 * Holds a min, max and decorator string read from JSON by Gson; nothing checks min against max,
 * and absent keys leave 0 or null.
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

public class ValueRange {
    @SerializedName("max") private int maxValue;
    @SerializedName("min") private int minValue;
    @SerializedName("decorator") private String decorator;

    public String getDecorator() {
        return decorator;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

}
