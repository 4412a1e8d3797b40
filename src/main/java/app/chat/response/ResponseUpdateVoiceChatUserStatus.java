/*
 * A voice chat status response carrying ban flags for chat and microphone, the user's own mute and
 * microphone-off flags, presence flags and push status, in addition to BaseResponse's data.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseUpdateVoiceChatUserStatus extends BaseResponse {
    /**
     * Each flag is followed by a Long with a matching date-prefixed name; the two are read
     * separately, so a flag may be set while its date is null.
     */
    @SerializedName("banChat")                   public Boolean banChat;
    @SerializedName("dateBanChat")               public Long dateBanChat;
    @SerializedName("banMic")                    public Boolean banMic;
    @SerializedName("dateBanMic")                public Long dateBanMic;
    @SerializedName("userVoiceMuted")            public Boolean userVoiceMuted;
    @SerializedName("dateUserVoiceMuted")        public Long dateUserVoiceMuted;
    @SerializedName("userMicOffed")              public Boolean userMicOffed;
    @SerializedName("dateUserMicOffed")          public Long dateUserMicOffed;
    @SerializedName("inChat")                    public Boolean inChat;
    @SerializedName("inVoiceChat")               public Boolean inVoiceChat;
    @SerializedName("pushStatus")                public Boolean pushStatus;

    @Override
    public String toString() {
        // Prints every flag and date in declaration order, then appends BaseResponse's text.
        return "ResponseUpdateVoiceChatUserStatus{" +
                "banChat=" + banChat + '\'' +
                ", dateBanChat=" + dateBanChat + '\'' +
                ", banMic=" + banMic + '\'' +
                ", dateBanMic=" + dateBanMic + '\'' +
                ", userVoiceMuted=" + userVoiceMuted + '\'' +
                ", dateUserVoiceMuted=" + dateUserVoiceMuted + '\'' +
                ", userMicOffed=" + userMicOffed + '\'' +
                ", dateUserMicOffed=" + dateUserMicOffed + '\'' +
                ", inChat=" + inChat + '\'' +
                ", inVoiceChat=" + inVoiceChat + '\'' +
                ", pushStatus=" + pushStatus +
                '}' + " " + super.toString();
    }
}
