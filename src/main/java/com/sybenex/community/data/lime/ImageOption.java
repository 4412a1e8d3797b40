package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One picture of an IMAGE message, parsed from the message's optional JSON: the original and the
 * thumbnail address and a title that rows use as the picture's description.
 */
public class ImageOption implements Serializable {
    @SerializedName("originalUrl")
    private String originalUrl;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    @SerializedName("title")
    private String title;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }
}
