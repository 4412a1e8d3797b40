/*
 * Holds one character's profile as Gson decodes it from JSON, on top of the fields inherited from
 * UserProfile, plus a nested GuildDetail that can carry the guild's members as further
 * CharacterDetail objects. Every value apart from the guild object is kept as the raw string the
 * server sent, including level, experience and money, so callers parse numbers themselves. An
 * instance is filled either by Gson through the no-arg constructor, or by passing a UserProfile to
 * the other constructor and then calling setters. Beyond accessors there is only cloning and the
 * two member lookups on GuildDetail.
 */
package com.sybenex.community.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterDetail extends UserProfile implements Cloneable{

    /**
     * String fields start as empty strings, so when Gson builds the object through the no-arg
     * constructor a key missing from the JSON leaves "" rather than null; an explicit JSON null
     * still overwrites the default.
     */
    @SerializedName("factionGrade") private String factionGrade = "";
    @SerializedName("masteryFaction") private String masteryFaction = "";
    @SerializedName("masteryExp") private String masteryExp = "";
    @SerializedName("gender") private String gender = "";
    /**
     * Accepts either the "class" or the "classId" key; unlike the other strings it has no default,
     * so getClassId returns null when neither key is present.
     */
    @SerializedName(value = "class", alternate = "classId") private String classId ;
    @SerializedName("className") private String className = "";
    @SerializedName("masteryFactionName") private String masteryFactionName = "";
    @SerializedName("factionGradeName") private String factionGradeName = "";
    @SerializedName("geoZoneName") private String geoZoneName = "";
    @SerializedName("raceName") private String raceName = "";
    @SerializedName("state") private String state = "";
    @SerializedName("exp") private String exp = "";
    @SerializedName("geoZone") private String geoZone = "";
    @SerializedName("race") private String race = "";
    /**
     * Holds the JSON "level" value as text; nothing in this class converts it to a number.
     */
    @SerializedName("level") private String levelText = "";
    @SerializedName("masteryLevel") private String masteryLevel = "";
    @SerializedName("genderName") private String genderName = "";
    @SerializedName("factionReputation") private String factionReputation = "";
    @SerializedName("encodedId") private String encodedId = "";
    @SerializedName("faction2") private String faction2 = "";
    @SerializedName("money") private String money = "";
    @SerializedName("faction") private String faction = "";
    @SerializedName("factionName") private String factionName = "";
    @SerializedName("userId") private String userId = "";

    /**
     * Null when the JSON has no "guild" object; guildName is a separate field and nothing here
     * keeps it in step with the guild's name.
     */
    @SerializedName("guild") private GuildDetail guild;
    @SerializedName("guildName") private String guildName = "";

    public void setFaction2(String faction2) {
        this.faction2 = faction2;
    }

    public void setFactionGrade(String factionGrade) {
        this.factionGrade = factionGrade;
    }

    public void setFactionGradeName(String factionGradeName) {
        this.factionGradeName = factionGradeName;
    }

    public void setFactionName(String factionName) {
        this.factionName = factionName;
    }

    public void setFactionReputation(String factionReputation) {
        this.factionReputation = factionReputation;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public void setGeoZone(String geoZone) {
        this.geoZone = geoZone;
    }

    public void setGeoZoneName(String geoZoneName) {
        this.geoZoneName = geoZoneName;
    }

    public void setGuild(GuildDetail guild) {
        this.guild = guild;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setLevelText(String level) {
        this.levelText = level;
    }

    public void setMasteryExp(String masteryExp) {
        this.masteryExp = masteryExp;
    }

    public void setMasteryFaction(String masteryFaction) {
        this.masteryFaction = masteryFaction;
    }

    public void setMasteryFactionName(String masteryFactionName) {
        this.masteryFactionName = masteryFactionName;
    }

    public void setMasteryLevel(String masteryLevel) {
        this.masteryLevel = masteryLevel;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Narrows the result of super.clone() so callers need no cast; it adds no copying of its own,
     * so how guild is carried over depends on super.clone().
     */
    @Override public CharacterDetail clone() throws CloneNotSupportedException {
        return (CharacterDetail) super.clone();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getEncodedId() {
        return encodedId;
    }

    public String getExp() {
        return exp;
    }

    public String getFaction() {
        return faction;
    }

    public String getFaction2() {
        return faction2;
    }

    public String getFactionGrade() {
        return factionGrade;
    }

    public String getFactionGradeName() {
        return factionGradeName;
    }

    public String getFactionName() {
        return factionName;
    }

    public String getFactionReputation() {
        return factionReputation;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderName() {
        return genderName;
    }

    public String getGeoZone() {
        return geoZone;
    }

    public String getGeoZoneName() {
        return geoZoneName;
    }

    public GuildDetail getGuild() {
        return guild;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getLevelText() {
        return levelText;
    }

    public String getMasteryExp() {
        return masteryExp;
    }

    public String getMasteryFaction() {
        return masteryFaction;
    }

    public String getMasteryFactionName() {
        return masteryFactionName;
    }

    public String getMasteryLevel() {
        return masteryLevel;
    }

    public String getMoney() {
        return money;
    }

    public String getRace() {
        return race;
    }

    public String getRaceName() {
        return raceName;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEncodedId(String encodedId) {
        this.encodedId = encodedId;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    /**
     * Passes info to UserProfile's constructor; the fields declared in this class are not taken
     * from info and keep their defaults, so guild and classId are null until set.
     */
    public CharacterDetail(UserProfile info){
        super(info);
    }

    /**
     * Gson uses this constructor when it exists, which is what makes the field defaults above
     * apply to decoded objects.
     */
    public CharacterDetail(){
    }

    /**
     * Guild summary attached to a character, with an optional list of members that are themselves
     * CharacterDetail objects.
     */
    public static class GuildDetail implements Serializable{
        @SerializedName("id") String id = "";
        @SerializedName("name") String name = "";
        @SerializedName("grade") String grade = "";
        @SerializedName("gradeName") String gradeName = "";
        @SerializedName("serverId") String serverId = "";
        @SerializedName("serverName") String serverName = "";
        @SerializedName("leaderName") String leaderName = "";
        @SerializedName("leaderId") String leaderId = "";
        /**
         * Null when the JSON omits "members"; both lookups below then return null instead of
         * throwing.
         */
        @SerializedName("members") ArrayList<CharacterDetail> members;

        /**
         * Primitive, so it reads 0 when the key is absent; nothing checks it against the size of
         * members.
         */
        @SerializedName("maxMemberCount") int maxMemberCount;

        public String getGrade() {
            return grade;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLeaderId() {
            return leaderId;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public int getMaxMemberCount() {
            return maxMemberCount;
        }

        /**
         * Returns the first member whose character id equals the message's sender id, compared
         * with TextUtils.equals so two null ids count as equal; only the sender id is compared,
         * not a server id. Returns null when members or message is null or nothing matches.
         * Example: a message with sender id "42" returns the first member in list order whose
         * getCharacterId() is "42".
         */
        public CharacterDetail findMember(ChannelMessage message){
            if(members !=null && message!=null){
                try {
                    for(CharacterDetail info : members){
                        if(TextUtils.equals(message.getSenderId(), info.getCharacterId())){
                            return info;
                        }
                    }
                } catch (NumberFormatException ignored){
                }
            }
            return null;
        }

        /**
         * Returns the first member that shares both character id and server id with info, or null.
         * info must be non-null once members holds any entry, since its getters are read inside
         * the loop; a null or empty list returns null without touching info.
         */
        public CharacterDetail findMatchingMember(CharacterDetail info){
            if(members !=null){
                for(CharacterDetail member : members){
                    if(TextUtils.equals(info.getCharacterId(), member.getCharacterId()) && info.getServerId() == member.getServerId()){
                        return member;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the list itself, so changes the caller makes to it alter this guild.
         */
        public ArrayList<CharacterDetail> getMembers() {
            return members;
        }

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLeaderId(String leaderId) {
            this.leaderId = leaderId;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setMaxMemberCount(int maxMemberCount) {
            this.maxMemberCount = maxMemberCount;
        }

        public void setMembers(ArrayList<CharacterDetail> members) {
            this.members = members;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }
    }
}
