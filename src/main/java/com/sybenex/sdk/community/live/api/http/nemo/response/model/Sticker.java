/*
 * One sticker in a sheet, linked back to it by sheetId, with its display order, a top-level url
 * and a list of Media entries; ResponseStickers carries a list of these.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sticker {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("alias")
    public String alias;
    @SerializedName("sheetId")
    public String sheetId;
    /**
     * Primitive, so a missing displayOrder reads as 0.
     */
    @SerializedName("displayOrder")
    public int displayOrder;
    @SerializedName("animate")
    public boolean animate;
    @SerializedName("url")
    public String url;
    @SerializedName("media")
    public List<Media> media;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("lastModifiedDate")
    public String lastModifiedDate;
    @SerializedName("lastModifiedBy")
    public String lastModifiedBy;

    /**
     * Omits the created and modified fields; Media has no toString, so each media entry prints in
     * Object's default class@hash form.
     */
    @Override
    public String toString() {
        return "Sticker{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", sheetId='" + sheetId + '\'' +
                ", displayOrder=" + displayOrder +
                ", animate=" + animate +
                ", url='" + url + '\'' +
                ", media=" + media +
                '}';
    }

    /**
     * One media entry of a sticker; its int size, width, height and duration read 0 when absent,
     * and its strings stay null.
     */
    public static class Media {
        @SerializedName("size")
        public int size;
        @SerializedName("type")
        public String type;
        @SerializedName("url")
        public String url;
        @SerializedName("thumbnail")
        public String thumbnail;
        @SerializedName("fileId")
        public String fileId;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("duration")
        public int duration;

    }
}
