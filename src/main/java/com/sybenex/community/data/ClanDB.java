/*
 * Holds one clan's details as an ORMLite-mapped object with plain accessors. The @DatabaseField
 * members are columns, but parentServerId and clanMembers are not. A clan read back from the table
 * therefore has an empty member list and a parentServerId of 0.
 */
package com.sybenex.community.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class ClanDB implements Serializable {

    /**
     * Generated by the database on insert; clanId below is a separate text identifier.
     */
    @DatabaseField(generatedId = true)
    private int    id;
    @DatabaseField
    private String clanId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String emblemData;
    @DatabaseField
    private String gameCode;
    /**
     * serverId is text here, while CharacterDB stores its serverId as an int.
     */
    @DatabaseField
    private String serverId;
    @DatabaseField
    private String serverName;
    /**
     * memberCount and memberMaxCount are stored as given; nothing checks one against the other or
     * against clanMembers.size().
     */
    @DatabaseField
    private int    memberCount;
    @DatabaseField
    private int    memberMaxCount;
    @DatabaseField
    private String monarchCharacterId;
    @DatabaseField
    private String monarchCharacterName;
    @DatabaseField
    private String monarchCharacterClass;
    @DatabaseField
    private String characterId;

    private int                 parentServerId;
    /**
     * Starts as an empty list; getClanMembers returns this same list, so a caller's additions
     * change this object.
     */
    private ArrayList<ClanMemberDB>  clanMembers = new ArrayList<>();

    public String getCharacterId() {
        return characterId;
    }

    public String getClanId() {
        return clanId;
    }

    public ArrayList<ClanMemberDB> getClanMembers() {
        return clanMembers;
    }

    public String getEmblemData() {
        return emblemData;
    }

    public String getGameCode() {
        return gameCode;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberMaxCount() {
        return memberMaxCount;
    }

    public String getMonarchCharacterClass() {
        return monarchCharacterClass;
    }

    public String getMonarchCharacterId() {
        return monarchCharacterId;
    }

    public String getMonarchCharacterName() {
        return monarchCharacterName;
    }

    public String getName() {
        return name;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }

    /**
     * Replaces the list reference without copying; passing null makes getClanMembers return null.
     */
    public void setClanMembers(ArrayList<ClanMemberDB> clanMembers) {
        this.clanMembers = clanMembers;
    }

    public void setEmblemData(String emblemData) {
        this.emblemData = emblemData;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberMaxCount(int memberMaxCount) {
        this.memberMaxCount = memberMaxCount;
    }

    public void setMonarchCharacterClass(String monarchCharacterClass) {
        this.monarchCharacterClass = monarchCharacterClass;
    }

    public void setMonarchCharacterId(String monarchCharacterId) {
        this.monarchCharacterId = monarchCharacterId;
    }

    public void setMonarchCharacterName(String monarchCharacterName) {
        this.monarchCharacterName = monarchCharacterName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
