/*
 * Request for /chat/inviteUser carrying the inviting group user id and a list of CharacterInfo
 * entries for the invitees; the constructor hands PATH to ChatRequest as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import f.h.b.a.a.j.request.item.CharacterInfo;

public class InviteUserRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/inviteUser";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 초대 유저 정보 리스트
     */
    @SerializedName("inviteUserInfoList")
    public List<CharacterInfo> inviteUserInfoList;

    public InviteUserRequest() {
        super(PATH);
    }
}
