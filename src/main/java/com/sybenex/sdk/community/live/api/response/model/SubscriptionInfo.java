/*
 * Gson-bound subscription settings: a subscribe URL, a topic name, a server destination, and login
 * and passcode strings, stored exactly as received.
 */
package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionInfo {

    @SerializedName("subscribeUrl")
    public String subscribeUrl;

    @SerializedName("topicName")
    public String topicName;

    @SerializedName("serverAppDest")
    public String serverAppDest;

    @SerializedName("login")
    public String login;

    @SerializedName("passcode")
    public String passcode;
}
