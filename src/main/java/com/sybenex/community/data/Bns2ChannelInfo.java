package com.sybenex.community.data;

/**
 * BNS2 character profile built on UserProfile and filled by Gson from the gamedata
 * payload (GameChannelUtils.parseBns2Channel). Only the class name is added to the shared fields.
 */
public class Bns2ChannelInfo extends UserProfile {
    private String gameClassName;

    public Bns2ChannelInfo() {
    }

    public Bns2ChannelInfo(UserProfile profile) {
        super(profile);
    }

    public String getGameClassName() {
        return gameClassName;
    }
}
