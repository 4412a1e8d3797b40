/*
 * Reply to a sent message carrying a guid and a seq, both as strings; toString appends
 * BaseResponse's fields.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class SendMessageResponse extends BaseResponse {

    @SerializedName("guid")
    public String guid;

    @SerializedName("seq")
    public String seq;

    @Override
    public String toString() {
        return "ResponseSendMessage{" +
                "guid=" + guid +
                "'seq=" + seq +
                "} " + super.toString();
    }
}
