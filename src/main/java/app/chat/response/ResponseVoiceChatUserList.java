/*
 * Maps string keys to GroupUserList pages parsed from a JSON object; toString relies on the map's
 * own toString, which prints each key together with its value's toString.
 */
package app.chat.response;

import app.chat.model2.GroupUserList;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

public class ResponseVoiceChatUserList extends BaseResponse {
    @SerializedName("channelInfoList") public Map<String, GroupUserList> channelInfoList;

    @Override
    public String toString() {
        return "ResponseVoiceChatUserList{" +
                ", channelInfoList=" + (channelInfoList != null ? channelInfoList.toString() : "null") +
                '}' + " " + super.toString();
    }
}
