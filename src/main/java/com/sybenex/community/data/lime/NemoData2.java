package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The emoticon of a NEMO message, parsed from the message's optional JSON; rows draw the image
 * it names.
 */
public class NemoData2 implements Serializable {
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
