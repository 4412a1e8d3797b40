/*
 * Reply to starting voice chat, holding mic flags, the member's role and a nested SignalingSession
 * with media signaling details.
 */
package app.chat.response;

import app.chat.model2.SignalingSession;
import com.google.gson.annotations.SerializedName;

public class StartVoiceChatResponse extends BaseResponse {

    /**
     * banMic, userMicOffed and userMicOffedForced are separate nullable flags; this class does not
     * merge them into one mic state.
     */
    @SerializedName("banMic")
    public Boolean banMic;

    @SerializedName("userMicOffed")
    public Boolean userMicOffed;

    @SerializedName("userMicOffedForced")
    public Boolean userMicOffedForced;

    @SerializedName("groupUserRole")
    public String groupUserRole;

    /**
     * Stays null when the key is absent, so check it before use.
     */
    @SerializedName("mediaSignalInfo")
    public SignalingSession mediaSignalInfo;

    @Override
    public String toString() {
        return "ResponseStartVoiceChat{" +
                "banMic=" + banMic +
                "', userMicOffed=" + userMicOffed +
                "', userMicOffedForced=" + userMicOffedForced +
                "', groupUserRole=" + groupUserRole +
                "', mediaSignalInfo=" + (mediaSignalInfo != null ? mediaSignalInfo.toString() : "null") +
                "} " + super.toString();
    }
}
