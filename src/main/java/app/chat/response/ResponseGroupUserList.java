/*
 * Gson holder for a cursor string, boxed totalCount and count, and a GroupMember list under
 * groupUserInfoList.
 */
package app.chat.response;

import app.chat.model2.GroupMember;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseGroupUserList extends BaseResponse {

    /**
     * The cursor is kept as an opaque String; nothing in this type reads or parses it.
     */
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("totalCount")
    public Integer totalCount;
    @SerializedName("count")
    public Integer count;
    @SerializedName("groupUserInfoList")
    public List<GroupMember> groupUserInfoList;

    public ResponseGroupUserList() {

    }

    @Override
    public String toString() {
        // Members print via Arrays.toString on a toArray copy, each through its own toString; an
        // empty list gives [] and a missing one gives null.
        return "ResponseGroupUserList{" +
                "cursor=" + cursor + '\'' +
                ", totalCount=" + totalCount + '\'' +
                ", count=" + count + '\'' +
                ", groupUserInfoList=" + (groupUserInfoList != null ? Arrays.toString(groupUserInfoList.toArray()) : "null")+
                "} " + super.toString();
    }
}
