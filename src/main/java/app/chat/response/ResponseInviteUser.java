/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseInviteUser{} label, then the
 * inherited text.
 */
package app.chat.response;

public class ResponseInviteUser extends BaseResponse {
    public ResponseInviteUser() {
    }

    @Override
    public String toString() {
        return "ResponseInviteUser{" +
                "} " + super.toString();
    }
}
