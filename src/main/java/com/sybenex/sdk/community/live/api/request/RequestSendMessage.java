/*
 * Request for a chat message in a room: it sends the room id, the sender's game user id, type and
 * subtype strings, the content, an attribute string and an optional payload to the send-message
 * path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestSendMessage extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/sendMessage";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("type")
    public String type;

    @SerializedName("subType")
    public String subType;

    @SerializedName("content")
    public String content;

    @SerializedName("attribute")
    public String attribute;

    /**
     * Declared as Object, so Gson serializes whatever runtime type the caller assigns, and its
     * shape is up to the caller.
     */
    @SerializedName("optional")
    public Object optional;

    public RequestSendMessage() {
        super(METHOD);
    }

}
