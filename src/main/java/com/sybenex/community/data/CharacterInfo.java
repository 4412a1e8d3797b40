/*
 * Holds a character profile in a second JSON shape, adding job, race, gender, abyss rank and a
 * banned flag on top of UserProfile, plus a nested GuildInfo2 whose members are themselves
 * CharacterInfo objects. Gson fills it through the no-arg constructor, or a caller passes a
 * UserProfile to the other constructor and fills the rest with setters. genderId and jobId are
 * ints and banned is a boolean, so absent keys leave 0 or false. The guild's two lookups match
 * members by character id and server id against either a chat message's sender or another
 * CharacterInfo.
 */
package com.sybenex.community.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterInfo extends UserProfile implements Cloneable{

    /**
     * Reads either "jobName" or "className", so both keys land in the same field.
     */
    @SerializedName(value = "jobName", alternate = "className") String jobName = "";
    @SerializedName("raceId") String raceId = "";
    @SerializedName("level") String levelText = "";
    /**
     * Zero when "genderId" is absent, so a real 0 cannot be told apart from a missing value; jobId
     * behaves the same way.
     */
    @SerializedName("genderId") int genderId = 0;
    @SerializedName("genderName") String genderName = "";
    @SerializedName("jobId") int jobId = 0;
    @SerializedName("abyssRankId") String abyssRankId = "";
    @SerializedName("abyssRankName") String abyssRankName = "";
    @SerializedName("raceName") String raceName = "";
    @SerializedName("banned") boolean banned = false;

    /**
     * Null when the JSON has no "guild" object.
     */
    @SerializedName("guild") GuildInfo2 guild;

    public CharacterInfo() {}

    /**
     * Narrows super.clone() to CharacterInfo; it adds no copying of its own, so guild is carried
     * over however super.clone() handles it.
     */
    @Override public CharacterInfo clone() throws CloneNotSupportedException {
        return (CharacterInfo) super.clone();
    }

    public String getAbyssRankId() {
        return abyssRankId;
    }

    public String getAbyssRankName() {
        return abyssRankName;
    }

    public int getGenderId() {
        return genderId;
    }

    public String getGenderName() {
        return genderName;
    }

    public GuildInfo2 getGuild() {
        return guild;
    }

    public int getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getLevelText() {
        return levelText;
    }

    public String getRaceId() {
        return raceId;
    }

    public String getRaceName() {
        return raceName;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setAbyssRankId(String abyssRankId) {
        this.abyssRankId = abyssRankId;
    }

    public void setAbyssRankName(String abyssRankName) {
        this.abyssRankName = abyssRankName;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public void setGuild(GuildInfo2 guild) {
        this.guild = guild;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setLevelText(String level) {
        this.levelText = level;
    }

    public void setRaceId(String raceId) {
        this.raceId = raceId;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    /**
     * Guild record with ranking data and an optional member list.
     */
    public static class GuildInfo2 implements Serializable{
        @SerializedName("createDate") String createDate = "";
        @SerializedName("guildId") String guildId = "";
        @SerializedName("guildName") String guildName = "";
        @SerializedName("level") String level = "";
        /**
         * memberCount and maxMemberCount are separate JSON values; nothing here derives either
         * from the size of members.
         */
        @SerializedName("maxMemberCount") private int maxMemberCount;
        @SerializedName("memberCount") int memberCount = 0;
        /**
         * Null when omitted; both lookups below then return null.
         */
        @SerializedName("members") ArrayList<CharacterInfo> members;
        @SerializedName("masterCharacterName") String masterCharacterName = "";

        @SerializedName("serverName") String serverName = "";
        @SerializedName("serverId") String serverId = "";
        @SerializedName("point") String point = "";
        @SerializedName("oldRank") String oldRank = "";
        @SerializedName("rank") String rank = "";
        @SerializedName("raceName") String raceName = "";
        @SerializedName("raceId") String raceId = "";
        @SerializedName("masterCharacterId") String masterCharacterId = "";

        public String getCreateDate() {
            return createDate;
        }

        public String getGuildId() {
            return guildId;
        }

        public String getGuildName() {
            return guildName;
        }

        public String getLevel() {
            return level;
        }

        public String getMasterCharacterId() {
            return masterCharacterId;
        }

        public String getMasterCharacterName() {
            return masterCharacterName;
        }

        /**
         * Matches a chat message's sender against the member list by character id and numeric
         * server id. The sender's server id is parsed first with Integer.parseInt, so a null or
         * non-numeric value throws NumberFormatException, which is caught and yields null before
         * any member is checked. Example: sender server id "7" becomes 7 and matches the first
         * member whose getCharacterId() equals the sender id and whose getServerId() is 7. Also
         * returns null when members or message is null or no member matches.
         */
        public CharacterInfo findMember(ChannelMessage message){
            if(members !=null && message!=null){
                try {
                    int senderServerId = Integer.parseInt(message.getSenderServerId());
                    for(CharacterInfo info : members){
                        if(TextUtils.equals(message.getSenderId(), info.getCharacterId()) && senderServerId == info.getServerId()){
                            return info;
                        }
                    }
                } catch (NumberFormatException ignored){
                }
            }
            return null;
        }

        /**
         * Returns the first member that shares both character id and server id with info, or null;
         * info must be non-null once members holds any entry, since its getters are read inside
         * the loop.
         */
        public CharacterInfo findMatchingMember(CharacterInfo info){
            if(members !=null){
                for(CharacterInfo member : members){
                    if(TextUtils.equals(info.getCharacterId(), member.getCharacterId()) && info.getServerId() == member.getServerId()){
                        return member;
                    }
                }
            }
            return null;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public int getMaxMemberCount() {
            return maxMemberCount;
        }
        /**
         * Returns the list itself, so edits by the caller change this guild.
         */
        public ArrayList<CharacterInfo> getMembers() {
            return members;
        }

        public String getOldRank(){
            return oldRank;
        }

        public String getPoint(){
            return point;
        }

        public String getRaceId(){
            return raceId;
        }

        public String getRaceName() {
            return raceName;
        }

        public String getRank(){
            return rank;
        }


        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setGuildId(String guildId) {
            this.guildId = guildId;
        }

        public void setGuildName(String guildName) {
            this.guildName = guildName;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMasterCharacterId(String masterCharacterId) {
            this.masterCharacterId = masterCharacterId;
        }

        public void setMasterCharacterName(String masterCharacterName) {
            this.masterCharacterName = masterCharacterName;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setMaxMemberCount(int maxMemberCount) {
            this.maxMemberCount = maxMemberCount;
        }

        public void setMembers(ArrayList<CharacterInfo> members) {
            this.members = members;
        }

        public void setOldRank(String oldRank) {
            this.oldRank = oldRank;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setRaceId(String raceId) {
            this.raceId = raceId;
        }

        public void setRaceName(String raceName) {
            this.raceName = raceName;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }
    }

    /**
     * Returns the inherited name field directly instead of the superclass implementation.
     */
    @Override
    public String getName(){
        return name;
    }

    /**
     * Likewise reads the inherited serverName field directly.
     */
    @Override
    public String getServerName(){
        return serverName;
    }

    /**
     * Passes info to UserProfile's constructor; the fields declared here keep their defaults, so
     * guild is null until set.
     */
    public CharacterInfo(UserProfile info){
        super(info);
    }
}
