/*
 * A response that carries a paging cursor, a count and a list of GroupUserInfo members in addition
 * to BaseResponse's data. toString prints the list through Arrays.toString, which calls each
 * element's own toString, and prints null when the list is absent.
 */
package app.chat.response;

import app.chat.model2.GroupUserInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseDeportedUserList extends BaseResponse {
    @SerializedName("cursor")             public String cursor;
    @SerializedName("count")              public Integer count;
    @SerializedName("groupUserInfoList")  public List<GroupUserInfo> groupUserInfoList;

    @Override
    public String toString() {
        return "ResponseDeportedUserList{" +
                "cursor=" + cursor + '\'' +
                ", count=" + count + '\'' +
                ", groupUserInfoList="
                + (groupUserInfoList != null ? Arrays.toString(groupUserInfoList.toArray()) : "null")
                + "} " + super.toString();
    }
}
