/*
 * Maps one clan member's character record to a database table through ORMLite: each annotated
 * field becomes a column, and ORMLite fills instances by reflection after building them with the
 * implicit no-argument constructor. The fields cover the owning account and user, the character
 * and its clan, server, game code, level, gender, class, job, race, rank, faction and mastery
 * data, login and logout times as text, and a memo. Accessors only read and write fields, so any
 * consistency between ids and their names is left to whoever fills the row.
 */
package com.sybenex.community.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class shape
 * and adding or changing fields makes previously serialized instances fail to deserialize.
 */
public class ClanMemberDB implements Serializable {
    /**
     * Generated by the database, so a new object holds 0 here until ORMLite writes the assigned
     * key back on create; new rows should not set it by hand.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String accountId;

    @DatabaseField
    private String characterId;

    @DatabaseField
    private String clanId;

    /**
     * gameClass is an int while classId below is a string; they are separate columns and nothing
     * here keeps them in step.
     */
    @DatabaseField
    private int gameClass;

    @DatabaseField
    private String gameCode;

    @DatabaseField
    private int gender;

    /**
     * Login and logout times are stored as plain text columns, so ordering or comparing them
     * depends on the string format the caller writes.
     */
    @DatabaseField
    private String lastLoginDate;

    @DatabaseField
    private String lastLogoutDate;

    @DatabaseField
    private int level;

    @DatabaseField
    private String memo;

    @DatabaseField
    private String name;

    @DatabaseField
    private int serverId;

    @DatabaseField
    private String serverName;

    /**
     * From here on the fields are package-private and start at 0 or an empty string, so a row
     * created without setting them stores those values instead of NULL; the fields above start as
     * null or 0.
     */
    @DatabaseField
    int jobId = 0;

    @DatabaseField
    String jobName = "";

    @DatabaseField
    String raceId = "";

    @DatabaseField
    String raceName = "";

    @DatabaseField
    String abyssRankId = "";

    @DatabaseField
    String abyssRankName = "";

    @DatabaseField
    String masteryFactionName = "";

    @DatabaseField
    String masteryLevel = "";

    @DatabaseField
    String factionName = "";

    @DatabaseField
    String factionGradeName = "";

    @DatabaseField
    String classId = "";

    @DatabaseField
    String userId = "";

    public String getAbyssRankId() {
        return abyssRankId;
    }

    public String getAbyssRankName() {
        return abyssRankName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public String getClanId() {
        return clanId;
    }

    public String getClassId() {
        return classId;
    }

    public String getFactionGradeName() {
        return factionGradeName;
    }

    public String getFactionName() {
        return factionName;
    }

    public int getGameClass() {
        return gameClass;
    }

    public String getGameCode() {
        return gameCode;
    }

    public int getGender() {
        return gender;
    }

    public int getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastLogoutDate() {
        return lastLogoutDate;
    }

    public int getLevel() {
        return level;
    }

    public String getMasteryFactionName() {
        return masteryFactionName;
    }

    public String getMasteryLevel() {
        return masteryLevel;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getRaceId() {
        return raceId;
    }

    public String getRaceName() {
        return raceName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAbyssRankId(String abyssRankId) {
        this.abyssRankId = abyssRankId;
    }

    public void setAbyssRankName(String abyssRankName) {
        this.abyssRankName = abyssRankName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setFactionGradeName(String factionGradeName) {
        this.factionGradeName = factionGradeName;
    }

    public void setFactionName(String factionName) {
        this.factionName = factionName;
    }

    public void setGameClass(int gameClass) {
        this.gameClass = gameClass;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastLogoutDate(String lastLogoutDate) {
        this.lastLogoutDate = lastLogoutDate;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMasteryFactionName(String masteryFactionName) {
        this.masteryFactionName = masteryFactionName;
    }

    public void setMasteryLevel(String masteryLevel) {
        this.masteryLevel = masteryLevel;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRaceId(String raceId) {
        this.raceId = raceId;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
