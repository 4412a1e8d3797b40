/*
 * Field-less BaseResponse subtype with no data of its own; toString prints an empty
 * ResponseUpdateChannelUserPushStatus{} label before the inherited text.
 */
package app.chat.response;

public class ResponseUpdateChannelUserPushStatus extends BaseResponse {
    public ResponseUpdateChannelUserPushStatus() {
    }

    @Override
    public String toString() {
        return "ResponseUpdateChannelUserPushStatus{" +
                "} " + super.toString();
    }
}
