/*
 * Login request for /chat/login/loginNGP carrying a game code, device id, client type and locale.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class LoginNgpRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/login/loginNGP";

    /**
     * 게임 코드
     */
    @SerializedName("gameCode")
    public String gameCode;

    /**
     * 디바이스 아이디
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * 클라이언트 타입
     */
    @SerializedName("clientType")
    public String clientType = "MOBILE";

    /**
     * 언어
     */
    @SerializedName("locale")
    public String locale;

    /**
     * clientType already holds "MOBILE" from its initializer; a caller changes it only by
     * assigning the field.
     */
    public LoginNgpRequest() {
        super(PATH);
    }
}
