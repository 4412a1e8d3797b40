/*
 * Holds one member of a Lime group as Gson parses it from member lists and from a voice chat's
 * member list. Beside the server fields it has several fields with no renamed key, such as the
 * selected flag a list can set. It is not an ORMLite table, and nothing here stores it.
 */
package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A member of a Lime group, as member lists show it.
 */
public class LimeGroupUser implements Serializable {
    @SerializedName("groupUserId")
    private String groupUserId;

    @SerializedName("gameCode")
    private String gameCode;

    private String characterId;

    @SerializedName("gameUserId")
    private String gameUserId;

    /**
     * The server's characterName key is stored as name, so setName also changes what
     * getCharacterName returns.
     */
    @SerializedName("characterName")
    private String name;

    @SerializedName("groupUserRole")
    private String role;

    /**
     * profileImageUrl arrives as thumbnail, the name getThumbnail uses.
     */
    @SerializedName("profileImageUrl")
    private String thumbnail;

    private String introduce;

    private String etcText;

    private String etcSubText;

    /**
     * Starts false, so a parsed member is unselected until setSelected is called.
     */
    private boolean selected;

    /** Whether the member holds the channel's host permission. */
    @SerializedName("host")
    private boolean host;


    public String getGroupUserId() {
        return groupUserId;
    }

    public void setGroupUserId(String groupUserId) {
        this.groupUserId = groupUserId;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    /**
     * gameUserId is the only field here with no setter; it is filled by parsing, not by calling
     * code.
     */
    public String getGameUserId() {
        return gameUserId;
    }

    /** The member's name, the character name the server sends; also read as getName. */
    public String getCharacterName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getEtcText() {
        return etcText;
    }

    public void setEtcText(String etcText) {
        this.etcText = etcText;
    }

    public String getEtcSubText() {
        return etcSubText;
    }

    public void setEtcSubText(String etcSubText) {
        this.etcSubText = etcSubText;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
