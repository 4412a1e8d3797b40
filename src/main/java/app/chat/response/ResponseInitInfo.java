/*
 * Wraps a GroupPermissions object read from the featureInfo key; toString prints it through string
 * concatenation, which yields null when it is absent.
 */
package app.chat.response;

import app.chat.model2.GroupPermissions;
import com.google.gson.annotations.SerializedName;

public class ResponseInitInfo extends BaseResponse {
    @SerializedName("featureInfo")
    public GroupPermissions featureInfo;

    public ResponseInitInfo() {

    }

    @Override
    public String toString() {
        return "ResponseInitInfo{" +
                "featureInfo=" + featureInfo +
                "} " + super.toString();
    }
}
