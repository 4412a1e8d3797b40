/*
 * Field-less BaseResponse subtype with no data of its own; toString prints an empty
 * ResponseUpdateChannelUserDisplayStatus{} label before the inherited text.
 */
package app.chat.response;

public class ResponseUpdateChannelUserDisplayStatus extends BaseResponse {
    public ResponseUpdateChannelUserDisplayStatus() {
    }

    @Override
    public String toString() {
        return "ResponseUpdateChannelUserDisplayStatus{" +
                "} " + super.toString();
    }
}
