/*
 * Response carrying a list of ProfileInfo. toString prints the list, or the word null when it is
 * absent, and then appends BaseResponse's own text.
 */
package app.chat.response;

import app.chat.model2.ProfileInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AnonymousProfileListResponse extends BaseResponse {

    @SerializedName("profileInfoList")
    public List<ProfileInfo> profileInfoList;

    @Override
    public String toString() {
        return "ResponseAnonymousProfileList{" +
                "profileInfoList=" + (profileInfoList != null ? profileInfoList.toString() : "null") +
                "} " + super.toString();
    }
}
