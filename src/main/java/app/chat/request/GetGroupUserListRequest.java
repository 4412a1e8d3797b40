/*
 * Paged request for /chat/getGroupUserList: a group user id, a channel id, a cursor and a maximum
 * count per page. Cursor and count are boxed and stay null until the caller sets them.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetGroupUserListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getGroupUserList";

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

    public GetGroupUserListRequest() {
        super(PATH);
    }
}
