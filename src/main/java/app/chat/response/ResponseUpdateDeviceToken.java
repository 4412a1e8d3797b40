/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseUpdateDeviceToken{} label
 * before the inherited text.
 */
package app.chat.response;

public class ResponseUpdateDeviceToken extends BaseResponse {
    public ResponseUpdateDeviceToken() {

    }

    @Override
    public String toString() {
        return "ResponseUpdateDeviceToken{" +
                "} " + super.toString();
    }
}
