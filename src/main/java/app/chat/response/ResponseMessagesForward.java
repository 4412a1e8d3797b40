/*
 * Holds one page of the message-list reply: a channel id, a date bucket start, a backward and a
 * forward cursor, a count and a list of ChatMessage entries that Gson fills from the JSON. Absent
 * keys leave fields null. toString renders every field and then appends the base response text.
 */
package app.chat.response;

import app.chat.model2.ChatMessage;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseMessagesForward extends BaseResponse {
    @SerializedName("channelId") public String channelId;
    /**
     * Boxed Long; it is null when the reply has no such key.
     */
    @SerializedName("dateBucketStart") public Long dateBucketStart;
    @SerializedName("backwardCursor") public String backwardCursor;
    @SerializedName("forwardCursor") public String forwardCursor;
    /**
     * Read on its own from the JSON; it is not checked against the length of messageInfoList.
     */
    @SerializedName("messageCount") public Integer messageCount;
    @SerializedName("messageInfoList") public List<ChatMessage> messageInfoList;

    @Override
    public String toString() {
        // Elements print through Arrays.toString, so two messages m1 and m2 show as [m1, m2].
        return "ResponseMessagesForward{" +
                "channelId=" + channelId + '\'' +
                ", dateBucketStart=" + dateBucketStart + '\'' +
                ", backwardCursor=" + backwardCursor + '\'' +
                ", forwardCursor=" + forwardCursor + '\'' +
                ", messageCount=" + messageCount + '\'' +
                ", messageInfoList=" + (messageInfoList != null ? Arrays.toString(messageInfoList.toArray()) : "null") +
                '}'  + " " + super.toString();
    }
}
