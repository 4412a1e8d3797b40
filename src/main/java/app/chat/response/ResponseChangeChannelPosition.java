/*
 * Field-less BaseResponse subtype with no data of its own; toString shows an empty
 * ResponseChangeChannelPosition{} label before the inherited text.
 */
package app.chat.response;

public class ResponseChangeChannelPosition extends BaseResponse {
    public ResponseChangeChannelPosition() {
    }

    @Override
    public String toString() {
        return "ResponseChangeChannelPosition{" +
                "} " + super.toString();
    }
}
