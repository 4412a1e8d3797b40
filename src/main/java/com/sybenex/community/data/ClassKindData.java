package com.sybenex.community.data;

import java.io.Serializable;

/**
 * TRICKSTERM character profile built on UserProfile and filled by Gson from the gamedata payload
 * (GameChannelUtils.parseTricksterChannel), or copied from a stored CharacterDB row by
 * CharacterMapper. The detail holds the clan, rank name and power the profile screen shows.
 */
public class ClassKindData extends UserProfile {
    private String classId;
    private String jobName;
    private String className;
    private String clanId;
    private String raceName;
    private float exp = -1;
    private String title;
    private Detail detail;

    /**
     * The game-side detail: pledge id, rank name, combat power and clan.
     */
    public static class Detail implements Serializable {
        private String id;
        private String rankName;
        private long power;
        private ClanInfo clanInfo;

        public String getId() {
            return id;
        }

        public String getRankName() {
            return rankName;
        }

        public long getPower() {
            return power;
        }

        public ClanInfo getClanInfo() {
            return clanInfo;
        }
    }

    /**
     * The clan of the character; only its name is shown.
     */
    public static class ClanInfo implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public ClassKindData() {
    }

    public ClassKindData(UserProfile profile) {
        super(profile);
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getClassName() {
        return className;
    }

    public String getClanId() {
        return clanId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }

    public String getRaceName() {
        return raceName;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Detail getDetail() {
        return detail;
    }
}
