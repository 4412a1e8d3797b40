/*
 * Adds one result flag to BaseResponse; because it has no @SerializedName, Gson matches it by the
 * field name result.
 */
package app.chat.response;

public class ResponseFileUpload extends BaseResponse {
    public Boolean result;

    @Override
    public String toString() {
        return "ResponseFileUpload{" +
                "result=" + result +
                "} " + super.toString();
    }
}
