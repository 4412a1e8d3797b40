/*
 * Gson model of a game character built on UserProfile. Each field is bound to a JSON key by
 * @SerializedName, and several also accept alternate snake_case or camelCase names when reading.
 * Nested Clan, Polymorph and MagicDoll objects hang off the character, and the latter two each
 * wrap a BuffCard. A Clan holds its members as CharacterInfo2 objects, so the structure can nest,
 * and its two lookups match a member on character id and server id together. Stats, alignment, hit
 * and mana maxima, equip slots and adena have getters but no setters.
 */
package com.sybenex.community.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterInfo2 extends UserProfile implements Cloneable {
    /**
     * Gson writes the value name and reads any of the listed names. If one JSON object carries
     * more than one of them, the last one read wins.
     */
    @SerializedName(value = "gameClass", alternate = {"game_class", "classId"})
    private int gameClass;
    @SerializedName(value = "gameClassName", alternate = {"game_class_name", "className"})
    private String gameClassName = "";

    @SerializedName("gender")
    private int gender;

    /**
     * Bound to the JSON key "level". It is written by setLevel2 and read by getLevel4.
     */
    @SerializedName("level")
    private int level4;

    @SerializedName(value = "experiencePercentage", alternate = "experience_percentage")
    private float experiencePercentage;

    @SerializedName(value = "lastLoginDate", alternate = "last_login_date")
    private String lastLoginDate = "";

    @SerializedName(value = "lastLogoutDate", alternate = "last_logout_date")
    private String lastLogoutDate = "";

    @SerializedName("alignment")
    private int alignment;

    /**
     * Six attribute values, each a plain int bound to a snake_case key with no alternate.
     */
    @SerializedName("stat_str")
    private int statStr;
    @SerializedName("stat_dex")
    private int statDex;
    @SerializedName("stat_con")
    private int statCon;
    @SerializedName("stat_wis")
    private int statWis;
    @SerializedName("stat_cha")
    private int statCha;
    @SerializedName("stat_int")
    private int statInt;

    @SerializedName("max_hit")
    private int maxHit;
    @SerializedName("max_mana")
    private int maxMana;

    @SerializedName("active_equip_slot")
    private int activeEquipSlot;

    @SerializedName("equip_slot_items")
    private ArrayList<EquipItem> equipSlotItems;
    @SerializedName("create_date")
    private String createDate = "";

    @SerializedName("adena")
    private long adena;

    /**
     * These three stay null when their keys are missing.
     */
    @SerializedName("clan")
    private Clan clan;
    @SerializedName("polymorph")
    private Polymorph polymorph;
    @SerializedName("magicdoll")
    private MagicDoll magicDoll;

    /**
     * The only setter for level4. The value lands in the field read by getLevel4 and in the level
     * entry of toString.
     */
    public void setLevel2(int level2) {
        this.level4 = level2;
    }

    public void setMagicDoll(MagicDoll magicDoll) {
        this.magicDoll = magicDoll;
    }

    public void setPolymorph(Polymorph polymorph) {
        this.polymorph = polymorph;
    }

    @Override
    public CharacterInfo2 clone() throws CloneNotSupportedException {
        return (CharacterInfo2) super.clone();
    }

    /**
     * Card data shared by MagicDoll and Polymorph. Its fields are package-private with getters
     * only, so outside this package they are read-only. Strings default to "" and gradeId to 0.
     */
    public static class BuffCard implements Serializable {
        @SerializedName("id")
        String id = "";
        @SerializedName("name")
        String name = "";
        @SerializedName("image")
        String image = "";
        @SerializedName("gradeId")
        int gradeId = 0;
        @SerializedName("grade")
        String grade = "";

        public String getGrade() {
            return grade;
        }

        public int getGradeId() {
            return gradeId;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Doll entry keyed by buffCardId. The embedded BuffCard stays null when the JSON omits it, and
     * level defaults to 0.
     */
    public static class MagicDoll implements Serializable {
        @SerializedName("buffCardId")
        String buffCardId = "";
        @SerializedName("level")
        int level = 0;
        @SerializedName("buffCard")
        BuffCard buffCard;

        public BuffCard getBuffCard() {
            return buffCard;
        }

        public String getBuffCardId() {
            return buffCardId;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * Same card-reference shape as MagicDoll, but without a level.
     */
    public static class Polymorph implements Serializable {
        @SerializedName("buffCardId")
        String buffCardId = "";
        @SerializedName("buffCard")
        BuffCard buffCard;

        public BuffCard getBuffCard() {
            return buffCard;
        }

        public String getBuffCardId() {
            return buffCardId;
        }
    }

    /**
     * Clan record whose scalar keys accept both snake_case and camelCase. Its string fields start
     * as null, unlike the character's "" defaults.
     */
    public static class Clan implements Serializable {
        @SerializedName(value = "clan_id", alternate = "clanId")
        private String clanId;
        @SerializedName("name")
        private String name;
        @SerializedName(value = "emblem_data", alternate = "emblemData")
        private String emblemData;
        /**
         * Kept as a String here, while the lookups below compare member server ids as numbers.
         */
        @SerializedName(value = "server_id", alternate = "serverId")
        private String serverId;
        @SerializedName(value = "server_name", alternate = "serverName")
        private String serverName;
        @SerializedName(value = "member_count", alternate = "memberCount")
        private int memberCount;
        @SerializedName(value = "max_member_count", alternate = "maxMemberCount")
        private int maxMemberCount;

        /**
         * Each member is a full CharacterInfo2, which may carry its own clan. Null when the JSON
         * has no members key.
         */
        @SerializedName("members")
        private ArrayList<CharacterInfo2> members;

        @SerializedName(value = "monarch_character_id", alternate = "monarchCharacterId")
        private String monarchCharacterId;
        @SerializedName(value = "monarch_character_name", alternate = "monarchCharacterName")
        private String monarchCharacterName;
        @SerializedName(value = "monarch_character_class", alternate = "monarchCharacterClass")
        private String monarchCharacterClass;

        public String getClanId() {
            return clanId;
        }

        public String getEmblemData() {
            return emblemData;
        }

        /**
         * 수신한 메시지를 보낸 멤버정보를 반환한다.
         *
         * @param message 수신한 메시지
         * @return 보낸 멤버정보
         */
        public CharacterInfo2 findMemberBySender(ChannelMessage message) {
            // A null member list or message returns null before any parsing.
            if (members == null || message == null)
                return null;
            // The sender's server id is parsed with Integer.parseInt only for members whose
            // character id matches, because the && short-circuits. A null or non-numeric id throws
            // NumberFormatException, and the empty catch turns that into a null result. For
            // example, sender "c7" on server "12" returns the member with id "c7" and server id
            // 12, while server "abc" ends the search at the first id match and returns null.
            try {
                for (CharacterInfo2 member : members) {
                    // TextUtils.equals is null-safe and treats two nulls as equal, so a null
                    // sender id matches a member whose character id is also null.
                    if (TextUtils.equals(message.getSenderId(), member.getCharacterId())
                            && Integer.parseInt(message.getSenderServerId()) == member.getServerId())
                        return member;
                }
            } catch (NumberFormatException e) {
            }
            return null;
        }

        /**
         * Returns the instance in members that has the same character id and server id as
         * memberIf, or null when there is none or members is null. The result can be a different
         * object from memberIf. memberIf must be non-null, since its getters are called for each
         * member.
         */
        public CharacterInfo2 findMember(CharacterInfo2 memberIf) {
            if (members == null)
                return null;
            for (CharacterInfo2 member : members) {
                if (TextUtils.equals(memberIf.getCharacterId(), member.getCharacterId())
                        && memberIf.getServerId() == member.getServerId())
                    return member;
            }
            return null;
        }

        /**
         * Deserialized on its own, not derived from the size of the members list.
         */
        public int getMemberCount() {
            return memberCount;
        }

        public int getMaxMemberCount() {
            return maxMemberCount;
        }

        /**
         * Returns the live list, not a copy, so changes made through it alter this clan.
         */
        public ArrayList<CharacterInfo2> getMembers() {
            return members;
        }

        public String getMonarchCharacterName() {
            return monarchCharacterName;
        }

        public String getMonarchCharacterClass() {
            return monarchCharacterClass;
        }

        public String getMonarchCharacterId() {
            return monarchCharacterId;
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

        public void setClanId(String clanId) {
            this.clanId = clanId;
        }

        public void setEmblemData(String emblemData) {
            this.emblemData = emblemData;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setMaxMemberCount(int maxMemberCount) {
            this.maxMemberCount = maxMemberCount;
        }

        public void setMembers(ArrayList<CharacterInfo2> members) {
            this.members = members;
        }

        public void setMonarchCharacterName(String monarchCharacterName) {
            this.monarchCharacterName = monarchCharacterName;
        }

        public void setMonarchCharacterClass(String monarchCharacterClass) {
            this.monarchCharacterClass = monarchCharacterClass;
        }

        public void setMonarchCharacterId(String monarchCharacterId) {
            this.monarchCharacterId = monarchCharacterId;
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


    /**
     * Gson uses this no-arg constructor when it is present, so field initializers such as the ""
     * defaults take effect.
     */
    public CharacterInfo2() {
    }

    public int getActiveEquipSlot() {
        return activeEquipSlot;
    }

    public long getAdena() {
        return adena;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Null when the clan key was absent.
     */
    public Clan getClan() {
        return clan;
    }

    public String getCreateDate() {
        return createDate;
    }

    public float getExperiencePercentage() {
        return experiencePercentage;
    }

    public int getGameClass() {
        return gameClass;
    }

    public String getGameClassName() {
        return gameClassName;
    }

    public int getGender() {
        return gender;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastLogoutDate() {
        return lastLogoutDate;
    }

    public int getLevel4() {
        return level4;
    }

    public MagicDoll getMagicDoll() {
        return magicDoll;
    }

    public int getMaxHit() {
        return maxHit;
    }

    public int getMaxMana() {
        return maxMana;
    }

    public Polymorph getPolymorph() {
        return polymorph;
    }

    public ArrayList<EquipItem> getEquipSlotItems() {
        return equipSlotItems;
    }

    public int getStatCha() {
        return statCha;
    }

    public int getStatCon() {
        return statCon;
    }

    public int getStatDex() {
        return statDex;
    }

    public int getStatInt() {
        return statInt;
    }

    public int getStatStr() {
        return statStr;
    }

    public int getStatWis() {
        return statWis;
    }

    public void setClan(Clan clan) {
        this.clan = clan;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExperiencePercentage(float experiencePercentage) {
        this.experiencePercentage = experiencePercentage;
    }

    public void setGameClass(int gameClass) {
        this.gameClass = gameClass;
    }

    public void setGameClassName(String gameClassName) {
        this.gameClassName = gameClassName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastLogoutDate(String lastLogoutDate) {
        this.lastLogoutDate = lastLogoutDate;
    }

    /**
     * Builds a debug string from the scalar fields plus equipSlotItems and clan. Clan defines no
     * toString, so the clan part prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "CharacterLinM{" +
                "gameClass=" + gameClass +
                ", gender=" + gender +
                ", level=" + level4 +
                ", exp=" + experiencePercentage +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", lastLogoutDate='" + lastLogoutDate + '\'' +
                ", alignment=" + alignment +
                ", statStr=" + statStr +
                ", statDex=" + statDex +
                ", statCon=" + statCon +
                ", statWis=" + statWis +
                ", statCha=" + statCha +
                ", statInt=" + statInt +
                ", maxHit=" + maxHit +
                ", maxMana=" + maxMana +
                ", activiEquipSlot=" + activeEquipSlot +
                ", slotItems=" + equipSlotItems +
                ", createDate='" + createDate + '\'' +
                ", adena=" + adena +
                ", clan=" + clan +
                '}';
    }

    /**
     * Passes the profile to the superclass constructor only. Every field declared here keeps its
     * initial value: gameClassName and the date strings are "", and clan, polymorph, magicDoll and
     * equipSlotItems are null.
     */
    public CharacterInfo2(UserProfile profile) {
        super(profile);
    }
}
