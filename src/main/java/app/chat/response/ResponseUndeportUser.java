/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseUndeportUser{} label, then the
 * inherited text.
 */
package app.chat.response;

public class ResponseUndeportUser extends BaseResponse {
    public ResponseUndeportUser() {
    }

    @Override
    public String toString() {
        return "ResponseUndeportUser{" +
                "} " + super.toString();
    }
}
