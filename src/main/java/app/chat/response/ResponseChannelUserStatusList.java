/*
 * Field-less BaseResponse subtype; toString prints an empty ResponseChannelUserStatusList{} label
 * before the inherited text.
 */
package app.chat.response;

public class ResponseChannelUserStatusList extends BaseResponse {
    public ResponseChannelUserStatusList() {
    }

    @Override
    public String toString() {
        return "ResponseChannelUserStatusList{" +
                "} " + super.toString();
    }
}
