/*
 * No fields of its own; toString joins its class name to BaseResponse's text without a space.
 */
package app.chat.response;

public class ResponseDeleteChannel extends BaseResponse {
    @Override
    public String toString() {
        return "ResponseDeleteChannel{}" + super.toString();
    }
}
