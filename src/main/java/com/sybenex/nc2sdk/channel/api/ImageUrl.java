/*
 * Holds one image reference filled by MediaExtension.getValueOfImageType: the index, download and
 * thumbnail URLs, expiry text, file extension and optional MetaData.
 */
package com.sybenex.nc2sdk.channel.api;

public class ImageUrl {
    public int index;
    public String downloadUrl;
    public String expireAt;
    public MetaData metadata;
    public String thumbnailUrl, extension;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("ImageUrl=");
        sb.append("\', Index=\'").append(String.valueOf(index)).append('\'');
        sb.append(", DownloadUrl=\'").append(downloadUrl).append('\'');
        sb.append(", ThumbnailUrl=\'").append(thumbnailUrl).append('\'');
        sb.append(", ExpireAt=\'").append(expireAt).append('\'');
        // metadata stays null unless the source had MetaData. extension is not part of this text.
        sb.append(", MetaData=\'").append(metadata == null ? "null" : metadata.toString()).append('}');
        return sb.toString();
    }
}
