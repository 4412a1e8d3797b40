/*
 * Paged request for /chat/getGroupUserListForManager with the acting group user id, a cursor and a
 * maximum count; unlike GetGroupUserListRequest it carries no channel id.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetGroupUserListForManagerRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getGroupUserListForManager";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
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

    public GetGroupUserListForManagerRequest() {
        super(PATH);
    }
}
