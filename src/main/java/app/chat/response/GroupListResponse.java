/*
 * Response holding a list of GroupInfo. toString copies the list to an array and prints it with
 * Arrays.toString, or prints null when the list is absent, before BaseResponse's text.
 */
package app.chat.response;

import app.chat.model2.GroupInfo;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class GroupListResponse extends BaseResponse {

    @SerializedName("groupInfoList")
    public List<GroupInfo> groupInfoList;

    @Override
    public String toString() {
        return "ResponseGroupList{" +
                "groupInfoList=" + (groupInfoList != null ? Arrays.toString(groupInfoList.toArray()) : "null") +
                "} " + super.toString();
    }
}
