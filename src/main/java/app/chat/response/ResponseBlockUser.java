/*
 * Field-less BaseResponse subtype; toString prefixes the inherited text with an empty
 * ResponseBlockUser{} label.
 */
package app.chat.response;

public class ResponseBlockUser extends BaseResponse {
    public ResponseBlockUser() {
    }

    @Override
    public String toString() {
        return "ResponseBlockUser{" +
                "} " + super.toString();
    }
}
