/*
 * Holds one chat-channel member as an ORMLite row: each @DatabaseField field becomes a column, and
 * the getters and setters copy values in and out with no checks. Rows are told apart only by the
 * generated id; no column is marked unique, so the code that writes rows must keep them to one per
 * channel and character.
 */
package com.sybenex.community.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A member of a game chat channel as stored on the device, one row per channel and character.
 */
@DatabaseTable
public class ChannelMemberDB implements Serializable {
    /**
     * ORMLite assigns id on insert and writes it back into the object. Keep the implicit
     * no-argument constructor, because ORMLite uses it to build each row it reads.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String channelId;

    @DatabaseField
    private String accountId;

    @DatabaseField
    private String characterId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String gameCode;

    /**
     * Primitive column: a member built without calling the setter holds 0 here, not null, and
     * gameClass below behaves the same way.
     */
    @DatabaseField
    private int serverId;

    @DatabaseField
    private String serverName;

    /**
     * gameClass holds the class as a number, and gameClassName holds its name as text beside it.
     * They are set separately, so nothing here keeps the two in step.
     */
    @DatabaseField
    private int gameClass;

    @DatabaseField
    private String gameClassName;

    @DatabaseField
    private String classId;

    @DatabaseField
    private String userId;

    /**
     * memo is declared without a width, so ORMLite gives it its default string column width.
     */
    @DatabaseField
    private String memo;


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getGameClass() {
        return gameClass;
    }

    public void setGameClass(int gameClass) {
        this.gameClass = gameClass;
    }

    public String getGameClassName() {
        return gameClassName;
    }

    public void setGameClassName(String gameClassName) {
        this.gameClassName = gameClassName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

}
