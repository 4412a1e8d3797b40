/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseUpdateChannel{} label, then
 * the inherited text.
 */
package app.chat.response;

public class ResponseUpdateChannel extends BaseResponse {
    public ResponseUpdateChannel() {
    }

    @Override
    public String toString() {
        return "ResponseUpdateChannel{" +
                "} " + super.toString();
    }
}
