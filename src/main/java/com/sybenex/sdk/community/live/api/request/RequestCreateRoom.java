/*
 * Request to create a room; all eight fields are plain strings, including the two dates, which are
 * sent unparsed in whatever form the caller writes them.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestCreateRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/createRoom";

    @SerializedName("roomKey")
    public String roomKey;
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("dateReserved")
    public String dateReserved;
    @SerializedName("dateStreamStart")
    public String dateStreamStart;
    @SerializedName("additionalInfo1")
    public String additionalInfo1;
    @SerializedName("additionalInfo2")
    public String additionalInfo2;

    /**
     * The trace id is made here, through the parent constructor.
     */
    public RequestCreateRoom() {
        super(METHOD);
    }
}
