/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseChangeReceivingVolume{} label
 * before the inherited text.
 */
package app.chat.response;

public class ResponseChangeReceivingVolume extends BaseResponse {
    public ResponseChangeReceivingVolume() {
    }

    @Override
    public String toString() {
        return "ResponseChangeReceivingVolume{" +
                "} " + super.toString();
    }
}
