/*
 * Ties one sheet to one user, adding that user's display order, visibility and expiry around the
 * nested Sheet; ResponseUserBook lists these.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response.model;

import com.google.gson.annotations.SerializedName;

public class UserSheets {

    @SerializedName("id")
    public String id;
    @SerializedName("userId")
    public String userId;
    @SerializedName("displayOrder")
    public int displayOrder;
    @SerializedName("display")
    public boolean display;
    /**
     * Primitive booleans read false when the key is absent.
     */
    @SerializedName("expire")
    public boolean expire;
    @SerializedName("expirationDate")
    public String expirationDate;
    @SerializedName("sheet")
    public Sheet sheet;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("lastModifiedDate")
    public String lastModifiedDate;
    @SerializedName("lastModifiedBy")
    public String lastModifiedBy;

    /**
     * Omits the created and modified fields and prints sheet through Sheet.toString, so the output
     * nests the whole sheet.
     */
    @Override
    public String toString() {
        return "UserSheets{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", displayOrder=" + displayOrder +
                ", display=" + display +
                ", expire=" + expire +
                ", expirationDate='" + expirationDate + '\'' +
                ", sheet=" + sheet +
                '}';
    }
}
