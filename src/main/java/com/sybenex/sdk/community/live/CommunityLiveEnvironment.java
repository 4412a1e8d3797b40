/*
 * Holds the Lime and Nemo API base URLs, filled by Gson from a JSON object whose "network" member
 * carries "limeUrl" and "nemoUrl". The getters fall back to built-in defaults when no network
 * section was parsed.
 */
package com.sybenex.sdk.community.live;

import com.google.gson.annotations.SerializedName;

public class CommunityLiveEnvironment {
    private final static String TAG = "CommunityLiveEnvironment";
    private static final String DEFAULT_URL_LIVE_API = "https://lime-api.vendor.example";
    private static final String DEFAULT_URL_NEMO_API = "https://emoticon.vendor.example/api/rest";

    @SerializedName("network")
    private Network network;

    public class Network {
        @SerializedName("limeUrl")
        String limeUrl;
        @SerializedName("nemoUrl")
        String nemoUrl;
    }

    public String getLimeApiUrl() {
        // The defaults apply only when the whole "network" object is absent. If it is present but
        // lacks "limeUrl", this returns null.
        return network != null ? network.limeUrl : DEFAULT_URL_LIVE_API;
    }

    public String getNemoApiUrl() {
        return network != null ? network.nemoUrl : DEFAULT_URL_NEMO_API;
    }
}
