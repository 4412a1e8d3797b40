/*
 * Holds a boxed activeUser flag and a boxed dateLastActivated value, both null when absent.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseCheckActiveUser extends BaseResponse {
    @SerializedName("activeUser")
    public Boolean activeUser;
    @SerializedName("dateLastActivated")
    public Long dateLastActivated;

    public ResponseCheckActiveUser() {

    }

    @Override
    public String toString() {
        // With activeUser true and dateLastActivated 5, the output begins
        // ResponseCheckActiveUser{activeUser=true'dateLastActivated=5'}.
        return "ResponseCheckActiveUser{" +
                "activeUser=" + activeUser +
                "'dateLastActivated="+dateLastActivated +
                "'} " + super.toString();
    }
}
