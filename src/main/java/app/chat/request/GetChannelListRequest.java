/*
 * Request for /chat/getChannelList carrying only the requesting group user id, with PATH as its
 * method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetChannelListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getChannelList";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;

    public GetChannelListRequest() {
        super(PATH);
    }
}
