/*
 * Holds ChatCredentials from the subscriptionInfo key and a loginId field without @SerializedName;
 * toString prints only the credentials, then the inherited text.
 */
package app.chat.response;

import app.chat.model2.ChatCredentials;
import com.google.gson.annotations.SerializedName;

public class ResponseLoginNGP extends BaseResponse {

    public String loginId;
    @SerializedName("subscriptionInfo")
    public ChatCredentials subscriptionInfo;

    public ResponseLoginNGP() {

    }

    @Override
    public String toString() {
        return "ResponseLoginNGP{" +
                ", subscriptionInfo=" + (subscriptionInfo != null ? subscriptionInfo.toString() : "null") +
                "} " + super.toString();
    }
}
