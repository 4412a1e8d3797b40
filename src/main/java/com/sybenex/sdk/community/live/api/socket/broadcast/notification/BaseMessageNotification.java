/*
 * Gson-mapped payload for a message in a stream room. It names the room, the sending user and a
 * target user, along with the text, its attribute and offset strings and a guid.
 * NotificationSendMessage uses it unchanged.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import com.google.gson.annotations.SerializedName;

public class BaseMessageNotification extends IBroadcastServerNotification {
    @SerializedName("type")
    public String type;

    @SerializedName("subType")
    public String subType;

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    @SerializedName("gameUserInfo")
    public GameUserInfo gameUserInfo;

    @SerializedName("targetGameUserInfo")
    public GameUserInfo targetGameUserInfo;

    /**
     * Declared as Object, so Gson fills it with its generic types (maps, lists, strings, Double
     * numbers) instead of a typed model.
     */
    @SerializedName("optional")
    public Object optional;

    @SerializedName("content")
    public String content;

    @SerializedName("attribute")
    public String attribute;

    @SerializedName("vodOffset")
    public String vodOffset;

    @SerializedName("dateSpare1")
    public String dateSpare1;

    @SerializedName("dateSpare2")
    public String dateSpare2;

    /**
     * A primitive, so it stays false when the JSON has no such key.
     */
    @SerializedName("mine")
    public boolean mine;

    @SerializedName("guid")
    public String guid;
}
