/*
 * Paged request for /chat/getChannelUserList: a group user id and channel id, plus a cursor and a
 * maximum count per page. The cursor and count are boxed and stay null until the caller sets them.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetChannelUserListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getChannelUserList";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 채널 고유 아이디
     */
    @SerializedName("channelId")
    public String channelId;
    /**
     * 조회 커서
     */
    @SerializedName("cursor")
    public String cursor;
    /**
     * 조회 건수
     */
    @SerializedName("maxListCount")
    public Integer maxListCount;

    public GetChannelUserListRequest() {
        super(PATH);
    }
}
