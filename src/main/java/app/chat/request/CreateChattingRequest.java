/*
 * Request for /chat/createChatting carrying the creator's game user id and a list of CharacterInfo
 * entries for the users to invite; the constructor passes PATH as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import f.h.b.a.a.j.request.item.CharacterInfo;

public class CreateChattingRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/createChatting";

    /**
     * 게임유저 고유 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;
    /**
     * 초대 유저 정보 리스트
     */
    @SerializedName("inviteUserInfoList")
    public List<CharacterInfo> inviteUserInfoList;

    public CreateChattingRequest() {
        super(PATH);
    }
}
