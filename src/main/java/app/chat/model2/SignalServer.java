/*
 * Holds the HTTP host and WebSocket URL of a media signalling server as Strings, and
 * SignalingSession nests one of these under mediaSignalServer.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class SignalServer {
    @SerializedName("httpHost")
    public String httpHost;

    @SerializedName("webSocketUrl")
    public String webSocketUrl;

    @Override
    public String toString() {
        return "{" +
                "httpHost=" + httpHost + '\'' +
                ", webSocketUrl='" + webSocketUrl + "}";
    }
}
