/*
 * Gson holder for an inviteToken string and a boxed invitable flag; toString prints both, then the
 * inherited text.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseChangeInvitationUrl extends BaseResponse {
    @SerializedName("inviteToken")
    public String inviteToken;
    @SerializedName("invitable")
    public Boolean invitable;

    @Override
    public String toString() {
        return "ResponseChangeInvitationUrl{" +
                "inviteToken=" + inviteToken + '\'' +
                ", invitable=" + invitable +
                "} " + super.toString();
    }
}
