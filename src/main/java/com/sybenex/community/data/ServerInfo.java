/*
 * Binds a server's id and name from JSON using the snake_case keys "server_id" and "server_name";
 * the id stays a string.
 */
package com.sybenex.community.data;

import com.google.gson.annotations.SerializedName;

public class ServerInfo {
    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


}
