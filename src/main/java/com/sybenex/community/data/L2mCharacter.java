package com.sybenex.community.data;

import java.io.Serializable;

/**
 * L2M character profile built on UserProfile and filled by Gson from the gamedata payload
 * (GameChannelUtils.parseL2mChannel), or copied from a stored CharacterDB row by CharacterMapper.
 */
public class L2mCharacter extends UserProfile {
    private String clanId;
    private String jobName;
    private int gender;
    private String className;
    private String grade;
    private String adena;
    private double experiencePercentage;
    private Clan clan;
    private Guild guild;
    private Polymorph polymorph;

    /**
     * The clan the character belongs to; only its name is shown.
     */
    public static class Clan implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The character's guild; the id is also the grade code its name is coloured by.
     */
    public static class Guild implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public L2mCharacter() {
    }

    public L2mCharacter(UserProfile profile) {
        super(profile);
    }

    public String getClanId() {
        return clanId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getClassName() {
        return className;
    }

    public String getGrade() {
        return grade;
    }

    public String getAdena() {
        return adena;
    }

    public double getExperiencePercentage() {
        return experiencePercentage;
    }

    public Clan getClan() {
        return clan;
    }

    public Guild getGuild() {
        return guild;
    }

    /** The form the character has taken; its buff card's name is shown on the profile. */
    public static class Polymorph implements Serializable {
        private BuffCard buffCard;

        public BuffCard getBuffCard() {
            return buffCard;
        }
    }

    public static class BuffCard implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public Polymorph getPolymorph() {
        return polymorph;
    }
}
