/*
 * Reads a JSON object that holds a servers array and a single top-level port, with Gson building
 * one ServerEntry for each array element.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ServerList {

    @SerializedName("servers")
    public List<ServerEntry> servers;

    @SerializedName("port")
    public Integer port;

    /**
     * ServerEntry is a non-static inner class that holds the url, host and isp Strings for one
     * server.
     */
    public class ServerEntry {
        @SerializedName("url")
        public String url;

        @SerializedName("host")
        public String host;

        @SerializedName("isp")
        public String isp;

        @Override
        public String toString() {
            return "{" +
                    "url=" + url + '\'' +
                    ", host='" + host + '\'' +
                    ", isp='" + isp +
                    "}";
        }
    }

    @Override
    public String toString() {
        // A null servers list prints null; otherwise each entry prints through
        // ServerEntry.toString in list order.
        return "{" +
                "servers=" + (servers != null ? Arrays.toString(servers.toArray()) : "null") + '\'' +
                ", port='" + port +
                "}";
    }
}
