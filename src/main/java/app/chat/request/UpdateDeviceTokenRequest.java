/*
 * Request for /chat/user/updateDeviceToken whose only payload is the device token string.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UpdateDeviceTokenRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/user/updateDeviceToken";

    /**
     * 디바이스 토큰 정보
     */
    @SerializedName("token")
    public String token;

    public UpdateDeviceTokenRequest() {
        super(PATH);
    }
}
