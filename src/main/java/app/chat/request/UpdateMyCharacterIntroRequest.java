/*
 * Request for /chat/updateMyCharacterIntro carrying the new intro text and the game user id it
 * belongs to.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UpdateMyCharacterIntroRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateMyCharacterIntro";

    /**
     * 변경할 소개 글
     */
    @SerializedName("intro")
    public String intro;
    /**
     * 게임유저 고유 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;

    public UpdateMyCharacterIntroRequest() {
        super(PATH);
    }
}
