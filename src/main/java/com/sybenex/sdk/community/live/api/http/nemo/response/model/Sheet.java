/*
 * Describes one sticker sheet as Gson reads it; the same class fills the list in ResponseSheets,
 * the default sheets in ResponseUserBook and the sheet inside each UserSheets. Dates are kept as
 * the raw strings from the reply and are not parsed here.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sheet {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("alias")
    public String alias;
    @SerializedName("creator")
    public String creator;
    /**
     * Lists stay null, not empty, when their key is absent.
     */
    @SerializedName("apps")
    public List<String> apps;
    @SerializedName("services")
    public List<String> services;
    @SerializedName("types")
    public List<String> types;
    @SerializedName("tags")
    public List<String> tags;
    @SerializedName("baseStickerAlias")
    public String baseStickerAlias;
    /**
     * Primitive flags and numbers read false or 0 when the key is missing, so a missing key can't
     * be told apart from an explicit false or 0.
     */
    @SerializedName("newSticker")
    public boolean newSticker;
    @SerializedName("activeSticker")
    public boolean activeSticker;
    @SerializedName("defaultSticker")
    public boolean defaultSticker;
    @SerializedName("price")
    public int price;
    @SerializedName("period")
    public int period;
    @SerializedName("expirationDate")
    public String expirationDate;
    @SerializedName("attribute")
    public Attribute attribute;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("lastModifiedDate")
    public String lastModifiedDate;
    @SerializedName("lastModifiedBy")
    public String lastModifiedBy;

    /**
     * Prints the fields up to attribute but not the four created and modified fields; attribute
     * prints in Object's default class@hash form because Attribute has no toString.
     */
    @Override
    public String toString() {
        return "Sheet{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", creator='" + creator + '\'' +
                ", apps=" + apps +
                ", services=" + services +
                ", types=" + types +
                ", tags=" + tags +
                ", baseStickerAlias='" + baseStickerAlias + '\'' +
                ", newSticker=" + newSticker +
                ", activeSticker=" + activeSticker +
                ", defaultSticker=" + defaultSticker +
                ", price=" + price +
                ", period=" + period +
                ", expirationDate='" + expirationDate + '\'' +
                ", attribute=" + attribute +
                '}';
    }
}
