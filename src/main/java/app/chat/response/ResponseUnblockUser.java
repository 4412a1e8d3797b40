/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseUnblockUser{} label, then the
 * inherited text.
 */
package app.chat.response;

public class ResponseUnblockUser extends BaseResponse {

    public ResponseUnblockUser() {
    }

    @Override
    public String toString() {
        return "ResponseUnblockUser{" +
                "} " + super.toString();
    }
}
