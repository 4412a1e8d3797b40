/*
 * Same two fields and keys as ResponseChangeInvitationUrl, an inviteToken string and a boxed
 * invitable flag, and the same printed shape.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseInvitationUrl extends BaseResponse {

    @SerializedName("inviteToken")
    public String inviteToken;
    @SerializedName("invitable")
    public Boolean invitable;

    public ResponseInvitationUrl() {

    }

    @Override
    public String toString() {
        return "ResponseInvitationUrl{"+
                "inviteToken="+inviteToken+"', invitable="+invitable+"} " +super.toString();
    }
}
