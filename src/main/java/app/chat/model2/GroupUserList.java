/*
 * Holds one page of group members parsed from JSON, with a total count and a page count alongside
 * the list.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class GroupUserList {
    @SerializedName("totalCount")
    public Integer totalCount;

    @SerializedName("count")
    public Integer count;

    @SerializedName("groupUserInfoList")
    public List<GroupMember> groupUserInfoList;

    @Override
    public String toString() {
        // Elements are printed through Arrays.toString; the class extends only Object, so
        // super.toString appends the class name and hash code.
        return "{" +
                "totalCount=" + totalCount + '\'' +
                ", count=" + count + '\'' +
                ", groupUserInfoList="
                + (groupUserInfoList != null ? Arrays.toString(groupUserInfoList.toArray()) : "null")
                + "} " + super.toString();
    }
}
