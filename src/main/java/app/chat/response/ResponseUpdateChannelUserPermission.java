/*
 * Field-less BaseResponse subtype with no data of its own; toString prints an empty
 * ResponseUpdateChannelUserPermission{} label before the inherited text.
 */
package app.chat.response;

public class ResponseUpdateChannelUserPermission extends BaseResponse {
    public ResponseUpdateChannelUserPermission() {
    }

    @Override
    public String toString() {
        return "ResponseUpdateChannelUserPermission{" +
                "} " + super.toString();
    }
}
