/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseLogoutAccount{} label, then
 * the inherited text.
 */
package app.chat.response;

public class ResponseLogoutAccount extends BaseResponse {
    public ResponseLogoutAccount() {
    }

    @Override
    public String toString() {
        return "ResponseLogoutAccount{" +
                "} " + super.toString();
    }
}
