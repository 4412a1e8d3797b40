/*
 * Carries one boxed banInvitation flag, null when the key is absent; toString prints it before the
 * inherited text.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseUnbanInvitation extends BaseResponse {

    @SerializedName("banInvitation")
    public Boolean banInvitation;

    public ResponseUnbanInvitation() {
    }

    @Override
    public String toString() {
        return "ResponseUnbanInvitation{" +
                "banInvitation=" + banInvitation +
                "} " + super.toString();
    }
}
