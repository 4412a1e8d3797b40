/*
 * Gson holder for a cursor string, two boxed counts and a list of GroupMember, each read from the
 * key in its @SerializedName.
 */
package app.chat.response;

import app.chat.model2.GroupMember;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseChannelUserList extends BaseResponse {
    @SerializedName("cursor")
    public String cursor;
    /**
     * totalCount and count are independent fields; nothing here ties either one to the size of the
     * list.
     */
    @SerializedName("totalCount")
    public Integer totalCount;
    @SerializedName("count")
    public Integer count;
    @SerializedName("groupUserInfoList")
    public List<GroupMember> groupUserInfoList;

    public ResponseChannelUserList() {

    }

    @Override
    public String toString() {
        // The list prints through Arrays.toString on a toArray copy, so each member shows its own
        // toString; a null list prints null and an empty one [].
        return "ResponseChannelUserList{" +
                "cursor=" + cursor+ '\'' +
                ", totalCount="+totalCount+'\'' +
                ", count="+count+'\'' +
                ", groupUserInfoList="+(groupUserInfoList != null ? Arrays.toString(groupUserInfoList.toArray()): "null")+
                "} " + super.toString();
    }
}
