package com.sybenex.community.data.lime;

import app.chat.model2.SenderInfo;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The sender of a received Lime message: the chat server's sender fields plus the game, world and
 * server that the app shows beside the name.
 */
public class SenderInfo2 extends SenderInfo implements Serializable {
    @SerializedName("gameCode")
    private String gameCode;

    @SerializedName("worldName")
    private String worldName;

    @SerializedName("serverNumber")
    private String serverNumber;

    public String getCharacterName() {
        return characterName;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getWorldName() {
        return worldName;
    }

    public String getServerNumber() {
        return serverNumber;
    }
}
