/*
 * Plain holder of voice settings: the talk limit and current count, an activation value, a default
 * status and a transport type, all public and left at 0 or null until assigned; toString lists all
 * five.
 */
package com.sybenex.nc2sdk.channel.api;

public class Voice {

    public int maxTalkCount;
    public int voiceActivated;
    public String defaultVoiceStatus;
    public int currentTalkCount;
    public String transportType;

    @Override
    public String toString() {
        return "Voice{" +
                "maxTalkCount=" + maxTalkCount +
                ", voiceActivated=" + voiceActivated +
                ", defaultVoiceStatus='" + defaultVoiceStatus + '\'' +
                ", currentTalkCount=" + currentTalkCount +
                ", transportType='" + transportType + '\'' +
                '}';
    }
}
