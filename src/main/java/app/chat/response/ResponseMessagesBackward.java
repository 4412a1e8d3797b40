/*
 * Holds one page of the message-list reply: a channel id, a date bucket start, two cursor strings,
 * a message count and the list of ChatMessage entries that Gson parses from the JSON. Any key that
 * is absent stays null. toString renders all six fields and then appends the base response text
 * for logging.
 */
package app.chat.response;

import app.chat.model2.ChatMessage;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;
import java.util.List;

public class ResponseMessagesBackward extends BaseResponse {
    @SerializedName("channelId") public String channelId;
    /**
     * A boxed Long, so it stays null when the reply leaves it out.
     */
    @SerializedName("dateBucketStart") public Long dateBucketStart;
    @SerializedName("backwardCursor") public String backwardCursor;
    @SerializedName("forwardCursor") public String forwardCursor;
    /**
     * Parsed separately from messageInfoList; nothing here checks that it equals the list size.
     */
    @SerializedName("messageCount") public Integer messageCount;
    @SerializedName("messageInfoList") public List<ChatMessage> messageInfoList;

    @Override
    public String toString() {
        // A null list prints as null; otherwise its elements print inside square brackets.
        return "ResponseMessagesBackward{" +
                "channelId=" + channelId + '\'' +
                ", dateBucketStart=" + dateBucketStart + '\'' +
                ", backwardCursor=" + backwardCursor + '\'' +
                ", forwardCursor=" + forwardCursor + '\'' +
                ", messageCount=" + messageCount + '\'' +
                ", messageInfoList=" + (messageInfoList != null ? Arrays.toString(messageInfoList.toArray()) : "null") +
                '}'  + " " + super.toString();
    }
}
