/*
 * Carries the viewport width and height that Gson reads from the ViewportWidth and ViewportHeight
 * keys; both stay 0 when a key is absent.
 */
package com.sybenex.yeti.addon.account;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ConfigureData implements Serializable {
    @SerializedName("ViewportWidth")
    int viewportWidth;
    @SerializedName("ViewportHeight")
    int viewportHeight;

    public int getViewportHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    @Override
    public String toString() {
        // Labels the values width and height rather than by their JSON key names.
        return "ConfigureData{" +
                "width=" + viewportWidth +
                ", height=" + viewportHeight +
                '}';
    }
}
