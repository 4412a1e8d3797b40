/*
 * Holds one game character's profile as a flat ORMLite-mapped object with getters and setters and
 * no other logic. Every field, including those declared after the accessors, carries
 * @DatabaseField and is stored as a column. Package-private fields start as empty strings, 0 or
 * false, while private fields such as accountId start as null. As a result, a fresh object returns
 * "" from getName but null from getAccountId. No setter validates or normalizes its argument.
 */
package com.sybenex.community.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CharacterDB implements Serializable {

    /**
     * serverName and name start as empty strings, so their getters return "" rather than null
     * until a setter stores something else.
     */
    @DatabaseField
    String serverName = "";
    @DatabaseField
    String name       = "";

    /**
     * Generated by the database on insert, so it is 0 until the object has been created through
     * ORMLite.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String accountId;

    /**
     * Stored as an int, unlike serverNumber here and the String serverId in ClanDB.
     */
    @DatabaseField
    private int serverId;

    /**
     * Level is kept as text, defaulting to an empty string, while exp below is a float.
     */
    @DatabaseField
    String level = "";

    @DatabaseField
    private float exp;

    @DatabaseField
    private String characterId;

    /**
     * Column name is fixed to gameUserId; it is read through getGameuserId, whose casing differs
     * from setGameUserId.
     */
    @DatabaseField(columnName = "gameUserId")
    String gameUserId = "";

    @DatabaseField
    private String worldName;

    @DatabaseField
    private String serverNumber;

    @DatabaseField
    private String gameCode;

    @DatabaseField
    private String npAccountId;

    @DatabaseField
    private String groupUserRole;

    @DatabaseField
    private String clanId;

    @DatabaseField
    private String location;

    @DatabaseField
    private String title;

    @DatabaseField
    private String introduce;

    /**
     * Stored flag; setSelected writes it with no check against other rows.
     */
    @DatabaseField
    private boolean selected;

    @DatabaseField
    private int gameClass;

    @DatabaseField
    private int gender;

    /**
     * Starts at 0 and is stored as given; setUnreadMessageCount accepts any int, including
     * negative values.
     */
    @DatabaseField
    int unreadMessageCount = 0;

    @DatabaseField
    String profileImageUrl = "";

    /**
     * anonymous and isLimeCharacter default to false; the latter is pinned to the column name
     * isLimeCharacter.
     */
    @DatabaseField
    boolean anonymous = false;

    @DatabaseField(columnName = "isLimeCharacter")
    boolean isLimeCharacter = false;

    /**
     * The dates are held as strings defaulting to "" rather than null, in whatever format the
     * setter receives.
     */
    @DatabaseField
    private String lastLoginDate = "";

    @DatabaseField
    private String lastLogoutDate = "";

    @DatabaseField
    private String createDate = "";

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

    public String getCreateDate() {
        return createDate;
    }

    public float getExp() {
        return exp;
    }

    public int getGameClass() {
        return gameClass;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameuserId() {
        return gameUserId;
    }

    public int getGender() {
        return gender;
    }

    public String getGroupUserRole() {
        return groupUserRole;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * This boolean getter uses the get prefix rather than is, matching setIsLimeCharacter.
     */
    public boolean getIsLimeCharacter() {
        return isLimeCharacter;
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

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getNpAccountId() {
        return npAccountId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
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

    public String getServerNumber() {
        return serverNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorldName() {
        return worldName;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isSelected() {
        return selected;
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

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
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

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void setGameClass(int gameClass) {
        this.gameClass = gameClass;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupUserRole(String groupUserRole) {
        this.groupUserRole = groupUserRole;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsLimeCharacter(boolean isLimeCharacter) {
        this.isLimeCharacter = isLimeCharacter;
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

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNpAccountId(String npAccountId) {
        this.npAccountId = npAccountId;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setRaceId(String raceId) {
        this.raceId = raceId;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNumber(String serverNumber) {
        this.serverNumber = serverNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    /**
     * These fields sit after the accessors but are columns like the rest; jobId defaults to 0 and
     * the String ones to "".
     */
    @DatabaseField
    int jobId = 0;

    @DatabaseField
    String jobName   = "";
    @DatabaseField
    String raceId    = "";
    @DatabaseField
    String raceName  = "";
    @DatabaseField
    String abyssRankId    = "";
    @DatabaseField
    String abyssRankName    = "";

    /**
     * userId is a column distinct from accountId, npAccountId and gameUserId; this class links
     * none of them.
     */
    @DatabaseField
    String userId   = "";
    @DatabaseField
    String classId    = "";
    /**
     * genderId and genderName are columns separate from gender above; setGender writes only
     * gender.
     */
    @DatabaseField
    int genderId = 0;
    @DatabaseField
    String genderName    = "";




    /**
     * guildId defaults to "" and is a column separate from clanId.
     */
    @DatabaseField
    String guildId    = "";

}
