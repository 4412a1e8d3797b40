/*
 * Wraps a single GroupChannelInfo parsed from the channelInfo key; toString prints it, or "null"
 * when the key was absent, before the inherited text.
 */
package app.chat.response;

import app.chat.model2.GroupChannelInfo;
import com.google.gson.annotations.SerializedName;

public class ResponseChannelInfo extends BaseResponse {
    @SerializedName("channelInfo")
    public GroupChannelInfo channelInfo;

    public ResponseChannelInfo() {

    }

    @Override
    public String toString() {
        return "ResponseChannelInfo{" +
                "channelInfo=" + (channelInfo != null ? channelInfo.toString() : "null") +
                "} " + super.toString();
    }
}
