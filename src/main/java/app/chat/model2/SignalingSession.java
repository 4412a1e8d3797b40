/*
 * Represents one signalling exchange read by Gson from JSON. It combines a tid, an action and an
 * authKey with a nested PlayerInfo, a nested SignalServer and a keep-alive interval.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class SignalingSession {
    @SerializedName("tid")
    public String tid;

    @SerializedName("action")
    public String action;

    @SerializedName("authKey")
    public String authKey;

    @SerializedName("player")
    public PlayerInfo player;

    @SerializedName("mediaSignalServer")
    public SignalServer mediaSignalServer;

    /**
     * keepAliveInterval is an Integer with no unit stated here, and it is null when the key is
     * absent.
     */
    @SerializedName("keepAliveInterval")
    public Integer keepAliveInterval;

    @Override
    public String toString() {
        // The nested player and server are null-checked before their toString is called, and the
        // text ends with Object's class name and hash code.
        return "{" +
                "tid=" + tid + '\'' +
                ", action=" + action + '\'' +
                ", authKey=" + authKey + '\'' +
                ", player=" + (player != null ? player.toString() : "null") + '\'' +
                ", mediaSignalServer=" + (mediaSignalServer != null ? mediaSignalServer.toString() : "null") + '\'' +
                ", keepAliveInterval=" + keepAliveInterval + '\'' +
                "} " + super.toString();
    }
}
