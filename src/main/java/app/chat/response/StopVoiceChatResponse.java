/*
 * Reply to stopping voice chat with two strings, action and tid; toString prints tid, then action,
 * then BaseResponse's fields.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class StopVoiceChatResponse extends BaseResponse {

    @SerializedName("action")
    public String action;

    @SerializedName("tid")
    public String tid;

    @Override
    public String toString() {
        return "ResponseStopVoiceChat{" +
                "tid=" + tid +
                "', action=" + action +
                "} " + super.toString();
    }
}
