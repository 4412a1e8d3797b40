/*
 * Reply carrying ChatCredentials under the subscriptionInfo key.
 */
package app.chat.response;

import app.chat.model2.ChatCredentials;
import com.google.gson.annotations.SerializedName;

public class SubscriptionInfoResponse extends BaseResponse {

    @SerializedName("subscriptionInfo")
    public ChatCredentials subscriptionInfo;

    public String subscriptionId;

    @Override
    public String toString() {
        return "ResponseSubscriptionInfo{" +
                ", subscriptionInfo=" + (subscriptionInfo != null ? subscriptionInfo.toString() : "null") +
                "} " + super.toString();
    }
}
