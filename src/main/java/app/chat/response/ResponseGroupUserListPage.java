/*
 * Same fields, JSON keys and printing as ResponseGroupUserList, declared as a separate type that
 * extends BaseResponse directly.
 */
package app.chat.response;

import app.chat.model2.GroupMember;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseGroupUserListPage extends BaseResponse {

    @SerializedName("cursor")
    public String cursor;
    @SerializedName("totalCount")
    public Integer totalCount;
    @SerializedName("count")
    public Integer count;
    @SerializedName("groupUserInfoList")
    public List<GroupMember> groupUserInfoList;

    public ResponseGroupUserListPage() {

    }

    @Override
    public String toString() {
        // The label printed here is ResponseGroupUserList, so the text from this type and from
        // that one reads alike, and only the object's runtime class tells them apart.
        return "ResponseGroupUserList{" +
                "cursor=" + cursor + '\'' +
                ", totalCount=" + totalCount + '\'' +
                ", count=" + count + '\'' +
                ", groupUserInfoList=" + (groupUserInfoList != null ? Arrays.toString(groupUserInfoList.toArray()) : "null")+
                "} " + super.toString();
    }
}
