/*
 * Holds a groupId and the GroupMember list under groupUserInfoList, with only the implicit
 * no-argument constructor. toString prints each member through its own toString, [] for an empty
 * list and null for a missing one.
 */
package app.chat.response;

import app.chat.model2.GroupMember;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseInvitationUserList extends BaseResponse {
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("groupUserInfoList")
    public List<GroupMember> groupUserInfoList;

    @Override
    public String toString() {
        return "ResponseInvitationUserList{" +
                "groupId=" + groupId+ '\'' +
                ", groupUserInfoList="+(groupUserInfoList != null ? Arrays.toString(groupUserInfoList.toArray()): "null")+
                "} " + super.toString();
    }
}
