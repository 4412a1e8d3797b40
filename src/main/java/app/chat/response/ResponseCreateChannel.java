/*
 * Holds the group channel info that Gson reads from a create-channel reply, and prints it after
 * the base response text so the whole reply can be logged.
 */
package app.chat.response;

import app.chat.model2.GroupChannelInfo;
import com.google.gson.annotations.SerializedName;

public class ResponseCreateChannel extends BaseResponse {

    @SerializedName("channelInfo")
    public GroupChannelInfo channelInfo;

    @Override
    public String toString() {
        // A null channelInfo prints as the word null instead of throwing, and the base response
        // text follows after one space.
        return "ResponseCreateChannel{" +
                "channelInfo=" + (channelInfo != null ?  channelInfo.toString() : "null") +
                '}' + " " + super.toString();
    }
}
