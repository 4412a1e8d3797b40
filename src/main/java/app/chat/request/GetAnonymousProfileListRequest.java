/*
 * Request for /chat/getAnonymousProfileList whose only payload is a game code; the constructor
 * sets PATH as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetAnonymousProfileListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getAnonymousProfileList";

    /**
     * 게임코드
     */
    @SerializedName("gameCode")
    public String gameCode;

    public GetAnonymousProfileListRequest() {
        super(PATH);
    }
}
