/*
 * Field-less BaseResponse subtype whose toString wraps the inherited text in a ResponseBanMic
 * label.
 */
package app.chat.response;

public class ResponseBanMic extends BaseResponse {

    public ResponseBanMic() {
    }

    @Override
    public String toString() {
        return "ResponseBanMic{" +
                "} " + super.toString();
    }
}
