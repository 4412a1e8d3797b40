/*
 * Request that edits a room's settings: it sends the room id with its name, description, two
 * additional info strings, type and two date strings to the update-room path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestUpdateRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/updateRoom";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("additionalInfo1")
    public String additionalInfo1;

    @SerializedName("additionalInfo2")
    public String additionalInfo2;

    @SerializedName("type")
    public String type;

    /**
     * Both dates travel as plain strings and nothing here formats them, so the caller must supply
     * text in the form the server accepts.
     */
    @SerializedName("dateStreamStart")
    public String dateStreamStart;

    @SerializedName("dateReserved")
    public String dateReserved;

    public RequestUpdateRoom() {
        super(METHOD);
    }

}
