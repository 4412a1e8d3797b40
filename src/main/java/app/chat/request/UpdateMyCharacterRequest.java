/*
 * Request for /chat/updateMyCharacter whose only payload is a list of game user ids.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateMyCharacterRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateMyCharacter";

    /**
     * 게임유저 고유 아이디 정보 리스트
     */
    @SerializedName("gameUserIds")
    public List<String> gameUserIds;

    public UpdateMyCharacterRequest() {
        super(PATH);
    }
}
