/*
 * Holds the blocked-user reply: a count and a list of DeporterInfo entries that Gson fills from
 * the JSON, both null if absent. toString prints both and then the base response text.
 */
package app.chat.response;

import app.chat.model2.DeporterInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseMyBlockedUserList extends BaseResponse {

    /**
     * Parsed separately from the list; nothing checks that it matches the list's size.
     */
    @SerializedName("count") public Integer count;
    @SerializedName("chatBlockedGroupUserInfoList") public List<DeporterInfo> chatBlockedGroupUserInfoList;

    @Override
    public String toString() {
        return "ResponseMyBlockedUserList{" +
                "count=" + count + '\'' +
                ", chatBlockedGroupUserInfoList=" + (chatBlockedGroupUserInfoList != null ? Arrays.toString(chatBlockedGroupUserInfoList.toArray()) : "null") +
                '}'  + " " + super.toString();
    }
}
