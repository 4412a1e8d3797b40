/*
 * Response with one nullable banInvitation flag; the flag stays null when the key is absent from
 * the JSON.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class BanInvitationResponse extends BaseResponse {

    @SerializedName("banInvitation")
    public Boolean banInvitation;

    @Override
    public String toString() {
        return "ResponseBanInvitation{" +
                "banInvitation=" + banInvitation +
                "} " + super.toString();
    }
}
