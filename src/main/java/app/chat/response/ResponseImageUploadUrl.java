/*
 * Carries one uploadUrl string from the JSON; toString prints it as-is, null included, followed by
 * the inherited text.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseImageUploadUrl extends BaseResponse {

    @SerializedName("uploadUrl")
    public String uploadUrl;

    public ResponseImageUploadUrl() {

    }

    @Override
    public String toString() {
        return "ResponseImageUploadUrl{" +
                "uploadUrl=" + uploadUrl +
                "} " + super.toString();
    }
}
