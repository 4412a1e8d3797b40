/*
 * Carries the values a chat connection reads from one JSON object, which Gson binds through
 * @SerializedName to five public String fields.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class ChatCredentials {

    @SerializedName("topicName")
    public String topicName;

    @SerializedName("subscribeUrl")
    public String subscribeUrl;

    @SerializedName("login")
    public String login;

    @SerializedName("passcode")
    public String passcode;

    @SerializedName("serverAppDest")
    public String serverAppDest;

    @Override
    public String toString() {
        // Concatenates all five fields, login and passcode included, so the returned text holds
        // them exactly as received.
        return "{" +
                "topicName=" + topicName + '\'' +
                ", subscribeUrl='" + subscribeUrl + '\'' +
                ", login='" + login + '\'' +
                ", passcode='" + passcode + '\'' +
                ", serverAppDest='" + serverAppDest +
                "}";
    }
}
