/*
 * Pairs a group id with a list of GameCharacter profiles read from the JSON. toString expands the
 * list through each element's toString, prints null when the list is absent, and then appends
 * BaseResponse's text.
 */
package app.chat.response;

import app.chat.model2.GameCharacter;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseProfileList extends BaseResponse {
    @SerializedName("groupId")          public String groupId;
    @SerializedName("profileInfoList")  public List<GameCharacter> profileInfoList;

    @Override
    public String toString() {
        return "ResponseProfileList{" +
                "groupId=" + groupId + '\'' +
                ", profileInfoList="
                + (profileInfoList != null ? Arrays.toString(profileInfoList.toArray()) : "null")
                + "} " + super.toString();
    }
}
