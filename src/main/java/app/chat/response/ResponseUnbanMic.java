/*
 * Field-less BaseResponse subtype whose toString wraps the inherited text in a ResponseUnbanMic
 * label.
 */
package app.chat.response;

public class ResponseUnbanMic extends BaseResponse {

    public ResponseUnbanMic() {
    }

    @Override
    public String toString() {
        return "ResponseUnbanMic{" +
                "} " + super.toString();
    }
}
