/*
 * Request for /chat/getImageUploadUrl whose only payload is the upload channel string, with PATH
 * as its method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetImageUploadUrlRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getImageUploadUrl";

    /**
     * 업로드 채널
     */
    @SerializedName("uploadChannel")
    public String uploadChannel;

    public GetImageUploadUrlRequest() {
        super(PATH);
    }
}
