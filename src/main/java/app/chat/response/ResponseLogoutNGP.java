/*
 * Field-less BaseResponse subtype; toString prefixes the inherited text with an empty
 * ResponseLogoutNGP{} label.
 */
package app.chat.response;

public class ResponseLogoutNGP extends BaseResponse {
    public ResponseLogoutNGP() {

    }

    @Override
    public String toString() {
        return "ResponseLogoutNGP{" +
                "} "+super.toString();
    }
}
